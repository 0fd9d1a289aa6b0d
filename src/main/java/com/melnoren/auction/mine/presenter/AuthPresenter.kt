/*
 * Presenter for an auction account authentication form that keeps the form state for a personal
 * and an enterprise applicant, along with lists of photo slots. loadAuthInfo fetches saved data,
 * sets authType and rebuilds the matching form bean through applyAuthInfo. toLocalMedia copies
 * saved photos into the slot lists for display. validateAuthInfo checks the bean that authType
 * selects and writes type and customerPhotos into it, so it should run before that bean is passed
 * to submitAuthInfo2. showItemPickerDialog lets the user pick a photo source, checking camera or
 * gallery permission first.
 */
package com.melnoren.auction.mine.presenter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.download.CommonDialog
import app.image.PictureUtils
import api.AuctionApi
import app.net.observer.CrmSuccessObserver
import common.AppManager
import toast.ToastUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.melnoren.auction.R
import com.melnoren.auction.mine.adapter.EnumListAdapter
import com.melnoren.auction.mine.bean.AuctionAuthInfoResponseBean
import com.melnoren.auction.mine.bean.AuthInfoBean
import com.melnoren.auction.mine.bean.CustomerPhotoBean
import com.melnoren.auction.mine.bean.IdNameBean
import com.melnoren.common_net.mvp.BasePresenter
import com.melnoren.common_net.mvp.IView

/**
 * The same view is passed to BasePresenter and also kept here, so the network calls can show and
 * hide loading on it directly.
 */
class AuthPresenter(private val view: IView) : BasePresenter<IView>(view) {

    /**
     * One bean per applicant type; applyAuthInfo replaces the whole bean, so anything edited into
     * it earlier is lost when saved data loads.
     */
    var personalAuthInfo = AuctionAuthInfoResponseBean()
    var enterpriseAuthInfo = AuctionAuthInfoResponseBean()
    /**
     * Photo slots built in init: three personal slots, five agent slots and four legal person
     * slots.
     */
    var personalPhotos: MutableList<LocalMedia>? = ArrayList()
    var agentPhotos: MutableList<LocalMedia>? = ArrayList()
    var legalPersonPhotos: MutableList<LocalMedia>? = ArrayList()
    /**
     * 1 selects the personal branch and any other value the enterprise branch; loadAuthInfo sets
     * it from the response type, using 1 when that is null.
     */
    var authType = 1
    /**
     * Created on the first gallery open and reused after that.
     */
    private var pictureSelector: PictureSelector? = null

    /**
     * Each list takes a prefix of mediaKeys: the personal slots are the three ID card keys, legal
     * person adds business_license, and agent adds authorization. Every slot starts with
     * upLoadState 0 and no url, so validateAuthInfo rejects it until it is filled.
     */
    init {
        personalPhotos?.clear()
        for (i: Int in 0..2){
            LocalMedia().apply {
                description = mediaDescriptions[i]
                upLoadState = 0
                key = mediaKeys[i]
                personalPhotos?.add(this)
            }
        }
        agentPhotos?.clear()
        for (i: Int in 0..4){
            LocalMedia().apply {
                description = mediaDescriptions[i]
                upLoadState = 0
                key = mediaKeys[i]
                agentPhotos?.add(this)
            }
        }
        legalPersonPhotos?.clear()
        for (i: Int in 0..3){
            LocalMedia().apply {
                description = mediaDescriptions[i]
                upLoadState = 0
                key = mediaKeys[i]
                legalPersonPhotos?.add(this)
            }
        }
    }


    /**
     * mediaKeys and mediaDescriptions must stay index-aligned, because init pairs them by
     * position. keyToDescription is used to name a missing photo in a toast and to restore a slot
     * description.
     */
    companion object {
        val keyToDescription: Map<String, String> = mapOf(
            "id_card_front" to "身份证正面",
            "id_card_back" to "身份证反面",
            "hold_id_card" to "手持身份证照",
            "business_license" to "营业执照",
            "authorization" to "委托书照片"
        )
        /**
         * The order matters, because init takes the first 3, 4 or 5 entries for the three slot
         * lists.
         */
        val mediaKeys: List<String> = listOf(
            "id_card_front",
            "id_card_back",
            "hold_id_card",
            "business_license",
            "authorization"
        )
        val mediaDescriptions: List<String> = listOf(
            "身份证正面",
            "身份证反面",
            "手持身份证照",
            "营业执照",
            "委托书照片"
        )
    }

    /**
     * Builds two sections, personal then enterprise, into one builder and returns it. Each heading
     * is colored by appendSection.
     */
    fun buildRequirementsText(context: Context): SpannableStringBuilder? {
        val builder = SpannableStringBuilder()
        appendSection(
            context,
            "一、个人开户资质要求\n",
            "申请人身份证正面、申请人身份证反面、申请人手持身份证照 \n",
            builder
        )
        return appendSection(
            context, "二、企业开户资质要求\n",
            "1、申请人为法人\n" +
                    "法人身份证正面、法人身份证反面、法人手持身份证照、企业营业执照\n\n" +
                    "2、申请为非法人\n" +
                    "申请人身份证正面、申请人身份证反面、申请人手持身份证照、企业营业执照、法人授权委托书\n\n" +
                    "注：" +
                    "1）手持身份证照：手持身份证放置于胸前拍摄人证合影，需证件号码清晰可见   \n\n" +
                    "2）法人授权委托书：授权书需显示被授权人的姓名和身份证号码，且盖有企业公章。",
            builder
        )
    }

    /**
     * Unlike openCameraForResult, this passes no listener, so the gallery selection does not come
     * back through the dialog's listener.
     */
    private fun openCamera(activity: Activity) {
        if (pictureSelector == null) {
            pictureSelector = PictureSelector.create(activity)
        }
        PictureUtils.openGalleryPicker(activity, pictureSelector, 1, null, 188)
    }

    private fun openCameraForResult(activity: Activity, listener: OnResultCallbackListener<LocalMedia>) {
        PictureUtils.openCameraForResult(
            activity,
            listener
        )
    }

    /**
     * Position 0 of the caller's list always means camera, and every other position means gallery.
     * The caller must order the items to match.
     */
    @SuppressLint("CheckResult")
    fun showItemPickerDialog(
        context: FragmentActivity,
        list: List<IdNameBean>?,
        listener: OnResultCallbackListener<LocalMedia>
    ) {
        val view = LayoutInflater.from(context).inflate(R.layout.generallistview, null)
        val builder: CommonDialog.Builder =
            CommonDialog.Builder(context, CommonDialog.DialogType.DIALOG_COMMON)
        val dialog = builder.create()
        val listView: RecyclerView = view.findViewById(R.id.general_listview)
        val itemAdapter = EnumListAdapter(R.layout.generallistitem_tv, list)
        itemAdapter.setNewData(list)
        listView.adapter = itemAdapter

        itemAdapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
            if(position == 0){
                // The permission checks take callbacks, so the dialog is dismissed right after the
                // click, whether or not permission is granted.
                AppManager.checkCameraPermission(context) {
                    openCameraForResult(context,listener)
                }
            }else{
                AppManager.checkGalleryPermission(context) {
                    openCamera(context)
                }
            }
            dialog?.dismiss()
        })

        // The single button only closes the dialog.
        val tvSingle = view.findViewById<Button>(R.id.btn_single)
        tvSingle.setTextColor(ContextCompat.getColor(context, R.color.text_bg_blue))
        tvSingle.setOnClickListener {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }
        // The content view is set before show, so the list and button appear in the dialog.
        dialog.setContentView(view)
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    /**
     * bindUntilDestroy ties the request to the presenter's lifecycle. Both callbacks run the
     * caller's callback first and then hide loading. fieldCallback is the failure path and
     * receives the server message.
     */
    fun submitAuthInfo2(
        params: AuctionAuthInfoResponseBean,
        requestSuccess: (String?) -> Unit,
        requestFailure: (String) -> Unit
    ) {
        view.showLoading()
        bindUntilDestroy(AuctionApi.getInstance().submitAuthInfo(params))
            .subscribe(
                CrmSuccessObserver(viewRef, false,
                    fieldCallback = { _, msg ->
                        requestFailure(msg)
                        view.hideLoading()
                    }, mSuccessCallback = {
                        requestSuccess(it)
                        view.hideLoading()
                    })
            )
    }

    // 用于转换图片回显: each photo fills the slot of its key, and slots with no photo stay empty
    fun toLocalMedia(photos: List<CustomerPhotoBean>?, imgList: MutableList<LocalMedia>?): MutableList<LocalMedia>? {
        // A null or empty photo list leaves the slots unchanged. The same imgList object is
        // mutated and returned, and a null imgList gives null.
        if (!photos.isNullOrEmpty()) {
            for (photo in photos) {
                // Only the first slot with a matching key is filled, and photos with an unknown
                // key are skipped. For example, personal slots given id_card_front and
                // business_license fill only the first slot.
                val entity = imgList?.firstOrNull { it.key == photo.key } ?: continue
                entity.imgUrl = photo.urlHttp
                entity.miniImgUrl = photo.urlHttp300X200
                // 1 marks the slot as already loaded from the server; both path and url get the
                // stored url.
                entity.upLoadState = 1
                entity.key = photo.key
                entity.path = photo.url
                entity.url = photo.url
                entity.description = keyToDescription[photo.key]
            }
        }
        return imgList
    }

    // 提交修改的图片
    private fun toCustomerPhotos(localMedias: List<LocalMedia>?): List<CustomerPhotoBean> {
        // Every slot yields one entry, including empty slots, so validateAuthInfo can find missing
        // photos in the result; null or empty input gives an empty list.
        val imgList: MutableList<CustomerPhotoBean> = ArrayList()
        if (!localMedias.isNullOrEmpty()) {
            for (media in localMedias) {
                // A slot whose url is empty falls back to its local path.
                val url = if (!TextUtils.isEmpty(media.url)) media.url else media.path
                val entity = CustomerPhotoBean(
                    key = media.key,
                    url = url,
                    urlHttp = media.imgUrl,
                    urlHttp300X200 = media.miniImgUrl
                )
                imgList.add(entity)
            }
        }
        return imgList
    }

    // 接口返回的用于回显
    private fun applyAuthInfo(bean: AuthInfoBean?) {
        // The personal bean clears businessLicenseNo and isLegalPerson, while the enterprise bean
        // clears idCard. The bean for the other type is left as it was. The unnamed 2 fills
        // whichever constructor parameter sits in that position.
        if (authType == 1) {
            personalAuthInfo = AuctionAuthInfoResponseBean(
                businessAddress = bean?.businessAddress,
                businessCityId = bean?.businessCityId,
                businessDistrictId = bean?.businessDistrictId,
                businessLicenseNo = null,
                businessProvinceId = bean?.businessProvinceId,
                customerName = bean?.customerName,
                customerPhotos = bean?.customerPhotos,
                2,
                idCard = bean?.idCard,
                isLegalPerson = null,
                registerAddress = bean?.registerAddress,
                registerCityId = bean?.registerCityId,
                registerDistrictId = bean?.registerDistrictId,
                registerProvinceId = bean?.registerProvinceId,
                type = 1
            )
        } else {
            enterpriseAuthInfo = AuctionAuthInfoResponseBean(
                businessAddress = bean?.businessAddress,
                businessCityId = bean?.businessCityId,
                businessDistrictId = bean?.businessDistrictId,
                businessLicenseNo = bean?.businessLicenseNo,
                businessProvinceId = bean?.businessProvinceId,
                customerName = bean?.customerName,
                customerPhotos = bean?.customerPhotos,
                2,
                idCard = null,
                isLegalPerson = bean?.isLegalPerson,
                registerAddress = bean?.registerAddress,
                registerCityId = bean?.registerCityId,
                registerDistrictId = bean?.registerDistrictId,
                registerProvinceId = bean?.registerProvinceId,
                type = 2
            )
        }
    }

    /**
     * The span covers the label except its last character, the trailing newline. For example, an
     * 11-character label colors indices 0 to 9. Each section ends with its content and an extra
     * newline.
     */
    private fun appendSection(
        context: Context,
        label: String,
        content: String,
        builder: SpannableStringBuilder?
    ): SpannableStringBuilder? {
        val spannableString = SpannableString(label)
        spannableString.setSpan(
            ForegroundColorSpan(context.resources.getColor(R.color.c3477FF)),
            0,
            label.length - 1,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        builder?.append(spannableString)?.append(content)?.append("\n")
        return builder
    }

    // 验证获取authInfo,
    fun validateAuthInfo(): Boolean {
        // The checks run in order, and the first failure shows a toast and returns false without
        // touching the bean.
        if (authType == 1) {
            if (personalAuthInfo.customerName.isNullOrEmpty()) {
                ToastUtil.show("请输入姓名")
                return false
            }
            if (personalAuthInfo.idCard.isNullOrEmpty()) {
                ToastUtil.show("请输入身份证号")
                return false
            }
            // Only lengths under 18 are rejected: a 17-character number fails here, while 18 or
            // more passes.
            if ((personalAuthInfo.idCard?.length ?: 0) < 18) {
                ToastUtil.show("请输入正确身份证号")
                return false
            }
            if (personalAuthInfo.businessProvinceId.isNullOrEmpty() || personalAuthInfo.businessCityId.isNullOrEmpty() || personalAuthInfo.businessDistrictId.isNullOrEmpty()) {
                ToastUtil.show("请选择地址")
                return false
            }
            if (personalAuthInfo.businessAddress.isNullOrEmpty()) {
                ToastUtil.show("请输入详细地址")
                return false
            }
            // A slot passes if it has a url or, failing that, a local path, because of the
            // fallback in toCustomerPhotos.
            for (photoBean in toCustomerPhotos(personalPhotos)) {
                if (photoBean.url.isNullOrEmpty()) {
                    ToastUtil.show(
                        "请上传" + keyToDescription[photoBean.key]
                    )
                    return false
                }
            }
            personalAuthInfo.type = 1
            // customerPhotos and type are written only when every check passes.
            personalAuthInfo.customerPhotos = toCustomerPhotos(personalPhotos)
             return true
        } else {
            // The enterprise branch has no ID number check; instead it requires a license number
            // and both the business and register addresses.
            if (enterpriseAuthInfo.customerName.isNullOrEmpty()) {
                ToastUtil.show("请输入公司名称")
                return false
            }
            if (enterpriseAuthInfo.businessLicenseNo.isNullOrEmpty()) {
                ToastUtil.show("请输入营业执照")
                return false
            }
            if (enterpriseAuthInfo.businessProvinceId.isNullOrEmpty() || enterpriseAuthInfo.businessCityId.isNullOrEmpty() || enterpriseAuthInfo.businessDistrictId.isNullOrEmpty()) {
                ToastUtil.show("请选择经营地址")
                return false
            }
            if (enterpriseAuthInfo.businessAddress.isNullOrEmpty()) {
                ToastUtil.show("请输入详细经营地址")
                return false
            }
            if (enterpriseAuthInfo.registerProvinceId.isNullOrEmpty() || enterpriseAuthInfo.registerCityId.isNullOrEmpty() || enterpriseAuthInfo.registerDistrictId.isNullOrEmpty()) {
                ToastUtil.show("请选择注册地址")
                return false
            }
            if (enterpriseAuthInfo.registerAddress.isNullOrEmpty()) {
                ToastUtil.show("请输入详细注册地址")
                return false
            }
            // isLegalPerson "0" selects the five agent slots, authorization included. Any other
            // value, null among them, selects the four legal person slots.
            val imageList = if (enterpriseAuthInfo.isLegalPerson == "0") agentPhotos else legalPersonPhotos
            val safeImageList: List<LocalMedia> = imageList ?: listOf()
            // Here only url is checked, so a slot that has a local path but no url fails, unlike
            // in the personal branch.
            for (photoBean in safeImageList) {
                if (photoBean.url.isNullOrEmpty()) {
                    ToastUtil.show("请上传" + keyToDescription[photoBean.key])
                    return false
                }
            }
            enterpriseAuthInfo.customerPhotos = toCustomerPhotos(imageList)
            enterpriseAuthInfo.type = 2
            return true
        }
    }

    /**
     * The fetch always passes 2, and the response's type decides which bean is filled.
     */
    fun loadAuthInfo(
        requestSuccess: (AuthInfoBean?) -> Unit,
        requestFailure: (String) -> Unit
    ) {
        view.showLoading()
        bindUntilDestroy(AuctionApi.getInstance().getAuthInfo(2))
            .subscribe(
                CrmSuccessObserver(viewRef, false,
                    fieldCallback = { code, msg ->
                        if (code == "3010616") {
                            requestFailure("")
                        } else {
                            requestFailure(msg)
                        }
                        view.hideLoading()
                    },
                    mSuccessCallback = {
                        authType = it?.type ?: 1
                        requestSuccess(it)
                        applyAuthInfo(it)
                        view.hideLoading()
                    })
            )
    }
}
