/*
 * Shows the about screen: it sets the title to 关于, inflates activity_about into the base content
 * area and writes the app version into tv_version.
 */
package com.melnoren.app.mine.activity

import android.widget.ImageView
import android.widget.TextView
import app.common.CommonUtils
import com.melnoren.app.R
import com.melnoren.app.base.activity.BaseTitleActivity
import com.melnoren.app.common_presenter.CommonPresenter

/**
 * 关于
 */
class AboutUsActivity : BaseTitleActivity<CommonPresenter>() {
    private var imgLogo: ImageView? = null
    private var txtVersion: TextView? = null

    override fun createPresenter(): CommonPresenter {
        return CommonPresenter(this)
    }

    override fun initView() {
        super.initView()
        setCenterTitle("关于")
        inflateContent(R.layout.activity_about)

        // The version name from CommonUtils fills the placeholder in the title_version string.
        val pInfo = String.format(getString(R.string.title_version), CommonUtils.getAppVersionName())
        txtVersion = findViewById(R.id.tv_version)
        imgLogo = findViewById(R.id.image_logo)
        txtVersion?.text = pInfo
        // Returning false leaves long presses unconsumed.
        txtVersion?.setOnLongClickListener { false }
    }

}
