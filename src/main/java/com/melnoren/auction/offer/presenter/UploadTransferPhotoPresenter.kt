/*
 * Manages the transfer-photo slots of an auction: a fixed set of placeholder media items, one per
 * key, is built at construction, filled with server image data by key, and uploaded back. A list
 * dialog lets the user pick an action for a slot (camera, album, view, delete), checking
 * permissions before opening the camera or gallery. The placeholder list selectedMedia is the
 * shared state: loadTransferImages writes into it through mergeTransferEntities and hands that
 * same list to the caller.
 */
package com.melnoren.auction.offer.presenter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.melnoren.app.common_bean.ImageScanBean
import com.melnoren.auction.R
import com.melnoren.auction.home.bean.AuctionTransferEntity
import com.melnoren.auction.home.bean.AuctionUploadTransferRequestEntity
import com.melnoren.auction.mine.adapter.EnumListAdapter
import com.melnoren.auction.mine.bean.IdNameBean
import com.melnoren.common_net.mvp.BasePresenter
import com.melnoren.common_net.mvp.IView
import api.AuctionApi
import app.download.CommonDialog
import app.image.PictureUtils
import common.AppManager
import app.net.observer.CrmSuccessObserver
import app.router.NavigationHelper

class UploadTransferPhotoPresenter(view: IView) : BasePresenter<IView>(view) {
    companion object {
        /**
         * Keys and labels are paired by index, so both lists must keep the same length and order;
         * init reads mediaLabels[index] for each key and would throw if labels were shorter. Being
         * in the companion, they are shared by every presenter instance.
         */
        val mediaKeys: MutableList<String> = mutableListOf("1", "2", "", "3", "4", "5", "6")
        val mediaLabels: MutableList<String> =
            mutableListOf("行驶证正页", "行驶证副页", "", "登记证1-2页", "登记证3-4页", "登记证5-6页", "过户票")
    }

    var pictureSelector: PictureSelector? = null
    /**
     * Holds one LocalMedia per entry in mediaKeys, in the same order; init fills it and
     * mergeTransferEntities mutates its items in place.
     */
    var selectedMedia: MutableList<LocalMedia>? = null

    @SuppressLint("CheckResult")
    fun showSelectorDialog(
        context: FragmentActivity,
        call: OnResultCallbackListener<LocalMedia>,
        list: MutableList<IdNameBean>?,
        function: (String) -> Unit
    ) {
        var view: View = LayoutInflater.from(context).inflate(R.layout.generallistview, null)
        val loadingDialog = CommonDialog.Builder(context, CommonDialog.DialogType.DIALOG_COMMON)
            .create()
        var recyclerView = view.findViewById<View>(R.id.general_listview) as RecyclerView
        var adpt = EnumListAdapter(R.layout.generallistitem_tv, list)
        adpt.setNewData(list)
        recyclerView.adapter = adpt
        adpt.setOnItemChildClickListener { baseQuickAdapter, v, p ->
            var item = baseQuickAdapter.getItem(p)
        }
        // The clicked item's id picks the action; ids other than the four below do nothing, but
        // the dialog is still dismissed afterwards.
        adpt.setOnItemClickListener { baseQuickAdapter, v, p ->
            var item = adpt.getItem(p)
            when (item?.id) {
                "camera" -> {
                    AppManager.checkCameraPermission(context) {
                        launchCamera(context, call)
                    }
                }
                "delete" -> {
                    // Deletion is left to the caller, which receives the literal string "delete".
                    function.invoke("delete")
                }
                "view" -> {
                    // Opens the full-screen viewer with a one-image list, starting at index 0 and
                    // with downloading turned off.
                    var bundle = Bundle()
                    var item = adpt.getItem(p)
                    bundle.putParcelableArrayList(
                        "listData",
                        arrayListOf(ImageScanBean(item?.imgUrl, null, null))
                    )
                    bundle.putInt("currIndex", 0)
                    bundle.putBoolean("needDownload", false)
                    NavigationHelper.navigateWithBundle("/app/ImagesEnlargeScanActivity", bundle)
                }
                "album" -> {
                    AppManager.checkGalleryPermission(context) {
                        // The call listener is not passed here, so album picks do not come back
                        // through it; only the camera path uses it.
                        openPictureSelector(context)
                    }
                }
            }
            // Closes the dialog on every item click, whichever branch ran.
            loadingDialog.dismiss()
        }
        var btnSingle = view.findViewById<View>(R.id.btn_single) as Button
        btnSingle?.setTextColor(ContextCompat.getColor(context, R.color.text_bg_blue))
        // The single button acts as cancel, closing the dialog only if it is showing.
        btnSingle.setOnClickListener {
            if (loadingDialog.isShowing) {
                loadingDialog.dismiss()
            }
        }
        loadingDialog.setContentView(view)
        if (!loadingDialog.isShowing) {
            loadingDialog.show()
        }

    }

    init {
        selectedMedia = mutableListOf()
        selectedMedia?.clear()
        mediaKeys.forEachIndexed { index, s ->
            var selectedMediaItem = LocalMedia()

            // Every slot starts in upload state -1; mergeTransferEntities moves it to 1 when the
            // server returns an image for its key.
            selectedMediaItem.setUpLoadState(-1)
            selectedMediaItem.setKey(s)
            selectedMediaItem.imagePosition = mediaLabels[index]
            selectedMedia?.add(selectedMediaItem)
        }
    }

    private fun launchCamera(activity: Activity, listener: OnResultCallbackListener<LocalMedia>) {
        val pickIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // If no app can handle an image-capture intent, nothing is opened and the listener is
        // never called.
        if (pickIntent.resolveActivity(activity.packageManager) != null) {
            PictureUtils.openCameraForResult(activity, listener)
        }
    }

    fun submitTransferImages2(
        images: AuctionUploadTransferRequestEntity,
        requestSuccess: (data: Boolean?) -> Unit,
        requestFailure: (msg: String) -> Unit
    ) {
        // Errors pass only the message to requestFailure; success forwards the server's Boolean,
        // which may be null.
        bindUntilDestroy(AuctionApi.getInstance().submitTransferImages(images)).subscribe(
            CrmSuccessObserver(viewRef, true,
                fieldCallback = { errorCode, errorMsg ->
                    requestFailure.invoke(errorMsg)
                },
                mSuccessCallback = { success ->
                    requestSuccess.invoke(success)
                }
            )
        )
    }

    //按key填充image的地址
    private fun mergeTransferEntities(responseList: List<AuctionTransferEntity>?): MutableList<LocalMedia> {

        // Example: slot key "3" and a response entity of type "3" with a non-empty imgUrl give
        // that slot url = imgUrl, imgUrl = cosPath and state 1. The first matching entity wins,
        // because return@forEachIndexed skips to the next slot. Entities with an empty imgUrl or
        // an unknown type are ignored, and an empty or null response leaves every slot unchanged.
        if (!selectedMedia.isNullOrEmpty() && !responseList.isNullOrEmpty()) {
            (selectedMedia ?: mutableListOf()).forEachIndexed { index, photoItem ->

                responseList.forEach { entity ->
                    if (entity.type == photoItem.key && !TextUtils.isEmpty(entity.imgUrl)) {
                        selectedMedia?.get(index)?.url = entity.imgUrl
                        selectedMedia?.get(index)?.imgUrl = entity.cosPath
                        if (!TextUtils.isEmpty(entity.imgUrl)) {
                            selectedMedia?.get(index)?.setUpLoadState(1)
                        }
                        return@forEachIndexed
                    }
                }
            }
        }

        // Returns the shared list itself, so slots filled by an earlier load stay filled if a
        // later response omits their key.
        return selectedMedia!!
    }

    fun loadTransferImages(
        aucCode: String,
        requestSuccess: (data: List<LocalMedia>) -> Unit,
        requestFailure: (msg: String) -> Unit
    ) {
        // On success the caller receives the presenter's own selectedMedia list after merging.
        bindUntilDestroy(AuctionApi.getInstance().getTransferImages(aucCode)).subscribe(
            CrmSuccessObserver(viewRef, true,
                fieldCallback = { errorCode, errorMsg ->
                    requestFailure.invoke(errorMsg)
                },
                mSuccessCallback = { success ->
                    requestSuccess.invoke(mergeTransferEntities(success))
                }
            )
        )


    }


    private fun openPictureSelector(activity: FragmentActivity) {
        // Created once from the first activity passed in and reused for later album opens.
        if (pictureSelector == null) {
            pictureSelector = PictureSelector.create(activity)
        }
        PictureUtils.openGalleryPicker(
            activity,
            pictureSelector,
            1,
            null,
            188
        )
    }


}
