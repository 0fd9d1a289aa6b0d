/*
 * Shows photo slots whose look depends on each item's upload state. Tapping a slot reports a
 * viewable path and the slot's position through OnItemClickListener. Deleting blanks the item's
 * paths in place and rebinds it, so the slot falls back to the empty look with the add button.
 * setDeleteVisible only affects rows bound after it is called.
 */
package com.melnoren.auction.mine.adapter

import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.download.ThrottledClickListener
import app.image2.GlideImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.melnoren.auction.R

class CertificatesInfoAdapter(data: List<LocalMedia>?, mListener: OnItemClickListener) : BaseQuickAdapter<LocalMedia, BaseViewHolder>(R.layout.item_select_photo, data) {

    private val itemClickListener: OnItemClickListener = mListener
    /**
     * Controls the delete icon in states 1 and 2; state 3 always hides it.
     */
    private var showDelete: Boolean = true

    override fun convert(helper: BaseViewHolder, item: LocalMedia) {
        val root_layout = helper.getView<View>(R.id.root_layout)
        root_layout.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(view: View?) {
                // Prefers the image URL and falls back to the real path when the URL is null or
                // empty. The position is read at tap time, so it matches the row's current place.
                val url = if (item.getImgUrl() == null || item.getImgUrl().length == 0) item.getRealPath() else item.getImgUrl()
                itemClickListener.itemClick(url, helper.getLayoutPosition())
            }
        })
        val img_delete = helper.getView<View>(R.id.photo_img_delete)
        img_delete.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(view: View?) {
                // Clears every path and resets the upload state to 0, so the rebind below takes
                // the else branch. If the position no longer maps to an item, getItem's null turns
                // each call into a no-op.
                getItem(helper.getLayoutPosition())?.setCompressPath("")
                getItem(helper.getLayoutPosition())?.setUrl("")
                getItem(helper.getLayoutPosition())?.setRealPath("")
                getItem(helper.getLayoutPosition())?.setImgUrl("")
                getItem(helper.getLayoutPosition())?.setMiniImgUrl("")
                getItem(helper.getLayoutPosition())?.setUpLoadState(0)
                notifyItemChanged(helper.getLayoutPosition())
            }
        })
        val img_cover = helper.getView<ImageView>(R.id.photo_img_cover)
        // Any state other than 1 to 3, including the 0 set on delete, shows the add button and
        // hides the cover.
        when (item.getUpLoadState()) {
            1 -> {
                setViewGone(R.id.iv_add_btn, false, helper)
                helper.setText(R.id.tv_upload_state, item.getDescription()).setTextColor(R.id.tv_upload_state, mContext.resources.getColor(R.color.white))
                setViewGone(R.id.photo_img_delete, showDelete, helper)
                setViewGone(R.id.photo_img_cover, true, helper)
            }
            2 -> {
                setViewGone(R.id.iv_add_btn, false, helper)
                helper.setText(R.id.tv_upload_state, "上传失败").setTextColor(R.id.tv_upload_state, mContext.resources.getColor(R.color.round_bar_red))
                setViewGone(R.id.photo_img_delete, showDelete, helper)
                setViewGone(R.id.photo_img_cover, true, helper)
            }
            3 -> {
                setViewGone(R.id.iv_add_btn, false, helper)
                helper.setText(R.id.tv_upload_state, "上传中...").setTextColor(R.id.tv_upload_state, mContext.resources.getColor(R.color.white))
                setViewGone(R.id.photo_img_delete, false, helper)
                setViewGone(R.id.photo_img_cover, true, helper)
            }
            else -> {
                setViewGone(R.id.iv_add_btn, true, helper)
                helper.setText(R.id.tv_upload_state, item.getDescription()).setTextColor(R.id.tv_upload_state, ContextCompat.getColor(mContext, R.color.white))
                setViewGone(R.id.photo_img_delete, false, helper)
                setViewGone(R.id.photo_img_cover, false, helper)
            }
        }
        // Uses the small image URL when present, otherwise the real path.
        if (item.getMiniImgUrl() == null || item.getMiniImgUrl().length == 0) {
            GlideImageLoader.getInstance().loadWithFadeAndColor(item.getRealPath(), img_cover, 6)
        } else {
            GlideImageLoader.getInstance().loadWithFadeAndColor(item.getMiniImgUrl(), img_cover, 6)
        }
    }

    fun setDeleteVisible(visible: Boolean) {
        showDelete = visible
    }

    /**
     * BaseViewHolder.setGone shows the view when passed true and makes it GONE when passed false,
     * so isGone true makes the view visible.
     */
    fun setViewGone(id: Int, isGone: Boolean, holder: BaseViewHolder) {
        holder.setGone(id, isGone)
    }

    interface OnItemClickListener {
        fun itemClick(urlOrUri: String?, p: Int)
    }
}
