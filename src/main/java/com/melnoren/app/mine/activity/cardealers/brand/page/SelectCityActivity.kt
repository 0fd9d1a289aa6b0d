/*
 * Lets the user pick a region through SelectCityFragment and returns the choice to the calling
 * screen. initData adds the fragment and listens for its selection. returnResult puts the
 * province, city and district into the result Intent, sets RESULT_OK and closes the activity.
 */
package com.melnoren.app.mine.activity.cardealers.brand.page

import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.melnoren.app.R
import com.melnoren.app.base.BaseUIActivity
import com.melnoren.app.common_bean.SelectRegionEntity

/**
 * Registered with ARouter under this path, so other screens can open it by path.
 */
@Route(path = "/partner/SelectCityActivity")
class SelectCityActivity : BaseUIActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_select_city
    }

    override fun initData() {

        setTitleText("选择地区")

        val lSelect = SelectCityFragment.newInstance(false,false)
        lSelect.setOnSelectListener {
            lastSelectedProvince: SelectRegionEntity?,
            lastSelectedCity: SelectRegionEntity?,
            lastSelectedDistrict: SelectRegionEntity?-> returnResult(lastSelectedProvince,
                lastSelectedCity, lastSelectedDistrict)
        }

        supportFragmentManager.beginTransaction().add(R.id.fl_content, lSelect).commit()
    }

    private fun returnResult(
        pLastSelectedProvince: SelectRegionEntity?, pLastSelectedCity: SelectRegionEntity?,
        pLastSelectedDistrict: SelectRegionEntity?
    ) {
        // Each entity is stored under a fixed key and may be null, so the receiving screen must
        // read these same three keys.
        val lData = Intent().putExtra("selectedProvince", pLastSelectedProvince).
        putExtra("selectedCity", pLastSelectedCity).
        putExtra("selectedDistrict", pLastSelectedDistrict)
        setResult(RESULT_OK, lData)
        finish()
    }

    /**
     * This override and initListener are left empty, so no extra status bar or listener setup
     * runs.
     */
    override fun initStatusBar() {

    }

    override fun initListener() {

    }

}
