/*
 * Runs a cascading brand, series and model picker. The brand list fills the main view, and the
 * series and model lists sit in two nested end-side drawers that open only after their data
 * arrives. The three selected* fields hold the choice as the user drills down. The listener set
 * through setOnSelectListener receives the result once a level ends the chain. Option flags come
 * from arguments built by newInstance.
 */
package com.melnoren.app.mine.activity.cardealers.brand.page

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.drawerlayout.widget.DrawerLayout
import com.melnoren.app.R
import com.melnoren.app.base.activity.BaseFragment
import com.melnoren.app.bean.city.GroupEntity
import com.melnoren.app.bean.city.SectionEntity
import com.melnoren.app.common_bean.SelectRegionEntity
import com.melnoren.app.common_presenter.CommonPresenter
import app.dealer.region.CarDealerRegionPresenter
import kotlinx.android.synthetic.main.fragment_select_brand.*

class SelectCityFragment : BaseFragment<CommonPresenter>() {

    // Each flag is read from arguments once, on first use, and is false when the arguments or the
    // key are missing.
    private val onlyBrandFlag: Boolean by lazy {
        arguments?.getBoolean("key_onlyBrand") ?: false
    }

    private val needAllBrandFlag: Boolean by lazy {
        arguments?.getBoolean("key_need_all_brand") ?: false
    }

    private val needAllCarSeriesFlag: Boolean by lazy {
        arguments?.getBoolean("key_need_all_car_series") ?: false
    }

    private val needAllCarModelFlag: Boolean by lazy {
        arguments?.getBoolean("key_need_all_car_model") ?: false
    }
    // Created in initDrawers, so every load call before onViewCreated is skipped through the safe
    // call.
    var drawerHelper: CarDealerRegionPresenter? = null
    // Brand, series and model picked so far; each is set from the tapped section's data.
    private var selectedBrand: SelectRegionEntity? = null
    private var selectedSeries: SelectRegionEntity? = null
    private var selectedModel: SelectRegionEntity? = null
    // Receives brand, series and model; levels the user did not reach are null.
    private var onSelectedCallback: ((SelectRegionEntity?, SelectRegionEntity?, SelectRegionEntity?) -> Unit)? = null

    fun setOnSelectListener(callback: (SelectRegionEntity?, SelectRegionEntity?, SelectRegionEntity?) -> Unit) {
        onSelectedCallback = callback
    }

    // Closes the inner model drawer before the outer series drawer, without animation, so the
    // picker is collapsed when shown again.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            if (drawerLayout2.isDrawerOpen(Gravity.END)) {
                drawerLayout2.closeDrawer(Gravity.END, false)
            }
            if (drawerLayout1.isDrawerOpen(Gravity.END)) {
                drawerLayout1.closeDrawer(Gravity.END, false)
            }
        } else {
            // Reloads brands on reshow only if nothing was picked, so an earlier brand choice is
            // kept.
            if (selectedBrand == null) {
                loadBrands()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initDrawers()
    }

    private fun initDrawers() {
        drawerHelper = CarDealerRegionPresenter(requireContext())
        drawerHelper!!.initialize()
        drawerLayout1.setScrimColor(Color.parseColor("#44000000"))
        drawerLayout2.setScrimColor(Color.parseColor("#44000000"))
        // Both drawers start locked closed, so the user cannot swipe them open before data
        // arrives; the listeners below relax the locks only while a drawer is open.
        drawerLayout1.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        drawerLayout2.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        drawerLayout1.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerOpened(drawerView: View) {
                drawerLayout1.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            }

            override fun onDrawerClosed(drawerView: View) {
                drawerLayout1.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            }

        })
        // While the model drawer is open, the series drawer is locked open so it cannot be
        // dismissed underneath. When the model drawer closes, the series drawer is unlocked again.
        drawerLayout2.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerOpened(drawerView: View) {
                drawerLayout1.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN)
                drawerLayout2.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            }

            override fun onDrawerClosed(drawerView: View) {
                drawerLayout2.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                drawerLayout1.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            }

        })
        loadBrands()
    }

    /**
     * 加载品牌数据
     */
    private fun loadBrands() { // 加载品牌
        // The loaded groups are flattened into sections, and the tapped position indexes straight
        // into that same list.
        drawerHelper?.loadProvinces { brandGroups ->
            val sections = buildSections(brandGroups, isNeedAllBrand())
            selectBrand.populate(sections, showHeader = true)
            selectBrand.setOnSelectListener { position, _ ->
                selectedBrand = sections[position].data
                // The optional "不限" entry has a null id, so it ends the chain like only-brand
                // mode. For example, if position 0 is that entry, the callback gets (entity with
                // null fields, null, null).
                if (!isOnlyBrand() && !selectedBrand?.id.isNullOrEmpty()) {
                    loadSeries(sections[position].data.id ?: "")
                } else {
                    onSelectedCallback?.invoke(selectedBrand, null, null)
                }
            }
        }
    }

    /**
     * 处理品牌，车系为带首字母的数据
     * @param groups List<GroupEntity>
     * @return List<SectionEntity<SelectRegionEntity>>
     */
    private fun buildSections(groups: List<GroupEntity>, allSection: Boolean): List<SectionEntity<SelectRegionEntity>> {
        // Keeps group order and item order. Each item's header is its group name, with null names
        // becoming "". For example, group A with 2 items and group B with 1 item gives 3 sections:
        // A, A, B.
        val list = arrayListOf<SectionEntity<SelectRegionEntity>>()
        groups.forEach {
            list.addAll(it.commonKeyValues.map { value ->
                SectionEntity(it.groupName ?: "", value.name ?: "", value)
            })
        }
        return if (allSection) {
            // Prepends a catch-all entry under header "#" whose entity has null fields. In the
            // example above, this makes 4 sections, with the real items shifted to positions 1 to
            // 3.
            listOf(SectionEntity("#", "不限", SelectRegionEntity(null, null, null))) + list
        } else {
            list
        }
    }

    /**
     * 加载车系
     * @param brandId String
     */
    private fun loadSeries(brandId: String) {
        // The series drawer opens only once this callback runs, so a load that never calls back
        // leaves it closed.
        drawerHelper?.loadSeriesByBrand(brandId) { seriesGroups ->
            drawerLayout1.openDrawer(Gravity.END)
            val sections = buildSections(seriesGroups, isNeedAllCarSeries())
            selectSeries.populate(sections)
            selectSeries.setOnSelectListener { position, _ ->
                selectedSeries = sections[position].data
                // 查询车型
                if (selectedSeries?.id.isNullOrEmpty()) {
                    // A series without an id ends the chain. selectedModel is passed as it
                    // currently stands.
                    this.onSelectedCallback?.invoke(selectedBrand, selectedSeries, selectedModel)
                } else {
                    loadModels(sections[position].data.id ?: "")
                }
            }
        }
    }

    /**
     * 加载车型
     * @param seriesId String
     */
    private fun loadModels(seriesId: String) {
        // Opens the model drawer on top of the already open series drawer.
        drawerHelper?.loadModelsBySeries(seriesId) { modelGroups ->
            drawerLayout2.openDrawer(Gravity.END)
            val sections = buildSections(modelGroups, isNeedAllCarModel())
            selectModel.populate(sections)
            selectModel.setOnSelectListener { position, _ ->
                selectedModel = sections[position].data
                // Picking a model always ends the chain with all three levels.
                this.onSelectedCallback?.invoke(selectedBrand, selectedSeries, selectedModel)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_select_brand, container, false)
    }

    override fun createPresenter(): CommonPresenter {
        return CommonPresenter(this)
    }

    private fun isOnlyBrand() = onlyBrandFlag

    private fun isNeedAllBrand() = needAllBrandFlag

    private fun isNeedAllCarSeries() = needAllCarSeriesFlag

    private fun isNeedAllCarModel() = needAllCarModelFlag

    companion object {
        /**
         * Stores the options under the keys the lazy flags read; every option defaults to false.
         */
        fun newInstance(
            onlyBrand: Boolean = false, needAllBrand: Boolean = false,
            needAllCarSeries: Boolean = false, needAllCarModel: Boolean = false
        ): SelectCityFragment {
            return SelectCityFragment().apply {
                arguments = bundleOf(
                    "key_onlyBrand" to onlyBrand,
                    "key_need_all_brand" to needAllBrand,
                    "key_need_all_car_series" to needAllCarSeries,
                    "key_need_all_car_model" to needAllCarModel
                )
            }
        }
    }
}
