package com.melnoren.auction.mine.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import app.download.CommonDialog
import app.download.ThrottledClickListener
import app.image.EmptyContextHelper
import app.router.NavigationHelper
import com.blankj.utilcode.util.b0_2
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.melnoren.app.base.activity.BaseTitleActivity
import com.melnoren.app.common_bean.EventCenter
import com.melnoren.app.common_bean.ImageScanBean
import com.melnoren.app.common_bean.SelectRegionEntity
import com.melnoren.app.common_presenter.CommonPresenter
import com.melnoren.app.common_widget.KVInputLabel
import com.melnoren.app.common_widget.KVLabel
import com.melnoren.auction.R
import com.melnoren.auction.mine.adapter.CertificatesInfoAdapter
import com.melnoren.auction.mine.bean.AuthInfoBean
import com.melnoren.auction.mine.bean.IdNameBean
import com.melnoren.auction.mine.helper.MineDialogOperateHelper
import com.melnoren.auction.mine.presenter.AuthPresenter
import com.lorvalix.base.widget.CommonEditView
import org.greenrobot.eventbus.EventBus
import toast.ToastUtil

class AuthActivity :
    BaseTitleActivity<AuthPresenter>(),
    CertificatesInfoAdapter.OnItemClickListener {


    private lateinit var personalAdapter: CertificatesInfoAdapter
    private lateinit var businessAdapter: CertificatesInfoAdapter
    private var dialog: CommonDialog? = null
    private var pendingPosition = -1

    // 当前从哪个页面进入认证
    private var fromType: FromType = FromType.MINE_FRAGMENT // 默认值

    private var commonPresenter: CommonPresenter? = null

    enum class FromType {
        AUCTION_HALL_FRAGMENT,
        MINE_FRAGMENT
    }


    /**
     * 在initData()中获取参数
     */
    override fun initData() {
        super.initData()

        // A missing extra, or one that is not a FromType, falls back to MINE_FRAGMENT.
        val fromTypeEnum = intent.getSerializableExtra(EXTRA_FROM_TYPE) as? FromType
        fromType = fromTypeEnum ?: FromType.MINE_FRAGMENT
    }

    override fun initView() {
        super.initView()

        // The adapters start on the presenter lists, and later binds replace their data with
        // setNewData. businessAdapter starts on the legal-person list.
        personalAdapter = CertificatesInfoAdapter(presenter.personalPhotos, this)
        businessAdapter = CertificatesInfoAdapter(presenter.legalPersonPhotos, this)

        findViewById<TextView>(R.id.auction_tv_auth_certificates_request).setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                showOpenAccountDialog(presenter.buildRequirementsText(this@AuthActivity))
            }
        })

        findViewById<RecyclerView>(R.id.auction_rv_personal_certificates_images).adapter = personalAdapter
        findViewById<RecyclerView>(R.id.auction_rv_business_certificates_images).adapter = businessAdapter

        findViewById<KVLabel>(R.id.auction_kv_personal_city).setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                // All three city pickers get the same arguments, so only the request code tells
                // their results apart.
                val arguments = bundleOf("LOCATION_KEY" to "LOCATION_COUNTRY", "key_is_standard" to true)
                NavigationHelper.navigateForResult("/partner/SelectCityActivity", arguments, this@AuthActivity, REQUEST_PERSONAL_CITY)
            }
        })
        findViewById<KVLabel>(R.id.auction_kvi_business_city).setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                val arguments = bundleOf("LOCATION_KEY" to "LOCATION_COUNTRY", "key_is_standard" to true)
                NavigationHelper.navigateForResult("/partner/SelectCityActivity", arguments, this@AuthActivity, REQUEST_BUSINESS_CITY)
            }
        })
        findViewById<KVLabel>(R.id.auction_kv_business_register_city).setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                val arguments =bundleOf("LOCATION_KEY" to "LOCATION_COUNTRY", "key_is_standard" to true)
                NavigationHelper.navigateForResult("/partner/SelectCityActivity", arguments, this@AuthActivity, REQUEST_REGISTER_CITY)
            }
        })

        // 认证类型选择
        findViewById<RadioGroup>(R.id.auction_rg_certificates_type).setOnCheckedChangeListener { _, checkedId ->
            pendingPosition = -1
            // The reset above drops any slot picked under the other type. authType 1 is personal;
            // any other checked button sets 2, business.
            if (checkedId == R.id.auction_rb_personal) {
                presenter.authType = 1
                findViewById<RecyclerView>(R.id.auction_rv_personal_certificates_images).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.auction_rv_business_certificates_images).visibility = View.GONE
                findViewById<LinearLayout>(R.id.auction_lin_personal_info).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.auction_lin_business_info).visibility = View.GONE
            } else {
                presenter.authType = 2
                findViewById<RecyclerView>(R.id.auction_rv_personal_certificates_images).visibility = View.GONE
                findViewById<RecyclerView>(R.id.auction_rv_business_certificates_images).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.auction_lin_personal_info).visibility = View.GONE
                findViewById<LinearLayout>(R.id.auction_lin_business_info).visibility = View.VISIBLE
            }
        }

        // 是否法人代表选择
        findViewById<android.widget.RadioGroup>(R.id.auction_rg_is_legal_person).setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.auction_rb_is_legal_person) {
                presenter.enterpriseAuthInfo.isLegalPerson = "1"
                // Legal-person and agent photos are kept in separate lists. Switching the radio
                // only swaps which list the adapter shows, so photos picked under either choice
                // are kept.
                businessAdapter.setNewData(presenter.legalPersonPhotos)
            } else {
                presenter.enterpriseAuthInfo.isLegalPerson = "0"
                businessAdapter.setNewData(presenter.agentPhotos)
            }
        }

        // 提交按钮
        findViewById<android.widget.LinearLayout>(R.id.auction_lin_acc_manage_btn_submit).setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                // Both info objects are filled from their fields whatever the type. Only the one
                // matching authType is sent.
                presenter.personalAuthInfo.customerName = findViewById<KVInputLabel>(R.id.auction_kv_personal_user_name).getValue()
                presenter.personalAuthInfo.idCard = findViewById<CommonEditView>(R.id.auction_kv_personal_user_identity_number).text.toString()
                presenter.personalAuthInfo.businessAddress = findViewById<KVInputLabel>(R.id.auction_kv_personal_address).getValue()

                presenter.enterpriseAuthInfo.customerName = findViewById<KVInputLabel>(R.id.auction_kv_personal_company_name).getValue()
                presenter.enterpriseAuthInfo.businessLicenseNo = findViewById<KVInputLabel>(R.id.auction_kv_personal_business_licence_number).getValue()
                presenter.enterpriseAuthInfo.businessAddress = findViewById<KVInputLabel>(R.id.auction_kvi_business_address).getValue()
                presenter.enterpriseAuthInfo.registerAddress = findViewById<KVInputLabel>(R.id.auction_kv_register_address).getValue()

                // This is derived from the radio at submit time and overrides the value set by the
                // listener or bindAuthInfo. With neither button checked it is "1".
                presenter.enterpriseAuthInfo.isLegalPerson = if (findViewById<RadioButton>(R.id.auction_rb_is_not_legal_person).isChecked) "0" else "1"

                // Nothing is sent when validateAuthInfo returns false.
                if (presenter.validateAuthInfo()) {
                    // On success the auth-success event is posted before the deposit dialog opens.
                    // Both dialog buttons finish this screen; the positive one first opens
                    // RechargeConfirmActivity. A null error message is toasted as an empty string.
                    presenter.submitAuthInfo2(
                        info = if (presenter.authType == 1) presenter.personalAuthInfo else presenter.enterpriseAuthInfo,
                        success = {
                            EventBus.getDefault().post(EventCenter("EVENT_FOR_AUCTION_AUTH_SUCCESS"))
                            MineDialogOperateHelper.showDepositDialog(
                                { dialog, _ ->
                                    dialog?.dismiss()
                                    // 跳转到充值确认页
                                    RechargeConfirmActivity.launch(this@AuthActivity)
                                    this@AuthActivity.finish()
                                },
                                { dialog, _ ->
                                    dialog?.dismiss()
                                    this@AuthActivity.finish()
                                },
                                this@AuthActivity,
                                this@AuthActivity.supportFragmentManager
                            )
                        },
                        error = { s -> ToastUtil.show(s ?: "") }
                    )
                }
            }
        })
    }

    companion object {
        const val EXTRA_FROM_TYPE = "FROM_TYPE"
        /**
         * These codes are matched in onActivityResult next to PictureConfig.CHOOSE_REQUEST. They
         * must stay distinct from each other and from it.
         */
        const val REQUEST_PERSONAL_CITY = 0x1001
        const val REQUEST_BUSINESS_CITY = 0x1002
        const val REQUEST_REGISTER_CITY = 0x1003

        /**
         * Callers that pass no type get MINE_FRAGMENT, matching the fallback in initData.
         */
        fun start(context: Context, fromType: FromType = FromType.MINE_FRAGMENT) {
            val intent = Intent(context, AuthActivity::class.java)
            intent.putExtra(EXTRA_FROM_TYPE, fromType)
            context.startActivity(intent)
        }
    }

    override fun itemClick(path: String?, position: Int) {
        // A null or empty path marks an empty slot and opens the picker. A filled slot opens the
        // full-screen preview instead.
        if (TextUtils.isEmpty(path)) {
            pendingPosition = position

            // Ids "camera" and "album" are passed to showItemPickerDialog together with the labels
            // shown to the user.
            val data = listOf(IdNameBean("camera", "拍照")).toMutableList().apply {
                add(IdNameBean("album", "从相册选择"))
            }

            presenter.showItemPickerDialog(this, data, object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: java.util.ArrayList<LocalMedia>) {
                    // An empty result is ignored and pendingPosition stays set. Only the first
                    // item is kept, and an empty sandboxPath falls back to realPath.
                    if (!result.isEmpty()) {
                        val lm = LocalMedia().apply {
                            realPath = result[0].realPath ?: ""
                            sandboxPath = result[0].sandboxPath ?: ""
                            if (sandboxPath.isEmpty()) {
                                sandboxPath = result[0].realPath ?: ""
                            }
                            // 3 is the in-progress state that handlePickedImages also writes to
                            // the list item.
                            upLoadState = 3
                        }
                        // 更新对应位置的图片并上传
                        handlePickedImages(listOf(lm))
                    }
                }
                override fun onCancel() {}
            })
        } else {
            // 点击已选择的图片进行预览
            val bundle = Bundle().apply {
                // The preview gets a one-item list opened at index 0, with downloading turned off.
                putParcelableArrayList("listData", arrayListOf(ImageScanBean(path, null, null)))
                putInt("currIndex", 0)
                putBoolean("needDownload", false) //不支持下载
            }
            NavigationHelper.navigateWithBundle("/app/ImagesEnlargeScanActivity", bundle)
        }
    }

    /**
     * Only images[0] is used, and callers pass a non-empty list. pendingPosition is the slot
     * chosen in itemClick; -1 means no slot is waiting, so the result is dropped.
     */
    private fun handlePickedImages(images: List<LocalMedia>) {
        if (pendingPosition == -1)return

        // 按认证类型更新对应列表中的图片并局部刷新
        val aType = presenter.authType
        // A personal type with an in-range slot updates personalPhotos. Every other case falls
        // through to the business lists. Those are written only when authType is 2 and the slot is
        // in range for the list the legal-person flag selects.
        when {
            aType == 1 && pendingPosition < (presenter.personalPhotos?.size ?: 0) -> {
                val list = presenter.personalPhotos
                if (list != null && list.isNotEmpty()) {
                    list[pendingPosition].realPath = images[0].realPath
                    list[pendingPosition].sandboxPath = images[0].sandboxPath
                    list[pendingPosition].upLoadState = 3
                }
                personalAdapter.notifyItemChanged(pendingPosition)
            }
            else -> {
                val rp = presenter.enterpriseAuthInfo.isLegalPerson == "0"
                val list = if (rp) presenter.agentPhotos else presenter.legalPersonPhotos
                if (aType == 2 && pendingPosition < (list?.size ?: 0)) {
                    if (list != null) {
                        list[pendingPosition].realPath = images[0].realPath
                        list[pendingPosition].sandboxPath = images[0].sandboxPath
                        list[pendingPosition].upLoadState = 3
                    }
                    businessAdapter.notifyItemChanged(pendingPosition)
                }
            }
        }

        // 上传所选图片，根据结果更新上传状态
        commonPresenter?.compressAndUpload(this, images[0], onSuccess = { image ->
            val adapter = if (presenter.authType == 1) personalAdapter else businessAdapter
            if (pendingPosition < adapter.itemCount) {
                // getItem may return null, so the state is only changed when an item exists at the
                // slot.
                adapter.getItem(pendingPosition)?.apply {
                    upLoadState = 1
                    url = image?.cosPath
                }
                adapter.notifyItemChanged(pendingPosition)
            }
            pendingPosition = -1
        }, onFailure = {
            val adapter = if (presenter.authType == 1) personalAdapter else businessAdapter
            if (pendingPosition < adapter.itemCount) {
                adapter.getItem(pendingPosition)?.apply {
                    upLoadState = 2
                }
                adapter.notifyItemChanged(pendingPosition)
            }
            pendingPosition = -1
        }
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    data?.let {
                        val images = PictureSelector.obtainMultipleResult(data)
                        val size = images.size
                        for (i in 0 until size) {
                            if (b0_2.m(images[i].sandboxPath)) {
                                images[i].sandboxPath = images[i].path
                            }
                        }
                        // Only a non-empty list is passed on, since handlePickedImages reads index
                        // 0.
                        if (images.size>0) {
                            handlePickedImages(images)
                        }
                    }
                }
                // The city picker must return all three extras; null data or a missing extra fails
                // the non-null cast and throws. The label reads "province-city-district", while
                // the keys go to the personal business ids.
                REQUEST_PERSONAL_CITY -> {
                    val province = data?.getSerializableExtra("selectedProvince") as SelectRegionEntity
                    val city = data?.getSerializableExtra("selectedCity") as SelectRegionEntity
                    val district = data?.getSerializableExtra("selectedDistrict") as SelectRegionEntity
                    findViewById<KVLabel>(R.id.auction_kv_personal_city).setValue("${province.name}-${city.name}-${district.name}")
                    presenter.personalAuthInfo.businessProvinceId = province.key
                    presenter.personalAuthInfo.businessCityId = city.key
                    presenter.personalAuthInfo.businessDistrictId = district.key
                }
                // Same contract as above; the keys go to the enterprise business ids.
                REQUEST_BUSINESS_CITY -> {
                    val province = data?.getSerializableExtra("selectedProvince") as SelectRegionEntity
                    val city = data?.getSerializableExtra("selectedCity") as SelectRegionEntity
                    val district = data?.getSerializableExtra("selectedDistrict") as SelectRegionEntity
                    findViewById<KVLabel>(R.id.auction_kvi_business_city).setValue("${province.name}-${city.name}-${district.name}")
                    presenter.enterpriseAuthInfo.businessProvinceId = province.key
                    presenter.enterpriseAuthInfo.businessCityId = city.key
                    presenter.enterpriseAuthInfo.businessDistrictId = district.key
                }
                // Same contract as above; the keys go to the enterprise register ids.
                REQUEST_REGISTER_CITY -> {
                    val province = data?.getSerializableExtra("selectedProvince") as SelectRegionEntity
                    val city = data?.getSerializableExtra("selectedCity") as SelectRegionEntity
                    val district = data?.getSerializableExtra("selectedDistrict") as SelectRegionEntity
                    findViewById<KVLabel>(R.id.auction_kv_business_register_city).setValue("${province.name}-${city.name}-${district.name}")
                    presenter.enterpriseAuthInfo.registerProvinceId = province.key
                    presenter.enterpriseAuthInfo.registerCityId = city.key
                    presenter.enterpriseAuthInfo.registerDistrictId = district.key
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        EmptyContextHelper.showNothing(this, "cpp_wd_zzrz")

        inflateContent(R.layout.activity_auth)

        setCenterTitle("资质认证")
        hideTitleBottomLine()
        // 拉取认证信息并展示
        presenter.loadAuthInfo(success = { authInfo ->
            bindAuthInfo(authInfo)
        }, error = { msg ->
            if (TextUtils.isEmpty(msg)) {
                // An empty error message still shows the root layout. A non-empty one is only
                // toasted, and the layout keeps its visibility.
                findViewById<android.widget.RelativeLayout>(R.id.auction_rl_auth_root_layout).visibility = View.VISIBLE
            } else {
                ToastUtil.show(msg)
            }
        })
        // Keeps the soft keyboard closed when the screen opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    /**
     * 0 highlights the second step, with a dotted line to the third. 1 and 2 highlight all steps
     * with solid lines and differ only in the third step's text. Any other value, null included,
     * leaves the layout's default look.
     */
    private fun updateAuditStatus(auditStatus: Int?) {
        when (auditStatus) {
            0 -> {
                // 审核中
                findViewById<TextView>(R.id.auction_tv_status_1).setTextColor(ContextCompat.getColor(this, R.color.color_969BAB))
                findViewById<TextView>(R.id.auction_tv_status_2).setTextColor(ContextCompat.getColor(this, R.color.c3477FF))
                findViewById<TextView>(R.id.auction_tv_status_3).setTextColor(ContextCompat.getColor(this, R.color.color_969BAB))
                findViewById<TextView>(R.id.auction_tv_status_3).text = "认证结果"
                findViewById<ImageView>(R.id.auction_iv_auth_status_1).setImageResource(R.mipmap.ic_auth_success)
                findViewById<ImageView>(R.id.auction_iv_auth_status_2).setImageResource(R.mipmap.ic_auth_passed_new)
                findViewById<ImageView>(R.id.auction_iv_auth_status_3).setImageResource(R.mipmap.ic_auth_no_pass)
                findViewById<View>(R.id.auction_v_line_auth_status_1).visibility = View.VISIBLE
                findViewById<View>(R.id.auction_v_dot_line_auth_status_1).visibility = View.GONE
                findViewById<View>(R.id.auction_v_line_auth_status_2).visibility = View.GONE
                findViewById<View>(R.id.auction_v_dot_line_auth_status_2).visibility = View.VISIBLE
            }
            1 -> {
                // 已通过
                findViewById<TextView>(R.id.auction_tv_status_1).setTextColor(ContextCompat.getColor(this, R.color.c3477FF))
                findViewById<TextView>(R.id.auction_tv_status_2).setTextColor(ContextCompat.getColor(this, R.color.c3477FF))
                findViewById<TextView>(R.id.auction_tv_status_3).setTextColor(ContextCompat.getColor(this, R.color.c3477FF))
                findViewById<TextView>(R.id.auction_tv_status_3).text = "通过"
                findViewById<ImageView>(R.id.auction_iv_auth_status_1).setImageResource(R.mipmap.ic_auth_success)
                findViewById<ImageView>(R.id.auction_iv_auth_status_2).setImageResource(R.mipmap.ic_auth_success)
                findViewById<ImageView>(R.id.auction_iv_auth_status_3).setImageResource(R.mipmap.ic_auth_passed_new)
                findViewById<View>(R.id.auction_v_line_auth_status_1).visibility = View.VISIBLE
                findViewById<View>(R.id.auction_v_dot_line_auth_status_1).visibility = View.GONE
                findViewById<View>(R.id.auction_v_line_auth_status_2).visibility = View.VISIBLE
                findViewById<View>(R.id.auction_v_dot_line_auth_status_2).visibility = View.GONE
            }
            2 -> { //未通过
                findViewById<TextView>(R.id.auction_tv_status_1).setTextColor(ContextCompat.getColor(this, R.color.c3477FF))
                findViewById<TextView>(R.id.auction_tv_status_2).setTextColor(ContextCompat.getColor(this, R.color.c3477FF))
                findViewById<TextView>(R.id.auction_tv_status_3).setTextColor(ContextCompat.getColor(this, R.color.c3477FF))
                findViewById<TextView>(R.id.auction_tv_status_3).text ="被拒绝"
                findViewById<ImageView>(R.id.auction_iv_auth_status_1).setImageResource(R.mipmap.ic_auth_success)
                findViewById<ImageView>(R.id.auction_iv_auth_status_2).setImageResource(R.mipmap.ic_auth_success)
                findViewById<ImageView>(R.id.auction_iv_auth_status_3).setImageResource(R.mipmap.ic_auth_passed_new)
                // 显示实线，隐藏虚线
                findViewById<View>(R.id.auction_v_line_auth_status_1).visibility = View.VISIBLE
                findViewById<View>(R.id.auction_v_dot_line_auth_status_1).visibility = View.GONE
                findViewById<View>(R.id.auction_v_line_auth_status_2).visibility = View.VISIBLE
                findViewById<View>(R.id.auction_v_dot_line_auth_status_2).visibility = View.GONE
            }
            else -> {
                // 未知状态，保持默认样式
            }
        }
    }

    override fun onDestroy() {

        super.onDestroy()
        // Pairs with the addObserver call in createPresenter.
        commonPresenter?.let { lifecycle.removeObserver(it) }
    }

    /**
     * The dialog is built once and cached. Later calls show the message from the first build and
     * ignore the builder argument.
     */
    private fun showOpenAccountDialog(builder: SpannableStringBuilder) {
        if (dialog == null) {
            val stringBuilder: CommonDialog.Builder = CommonDialog.Builder(this, CommonDialog.DialogType.DIALOG_COMMON)
            stringBuilder.setMessage(builder, true, 15)
            stringBuilder.setTitle("开户证件要求", 0)
            stringBuilder.setPositiveTextSize(16)
            stringBuilder.setNegativeTextSize(16)
            stringBuilder.setPositiveBold(true)
            stringBuilder.setNegativeBold(true)
            stringBuilder.setNegativeButton("关闭") { dialogInterface, _ ->
                dialogInterface?.dismiss()
            }
            dialog = stringBuilder.create()
        }
        dialog?.show()
        // This is applied after show() on every call.
        dialog?.setCanceledOnTouchOutside(true)
    }

    private fun bindCertificateImages(authInfo: AuthInfoBean?) {
        // Only type 1 is bound as personal. Null and every other type are bound as business.
        if (authInfo?.type == 1) {
            // 个人模式回显
            val photos = authInfo.customerPhotos
            presenter.personalPhotos = presenter.toLocalMedia(photos)
            personalAdapter.setNewData(presenter.personalPhotos)
            findViewById<RecyclerView>(R.id.auction_rv_personal_certificates_images).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.auction_rv_business_certificates_images).visibility = View.GONE
        } else {
            // 企业模式回显：根据是否法人选择对应数据写入
            val photos = authInfo?.customerPhotos
            // Only "0" means agent. Null or any other value stores the photos as legal-person
            // photos.
            val isAgent = presenter.enterpriseAuthInfo.isLegalPerson == "0"
            if (isAgent) {
                presenter.agentPhotos = presenter.toLocalMedia(photos)
                businessAdapter.setNewData(presenter.agentPhotos)
            } else {
                presenter.legalPersonPhotos = presenter.toLocalMedia(photos)
                businessAdapter.setNewData(presenter.legalPersonPhotos)
            }
            findViewById<RecyclerView>(R.id.auction_rv_business_certificates_images).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.auction_rv_personal_certificates_images).visibility = View.GONE
        }
    }

    private fun bindAuthInfo(authInfo: AuthInfoBean?) {
        // isLegalPerson must be set before bindCertificateImages runs, because it picks the agent
        // or legal-person list for business photos.
        presenter.enterpriseAuthInfo.isLegalPerson = authInfo?.isLegalPerson
        findViewById<android.widget.RelativeLayout>(R.id.auction_rl_auth_root_layout).visibility = View.VISIBLE
        // A missing type counts as personal here. The audit-status branch below may still change
        // it through the radio listener.
        presenter.authType = authInfo?.type ?: 1

        updateAuditStatus(authInfo?.auditStatus)
        bindCertificateImages(authInfo)

        // 根据 type 切换显示个人/企业详情卡片
        findViewById<LinearLayout>(R.id.auction_lin_personal_info).visibility = if (authInfo?.type == 1) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.auction_lin_business_info).visibility = if (authInfo?.type == 2) View.VISIBLE else View.GONE

        // For 1 and 0 the data is shown read-only with deletion off. For 2, or when there is no
        // data, the editable form is shown with the reject reason and the submit button. Other
        // values change nothing here.
        when (authInfo?.auditStatus) {
            1 -> { // 已通过
                findViewById<LinearLayout>(R.id.auction_lin_acc_manage_btn_submit).visibility = View.GONE
                findViewById<TextView>(R.id.auction_tv_certificates_type).visibility = View.VISIBLE
                findViewById<RadioGroup>(R.id.auction_rg_certificates_type).visibility = View.GONE
                findViewById<TextView>(R.id.auction_tv_certificates_type).text = authInfo?.typeName

                if (authInfo?.type == 1) { // 个人
                    // 姓名
                    findViewById<KVInputLabel>(R.id.auction_kv_personal_user_name).apply {
                        setValue(authInfo?.customerName)
                        setCanEdit(false)
                    }
                    // 身份证
                    findViewById<CommonEditView>(R.id.auction_kv_personal_user_identity_number).apply {
                        setText(authInfo?.idCard)
                        isEnabled = false
                    }
                    // 居住城市
                    if (!TextUtils.isEmpty(authInfo?.businessProvince)) {
                        findViewById<KVLabel>(R.id.auction_kv_personal_city).setValue("${authInfo?.businessProvince}-${authInfo?.businessCity}-${authInfo?.businessDistrict}")
                    }
                    findViewById<KVLabel>(R.id.auction_kv_personal_city).isEnabled = false
                    // 居住地址
                    findViewById<KVInputLabel>(R.id.auction_kv_personal_address).apply {
                        setValue(authInfo?.businessAddress)
                        setCanEdit(false)
                    }
                } else { // 企业
                    findViewById<KVInputLabel>(R.id.auction_kv_personal_company_name).apply {
                        setValue(authInfo?.customerName)
                        setCanEdit(false)
                    }

                    findViewById<KVInputLabel>(R.id.auction_kv_personal_business_licence_number).apply {
                        setValue(authInfo?.businessLicenseNo)
                        setCanEdit(false)
                    }


                    findViewById<KVLabel>(R.id.auction_kvi_business_city).apply {
                        if (!TextUtils.isEmpty(authInfo?.businessProvince)) {
                            setValue("${authInfo?.businessProvince}-${authInfo?.businessCity}-${authInfo?.businessDistrict}")
                        }
                        isEnabled = false
                    }
                    findViewById<KVInputLabel>(R.id.auction_kvi_business_address).apply { setValue(authInfo?.businessAddress); isEnabled = false }

                    // 注册城市
                    findViewById<KVLabel>(R.id.auction_kv_business_register_city).apply {
                        setValue("${authInfo?.registerProvince}-${authInfo?.registerCity}-${authInfo?.registerDistrict}")
                        isEnabled = false
                    }
                    // 注册地址
                    findViewById<KVInputLabel>(R.id.auction_kv_register_address).apply { setValue(authInfo?.registerAddress); isEnabled = false }

                    // 是否法人代表
                    findViewById<TextView>(R.id.auction_tv_is_legal_person).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.auction_tv_is_legal_person).text = if (authInfo?.isLegalPerson == "0") "否" else "是"
                    findViewById<android.widget.RadioGroup>(R.id.auction_rg_is_legal_person).visibility = View.GONE
                }
                // 通过状态禁用删除
                personalAdapter.setDeleteEnabled(false)
                businessAdapter.setDeleteEnabled(false)
            }
            2, null -> { // 未通过或暂无认证信息
                findViewById<LinearLayout>(R.id.auction_lin_acc_manage_btn_submit).visibility = View.VISIBLE
                findViewById<TextView>(R.id.auction_tv_certificates_type).visibility = View.GONE
                findViewById<RadioGroup>(R.id.auction_rg_certificates_type).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.auction_lin_reject_reason).visibility = View.VISIBLE
                // This is shown for a null record too, reading "暂无" when there is no reason.
                findViewById<TextView>(R.id.auction_tv_reject_reason).text = "原因：" + (authInfo?.reason ?: "暂无")
                // check() fires the type listener above, so this also sets authType, toggles the
                // cards and clears pendingPosition. A null type selects business and turns the
                // default authType of 1 into 2.
                findViewById<RadioGroup>(R.id.auction_rg_certificates_type).check(if (authInfo?.type == 1) R.id.auction_rb_personal else R.id.auction_rb_business)
                if (authInfo?.type == 1) {
                    findViewById<KVInputLabel>(R.id.auction_kv_personal_user_name).setValue(authInfo?.customerName)
                    findViewById<CommonEditView>(R.id.auction_kv_personal_user_identity_number).setText(authInfo?.idCard)
                    if (!TextUtils.isEmpty(authInfo?.businessProvince)) {
                        findViewById<KVLabel>(R.id.auction_kv_personal_city).setValue("${authInfo?.businessProvince}-${authInfo?.businessCity}-${authInfo?.businessDistrict}")
                    }
                    findViewById<KVInputLabel>(R.id.auction_kv_personal_address).setValue(authInfo?.businessAddress)
                } else {
                    findViewById<KVInputLabel>(R.id.auction_kv_personal_company_name).setValue(authInfo?.customerName)
                    findViewById<KVInputLabel>(R.id.auction_kv_personal_business_licence_number).setValue(authInfo?.businessLicenseNo)
                    findViewById<KVLabel>(R.id.auction_kvi_business_city).setValue("${authInfo?.businessProvince}-${authInfo?.businessCity}-${authInfo?.businessDistrict}")
                    findViewById<KVInputLabel>(R.id.auction_kvi_business_address).setValue(authInfo?.businessAddress)
                    if (!TextUtils.isEmpty(authInfo?.businessProvince)) {
                        findViewById<KVLabel>(R.id.auction_kv_business_register_city).setValue("${authInfo?.registerProvince}-${authInfo?.registerCity}-${authInfo?.registerDistrict}")
                    }
                    findViewById<KVInputLabel>(R.id.auction_kv_register_address).setValue(authInfo?.registerAddress)
                    findViewById<TextView>(R.id.auction_tv_is_legal_person).visibility = View.GONE
                    // check() fires the legal-person listener, which swaps businessAdapter to the
                    // list matching this choice. That is the same list bindCertificateImages has
                    // just filled.
                    findViewById<RadioGroup>(R.id.auction_rg_is_legal_person).check(if (authInfo?.isLegalPerson == "0") R.id.auction_rb_is_not_legal_person else R.id.auction_rb_is_legal_person)
                    findViewById<RadioGroup>(R.id.auction_rg_is_legal_person).visibility = View.VISIBLE
                }
                personalAdapter.setDeleteEnabled(true)
                businessAdapter.setDeleteEnabled(true)
            }
            0 -> { // 审核中
                findViewById<LinearLayout>(R.id.auction_lin_acc_manage_btn_submit).visibility = View.GONE
                // 类型标题
                findViewById<TextView>(R.id.auction_tv_certificates_type).visibility = View.VISIBLE
                findViewById<RadioGroup>(R.id.auction_rg_certificates_type).visibility = View.GONE
                findViewById<TextView>(R.id.auction_tv_certificates_type).text = authInfo?.typeName

                // Filled before the type check for both types; the personal branch fills it again.
                findViewById<KVInputLabel>(R.id.auction_kv_personal_user_name).apply {
                    setValue(authInfo?.customerName)
                    setCanEdit(false)
                }

                if (authInfo?.type == 1) { // 个人
                    findViewById<KVInputLabel>(R.id.auction_kv_personal_user_name).apply {
                        setValue(authInfo?.customerName)
                        setCanEdit(false)
                    }
                    findViewById<CommonEditView>(R.id.auction_kv_personal_user_identity_number).apply {
                        setText(authInfo?.idCard)
                        isEnabled = false
                    }
                    if (!TextUtils.isEmpty(authInfo?.businessProvince)) {
                        findViewById<KVLabel>(R.id.auction_kv_personal_city).setValue("${authInfo?.businessProvince}-${authInfo?.businessCity}-${authInfo?.businessDistrict}")
                    }
                    findViewById<KVLabel>(R.id.auction_kv_personal_city).isEnabled = false
                    findViewById<KVInputLabel>(R.id.auction_kv_personal_address).apply { setValue(authInfo?.businessAddress); setCanEdit(false) }
                } else { // 企业
                    findViewById<KVInputLabel>(R.id.auction_kv_personal_company_name).apply {
                        setValue(authInfo?.customerName)
                        setCanEdit(false)
                    }
                    findViewById<KVInputLabel>(R.id.auction_kv_personal_business_licence_number).apply {
                        setValue(authInfo?.businessLicenseNo)
                        setCanEdit(false)
                    }
                    if (!TextUtils.isEmpty(authInfo?.businessProvince)) {
                        findViewById<KVLabel>(R.id.auction_kvi_business_city).setValue("${authInfo?.businessProvince}-${authInfo?.businessCity}-${authInfo?.businessDistrict}")
                    }
                    findViewById<KVLabel>(R.id.auction_kvi_business_city).isEnabled = false
                    findViewById<KVInputLabel>(R.id.auction_kvi_business_address).apply { setValue(authInfo?.businessAddress); isEnabled = false }
                    findViewById<KVLabel>(R.id.auction_kv_business_register_city).setValue("${authInfo?.registerProvince}-${authInfo?.registerCity}-${authInfo?.registerDistrict}")
                    findViewById<KVLabel>(R.id.auction_kv_business_register_city).isEnabled = false
                    findViewById<KVInputLabel>(R.id.auction_kv_register_address).apply { setValue(authInfo?.registerAddress); isEnabled = false }
                    findViewById<TextView>(R.id.auction_tv_is_legal_person).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.auction_tv_is_legal_person).text = if (authInfo?.isLegalPerson == "0") "否" else "是"
                    findViewById<RadioGroup>(R.id.auction_rg_is_legal_person).visibility = View.GONE
                }
                // 审核中只展示不支持删除
                personalAdapter.setDeleteEnabled(false)
                businessAdapter.setDeleteEnabled(false)
            }
        }
    }

    /**
     * commonPresenter is created here and observes the lifecycle until onDestroy removes it.
     * Uploads in handlePickedImages go through it.
     */
    override fun createPresenter(): AuthPresenter {
        commonPresenter = CommonPresenter(this)
        lifecycle.addObserver(commonPresenter!!)

        return AuthPresenter(this)
    }
}
