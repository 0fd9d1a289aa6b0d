/*
 * Binds each history string into an item view. A click on that item sends the item's text to the
 * one registered OnViewClickListener.
 */
package com.melnoren.app.base.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnoren.app.common.R

import app.download.ThrottledClickListener

class CommonGridFilterAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.common_item_filter_view){

    private var viewClickListener: OnViewClickListener? = null

    /**
     * A null item is shown and reported as an empty string. The click listener is set again on
     * every bind, so a recycled view reports its current item.
     */
    override fun convert(helper: BaseViewHolder?, item: String?) {
        helper?.setText(R.id.tv_filter_text, item?:"")
        helper?.itemView?.setOnClickListener(object :ThrottledClickListener(){
            override fun onThrottledClick(v: View?) {
                viewClickListener?.onItemViewClick(item?: "")
            }
        })
    }


    interface OnViewClickListener{
        fun onItemViewClick(filterItem: String)
    }

    fun setOnViewClickListener(viewClickListener: OnViewClickListener){
        this.viewClickListener = viewClickListener
    }
}
