/*
 * Runs the screen where a buyer fills transfer photo slots for one auction code and submits them.
 * initData loads the slots for the code into the adapter; tapping an empty slot records its index
 * in selectedIndex and opens the camera or album picker. A picked image goes through
 * attachAndUpload, which previews it locally with upload state 3, then compresses and uploads it
 * through CommonPresenter and stores the returned paths with state 1, or state 2 on failure. The
 * save button checks every slot first and then sends only the slots that have a key; on success it
 * returns RESULT_OK to the caller.
 */
package com.melnoren.auction.offer.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.melnoren.app.base.activity.BaseTitleActivity
import com.melnoren.app.common_bean.ImageScanBean
import com.melnoren.app.common_presenter.CommonPresenter
import com.melnoren.auction.R
import com.melnoren.auction.home.bean.AuctionTransferEntity
import com.melnoren.auction.home.bean.AuctionUploadTransferRequestEntity
import com.melnoren.auction.mine.bean.IdNameBean
import com.melnoren.auction.offer.adapter.UploadTransferPhotoAdapter
import com.melnoren.auction.offer.presenter.UploadTransferPhotoPresenter
import app.router.NavigationHelper
import app.download.ThrottledClickListener
import toast.ToastUtil

class UploadTransferPhotoActivity : BaseTitleActivity<UploadTransferPhotoPresenter>(),
    UploadTransferPhotoAdapter.OnItemClickListener {

    private var photoAdapter: UploadTransferPhotoAdapter? = null

    /**
     * Slot waiting for a picked image, or -1 when none is waiting. It is set by itemClick and
     * cleared by the upload callbacks only if no other slot was chosen in the meantime.
     */
    private var selectedIndex = -1

    private var commonPresenter: CommonPresenter? = null

    companion object {
        public const val REQUEST_CODE = 10001
        public const val AUC_CODE_KEY = "key_auc_code"

        /**
         * The caller must be an AppCompatActivity, because the result comes back to it under
         * REQUEST_CODE.
         */
        fun start(context: AppCompatActivity, aucCode: String) {
            val intent = Intent(context, UploadTransferPhotoActivity::class.java)
            intent.putExtra(AUC_CODE_KEY, aucCode)
            context.startActivityForResult(intent, REQUEST_CODE)
        }
    }

    override fun initData() {
        super.initData()
        // The code can be null; the load and submit calls both send an empty string in that case.
        val aucCode = intent.getStringExtra(AUC_CODE_KEY)
        photoAdapter = UploadTransferPhotoAdapter(presenter.selectedMedia, this)
        findViewById<RecyclerView>(R.id.rv_transfer_photo).adapter = photoAdapter

        findViewById<TextView>(R.id.btn_save_transfer_photo).setOnClickListener(object :
            ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                val selectedMedia = presenter.selectedMedia ?: ArrayList()
                var canSubmit = true
                for (media in selectedMedia) {
                    // A slot blocks saving in three cases: state 3 (still uploading), state 2 or 4
                    // (failed), or a non-empty key with state -1. For example, a slot with key set
                    // and state -1 shows the "please upload" toast, while state 1 passes. The loop
                    // stops at the first blocking slot, so only one toast appears.
                    if (media.key.isNullOrEmpty() || media.upLoadState != -1) {
                        //不能时服务器图片，并且未上传
                        if (media.upLoadState == 3) {
                            //正在上传
                            ToastUtil.show("您有照片在上传中，请稍后")
                            canSubmit = false
                            break
                        }

                        if (media.upLoadState == 4 || media.upLoadState == 2) {
                            //上传失败
                            ToastUtil.show("您的${media.imagePosition}照片上传失败，请重新上传")
                            canSubmit = false
                            break
                        }

                    } else {
                        //服务器图片，或者未上传，
                        ToastUtil.show("请上传${media.imagePosition}照片")
                        canSubmit = false
                        break
                    }
                }

                if (canSubmit) {
                    //这里完成提交信息
                    presenter.submitTransferImages2(
                        AuctionUploadTransferRequestEntity(
                            aucCode ?: "",
                            buildTransferEntities()
                ), requestSuccess = {
                            ToastUtil.show("上传过户资料成功")
                            setResult(RESULT_OK)
                            finish()
                        }, requestFailure = {
                            ToastUtil.show(it)
                        })
                }
            }
        })


        // A load failure closes the screen, because there are no slots to fill.
        presenter.loadTransferImages(aucCode ?: "", requestSuccess = {
            photoAdapter?.replaceData(it)
        }, requestFailure = {
            ToastUtil.show(it)
            finish()
        });
    }

    override fun initView() {
        super.initView()
        setCenterTitle("上传过户资料")
        inflateContent(R.layout.activity_upload_transfer_photo)
    }

    /**
     * Only the first picked image is used. The preview is written only when selectedIndex falls
     * inside the slot list, and state 3 keeps the save button blocked until an upload callback
     * runs.
     */
    private fun attachAndUpload(result: List<LocalMedia>) {
        if (selectedIndex == -1) {
            return
        }

        if (selectedIndex < (presenter.selectedMedia?.size ?: 0)) {
            presenter.selectedMedia?.let {
                //创建展示用地址，用来预览本地选择的图片
                it[selectedIndex].compressPath = result[0].realPath
                it[selectedIndex].realPath = result[0].realPath
                it[selectedIndex].upLoadState = 3

                //同时更新数据
                photoAdapter?.notifyItemChanged(selectedIndex)
            }
        }


        // Both callbacks use the slot index captured when the upload started. They
        // bound-check it against the adapter before writing.
        val uploadIndex = selectedIndex
        commonPresenter?.compressAndUpload(this, result[0], requestSuccess = { uploadResult ->
            if (uploadIndex < (photoAdapter?.itemCount ?: 0)) {
                //上传完成，更新上传状态
                photoAdapter?.getItem(uploadIndex)?.also {
                    it.upLoadState = 1 //上传成功
                    it.imgUrl = uploadResult?.cosPath //保存服务后返回的地址
                    it.url = uploadResult?.url
                }

                photoAdapter?.notifyItemChanged(uploadIndex)
            }
            if (selectedIndex == uploadIndex) selectedIndex = -1

        }, requestFailure = {
            if (uploadIndex < (photoAdapter?.itemCount ?: 0)) {
                //上传失败，更新状态
                photoAdapter?.getItem(uploadIndex)?.also {
                    it.upLoadState = 2
                }
                photoAdapter?.notifyItemChanged(uploadIndex)
            }

            if (selectedIndex == uploadIndex) selectedIndex = -1
        })
    }

    /**
     * An empty URL means the slot has no image yet, so the picker opens; a filled slot opens the
     * full-screen preview instead.
     */
    override fun itemClick(photoUrl: String?, position: Int) {
        if (photoUrl.isNullOrEmpty()) {
            //空的item，要去选择
            selectedIndex = position
            val items =
                arrayListOf(IdNameBean("camera", "拍照"), IdNameBean("album", "从相册选择"))
            presenter.showSelectorDialog(
                this,
                object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: ArrayList<LocalMedia>?) {
                        if (!result.isNullOrEmpty()) {
                            val resultList: ArrayList<LocalMedia> = ArrayList()

                            result[0].let {
                                // A new LocalMedia carries only the paths; the sandbox path falls
                                // back to realPath when it is empty.
                                resultList.add(LocalMedia().apply {
                                    this.path = it.path ?: ""
                                    this.realPath = it.realPath ?: ""
                                    this.sandboxPath = (it.sandboxPath ?: "").ifEmpty { it.realPath ?: "" }
                                    this.upLoadState = 3
                                })
                            }

                            //选择成功回调
                            onMediaSelected(resultList)
                        }
                    }

                    override fun onCancel() {
                    }
                },
                items,
                {
                }
            )

        } else {
            //跳转预览界面
            val bundle = Bundle()
            // The preview route gets a one-image list, starts at index 0 and hides downloading.
            bundle.putParcelableArrayList(
                "listData", arrayListOf(
                    ImageScanBean(
                        photoUrl,
                        null,
                        null
                    )
                )
            )
            bundle.putInt("currIndex", 0)
            bundle.putBoolean("needDownload", false)
            NavigationHelper.navigateWithBundle("/app/ImagesEnlargeScanActivity", bundle)
        }
    }

    @SuppressLint("CheckResult")
    private fun onMediaSelected(
        result: List<LocalMedia>
    ) {
        attachAndUpload(result)
    }

    /**
     * CommonPresenter is created here and registered as a lifecycle observer; onDestroy
     * unregisters it.
     */
    override fun createPresenter(): UploadTransferPhotoPresenter {
        commonPresenter = CommonPresenter(this);
        lifecycle.addObserver(commonPresenter!!);
        return UploadTransferPhotoPresenter(this);
    }

    /**
     * The slots are read from the presenter's list, so they include any preview and upload fields
     * written by attachAndUpload.
     */
    fun buildTransferEntities(): List<AuctionTransferEntity> {
        val result:ArrayList<AuctionTransferEntity> = arrayListOf()
        val selectedMedia = presenter.selectedMedia ?: ArrayList()
        selectedMedia.forEach {
            // Slots without a key are left out of the request. The image URL sits in url and the
            // storage path in imgUrl; a missing one is sent as an empty string.
            if (!it.key.isNullOrEmpty()) {
                result.add(AuctionTransferEntity(it.url ?: "", it.imgUrl ?: "", it.key ?: ""))
            }
        }
        return result
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Picker results that come back under request code 188 are handled the same way as results
        // from the dialog, and they go to the slot held in selectedIndex.
        if (resultCode == RESULT_OK && requestCode == 188) {
            if (data == null) return
            val list = PictureSelector.obtainMultipleResult(data)
            if (list != null && list.size > 0) {
                attachAndUpload(list)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (commonPresenter != null) {
            lifecycle.removeObserver(commonPresenter!!);
        }
    }

}
