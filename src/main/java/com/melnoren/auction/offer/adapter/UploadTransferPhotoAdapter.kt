/*
 * Shows a grid of LocalMedia photos, one cell each, whose preview, upload-state label and delete
 * icon depend on the item's key and upLoadState. convert wires the cell and delete clicks, picks
 * visibility by state, hides the delete icon when there is no image path, loads the preview and
 * sizes the cover area to a three-column cell. Tapping a cell that has a key sends a path and
 * position to the OnItemClickListener. Deleting clears the item's paths and state in place, then
 * rebinds that row, which now shows the add button instead.
 */
package com.melnoren.auction.offer.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.melnoren.auction.R
import app.download.ThrottledClickListener
import app.image2.DensityUtils
import app.image2.GlideImageLoader

class UploadTransferPhotoAdapter(
    data: List<LocalMedia>?,
    private val mListener: OnItemClickListener
) : BaseQuickAdapter<LocalMedia, BaseViewHolder>(R.layout.item_select_photo, data) {

    /**
     * Lets states 1 and 2 show the delete icon. State 3 and every other state hide it whatever
     * this holds.
     */
    var deletable = true


    override fun convert(helper: BaseViewHolder, localMedia: LocalMedia?) {
        // A null item binds nothing and gets no click handlers.
        localMedia ?: return
        helper.getView<View>(R.id.root_layout).setOnClickListener(
            ItemClickHandler(
                localMedia,
                this,
                helper
            )
        )
        val imgDelete = helper.getView<View>(R.id.photo_img_delete)
        //点击事件，移除处理
        imgDelete.setOnClickListener(object : ThrottledClickListener() {
            // Looks the item up by the holder's position at click time, not the localMedia
            // captured at bind, so it clears whatever item the row shows now.
            override fun onThrottledClick(v: View?) {
                getItem(helper.layoutPosition)?.run {
                    compressPath = ""
                }

                getItem(helper.layoutPosition)?.run {
                    url = ""
                }
                getItem(helper.layoutPosition)?.run {
                    path = ""
                }
                getItem(helper.layoutPosition)?.run {
                    realPath = ""
                }
                getItem(helper.layoutPosition)?.run {
                    imgUrl = ""
                }
                getItem(helper.layoutPosition)?.run {
                    miniImgUrl = ""
                }
                getItem(helper.layoutPosition)?.run {
                    // Setting -1, together with the cleared paths, sends the rebind into the else
                    // branch. Cover and label hide, the add button shows and the delete icon stays
                    // hidden. The key is kept, so the cell area stays visible.
                    upLoadState = -1
                }
                // Runs convert again for this row so the cleared fields take effect on screen.
                notifyItemChanged(helper.layoutPosition)
            }

        })


        val img: ImageView = helper.getView(R.id.photo_img_cover)
        val rl: RelativeLayout = helper.getView(R.id.photo_img_cover_rl)
        val tv = helper.getView<TextView>(R.id.tv_photo_description)
        tv.text = localMedia.imagePosition
        tv.visibility = View.VISIBLE
        // An item with no key hides the whole cover area and the delete icon, but still shows its
        // description text.
        if (TextUtils.isEmpty(localMedia.key)) {
            rl.visibility = View.GONE
            imgDelete.visibility = View.GONE
        } else {
            rl.visibility = View.VISIBLE
            // 1, 2 and 3 each show the cover plus a label for success, failure or uploading. Any
            // other value, such as the -1 set by delete, shows only the add button.
            when (localMedia.upLoadState) {
                1 -> {
                    setViewGone(R.id.iv_add_btn, false, helper)
                    helper.setText(R.id.tv_upload_state, "上传成功")
                    helper.setBackgroundRes(R.id.tv_upload_state, R.drawable.auction_half_round_dark_gray_radius_4)
                    setViewGone(R.id.photo_img_delete, deletable, helper)
                    setViewGone(R.id.photo_img_cover, true, helper)
                    setViewGone(R.id.tv_upload_state, true, helper)
                }

                2 -> {
                    setViewGone(R.id.iv_add_btn, false, helper)
                    helper.setText(R.id.tv_upload_state, "上传失败")
                    helper.setBackgroundRes(R.id.tv_upload_state, R.drawable.auction_half_round_red_radius_4)
                    setViewGone(R.id.photo_img_delete, deletable, helper)
                    setViewGone(R.id.photo_img_cover, true, helper)
                    setViewGone(R.id.tv_upload_state, true, helper)
                }

                3 -> {
                    setViewGone(R.id.iv_add_btn, false, helper)
                    helper.setText(R.id.tv_upload_state, "上传中...")
                    helper.setBackgroundRes(R.id.tv_upload_state, R.drawable.auction_half_round_dark_gray_radius_4)
                    // While uploading, the delete icon stays hidden even when deletable is true.
                    setViewGone(R.id.photo_img_delete, false, helper)
                    setViewGone(R.id.photo_img_cover, true, helper)
                    setViewGone(R.id.tv_upload_state, true, helper)
                }

                else -> {
                    setViewGone(R.id.iv_add_btn, true, helper)
                    helper.setText(R.id.tv_upload_state, "")
                    setViewGone(R.id.tv_upload_state, false, helper)
                    setViewGone(R.id.photo_img_delete, false, helper)
                    setViewGone(R.id.photo_img_cover, false, helper)
                }
            }
        }
        // This runs after the state branches and keeps their choice for the delete icon, shown
        // only when compressPath or url is also non-empty.
        setViewGone(
            R.id.photo_img_delete,
            imgDelete.visibility == View.VISIBLE &&
                (!TextUtils.isEmpty(localMedia.compressPath) || !TextUtils.isEmpty(localMedia.url)),
            helper
        )

        // compressPath takes priority. url is loaded only when compressPath is null or empty, with
        // the same placeholders either way.
        if (!TextUtils.isEmpty(localMedia.compressPath)) {
            GlideImageLoader.getInstance().loadWithPlaceholderFadeAndColor(
                localMedia.compressPath, img, R.mipmap.ic_list_picture_empty,
                R.mipmap.ic_list_picture_empty, 6
            )
        } else {
            GlideImageLoader.getInstance().loadWithPlaceholderFadeAndColor(
                localMedia.url, img, R.mipmap.ic_list_picture_empty,
                R.mipmap.ic_list_picture_empty, 6
            )
        }
        val params =
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
        // Three columns. For example, if the screen is 1080 and 40dp is 120px, the width is 320 and
        // the height is 320 * 154 / 200 = 246.
        val imgWidth: Int = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(mContext, 40F)) / 3
        params.width = imgWidth
        //宽高比200:154
        params.height = imgWidth * 154 / 200

        // Sets a fresh fixed size on every bind, so the cover area keeps the 200:154 shape
        // whatever the layout file says.
        rl.layoutParams = params

    }

    /**
     * The flag goes to BaseViewHolder.setGone as its visible argument. True shows the view and
     * false sets it GONE, despite the parameter name.
     */
    fun setViewGone(resId: Int, isGone: Boolean, helper: BaseViewHolder) {
        helper.setGone(resId, isGone)
    }

    /**
     * 单击
     */
    private class ItemClickHandler(
        private val media: LocalMedia,
        private val adapter: UploadTransferPhotoAdapter,
        private val holder: BaseViewHolder
    ) :
        ThrottledClickListener() {
        /**
         * Clicks on items without a key do nothing. Otherwise it sends url, or realPath when url
         * is null or empty, with the position read at click time.
         */
        override fun onThrottledClick(view: View?) {
            if (!TextUtils.isEmpty(media.key)) {
                adapter.mListener.itemClick(
                    if (media.url.isNullOrEmpty()) media.realPath else media.url,
                    holder.layoutPosition
                )
            }
        }
    }




    /**
     * Receives the path chosen by ItemClickHandler and the row's current layout position.
     */
    interface OnItemClickListener {
        fun itemClick(path: String?, position: Int)
    }

}
