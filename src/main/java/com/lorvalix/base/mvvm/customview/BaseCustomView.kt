/*
 * Inflates a data-binding layout into itself as a LinearLayout and fills it from a model.
 * setModelData makes the view visible, stores the model, hands it to setDataToView and then
 * flushes the bindings. Clicks on the inflated root go to onRootClick.
 */
package com.lorvalix.base.mvvm.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import model.BaseCustomViewModel

/**
 * @Description: 基础自定义view
 */
abstract class BaseCustomView<VIEW :ViewDataBinding,DATA:BaseCustomViewModel> @JvmOverloads constructor(
context: Context,
attrs: AttributeSet?=null,
defStyleAttr:Int=0):
LinearLayout(context,attrs,defStyleAttr), IBaseCustomView<DATA>{
    lateinit var binding: VIEW

    var data:DATA?=null

    abstract fun getLayoutId():Int
    abstract fun setDataToView(data:DATA)
    open fun onRootClick(view: View?){}
    open fun onInit(){}

    /**
     * Runs during base-class construction, so subclass overrides of getLayoutId and onInit execute
     * before the subclass's own properties are initialized and must not depend on them.
     */
    init {
        // Passing this as parent with attachToParent false lets the root's layout params come from
        // this view, and addView below attaches it exactly once.
        binding = DataBindingUtil.inflate(
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)as LayoutInflater,
            getLayoutId(), this, false)
        binding.root.setOnClickListener {
            onRootClick(it)
        }
        addView(binding.root)
        onInit()
    }
    open fun hide(){
        visibility=View.GONE
    }
    /**
     * hide and show toggle this view, but this check reads the inflated root, so it can still
     * return true after hide.
     */
    fun isBindingVisible():Boolean{
        return binding.root.visibility==View.VISIBLE
    }
    open fun show(){
        visibility=View.VISIBLE
    }

    override fun setModelData(data: DATA) {
        show()
        this.data=data
        setDataToView(data)
        // Applies pending binding expressions now instead of on the next frame, so the view shows
        // the new model at once.
        binding.executePendingBindings()
    }
}
