package model

/**
 * Base of the data that a data-binding custom view (com.lorvalix.base.mvvm.customview) shows.
 */
open class BaseCustomViewModel
