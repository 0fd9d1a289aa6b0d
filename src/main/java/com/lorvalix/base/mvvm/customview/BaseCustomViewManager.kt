/*
 * Owns a data-binding layout that is inflated without a parent and never attached here, so callers
 * must add getRootView to their own hierarchy. setModelData follows the same sequence: show, store
 * the model, call setDataToView, then flush the bindings. When the context is a ComponentActivity,
 * the manager observes its lifecycle and unbinds when it is destroyed.
 */
package com.lorvalix.base.mvvm.customview

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import androidx.activity.ComponentActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import logging.Logger2

import model.BaseCustomViewModel

/**
 * @Description: 基础自定义view管理器
 */
abstract class BaseCustomViewManager<VIEW :ViewDataBinding, DATA:BaseCustomViewModel> @JvmOverloads constructor(
    val context:Context):
    IBaseCustomView<DATA>,
    LifecycleObserver {
    lateinit var binding: VIEW

    var data: DATA?=null

    /**
     * binding rootView
     */
    fun getRootView()= binding.root

    abstract fun getLayoutId():Int
    abstract fun setDataToView(data:DATA)
    open fun onRootClick(view: View?){}
    open fun onInit(){}

    /**
     * Runs during base-class construction, so overrides of getLayoutId and onInit run before
     * subclass properties are initialized.
     */
    init {
        // With a null parent, the root's layout params are not resolved against any container
        // until the caller adds it somewhere.
        binding = DataBindingUtil.inflate(
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)as LayoutInflater,
            getLayoutId(),
            null,
            false
        )
        binding.root.setOnClickListener {
            onRootClick(it)
        }
        onInit()
        // If context is not a ComponentActivity, the cast throws and the exception is swallowed,
        // so no lifecycle callbacks arrive and the binding is never unbound automatically.
        try {
            (context as ComponentActivity).lifecycle.addObserver(this)
        }catch (e:Exception){
        }
    }

    /**
     * The manager is not itself a view, so visibility is toggled on the binding root.
     */
    open fun hide(){
        binding.root.visibility=View.GONE
    }
    fun isBindingVisible():Boolean{
        return binding.root.visibility==View.VISIBLE
    }

    open fun show(){
        binding.root.visibility=View.VISIBLE
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onDestroy(){
        Logger2.log("BaseCustomViewManager-------onDestroy")
        // Releases the binding when the observed activity is destroyed; overrides must call super
        // to keep this release.
        binding.unbind()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    open fun onPause(){
        Logger2.log("BaseCustomViewManager-------onPause")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    open fun onResume(){
        Logger2.log("BaseCustomViewManager-------onResume")
    }

    override fun setModelData(data: DATA) {
        show()
        this.data=data
        setDataToView(data)
        binding.executePendingBindings()
    }

}
