/*
 * Stand-in for the list-adapter library's MultiItemEntity (com.chad.library.adapter.base.entity),
 * which no registry here serves. Written in Kotlin because the app's beans implement it with
 * `override val itemType`; Java sees the property as getItemType().
 */
package com.chad.library.adapter.base.entity

/** An item of a BaseMultiItemQuickAdapter; its type picks the row layout. */
interface MultiItemEntity {
    val itemType: Int
}
