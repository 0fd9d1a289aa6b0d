/*
 * Common contract that lets callers push a model into either a custom view or a view manager.
 */
package com.lorvalix.base.mvvm.customview

import model.BaseCustomViewModel

/**
 * @Description: 自定义view接口
 */
interface IBaseCustomView<D :BaseCustomViewModel> {
    fun setModelData(data:D)
}
