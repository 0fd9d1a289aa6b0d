/*
 * Shows the auction hall: a title bar with search and back actions above a view pager of two
 * HallFragment children, one per listing type, tied to a tab strip. setupViews inflates the body,
 * wires the search icon and then calls setupPagerAndTabs, which fills the shared fragments list.
 * showTab and the search action both index into that list, so they rely on setupPagerAndTabs
 * having run. showTab turns a type string into a tab index and asks the matching child to refresh.
 */
package com.melnoren.auction.home.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import adapter.HallPagerAdapter
import com.melnoren.app.base.activity.BaseTitleFragment
import com.melnoren.app.common_presenter.CommonPresenter
import com.melnoren.auction.R
import com.melnoren.auction.home.activity.MainActivity
import com.melnoren.auction.home.presenter.HallPresenter
import com.flyco.tablayout.listener.OnTabSelectListener
import kotlinx.android.synthetic.main.fragment_offer_home_layout.*
import kotlinx.android.synthetic.main.hall_home_title_layout.*
import app.download.ThrottledClickListener

/**
 * 拍卖大厅
 * */
class HallHomeFragment : BaseTitleFragment<HallPresenter>() {
    /**
     * Filled in the same order as tabTitleResIds, so a tab index is also an index into this list
     * and into the pager adapter.
     */
    private val fragments = arrayListOf<Fragment>()

    /**
     * 选项卡标题资源数组[个人车源 优质车源]
     */
    private var tabTitleResIds = arrayOf(
        R.string.auction_hall_personal_cars,
        R.string.auction_hall_quality_cars
    )

    /**当前选择的tab**/
    private var currentTab = 0

    override fun shouldShowBackButton(): Boolean {
        return false
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun createPresenter(): HallPresenter {
        // CommonPresenter is tied to the lifecycle and starts loading the city list, but only the
        // HallPresenter is returned and kept.
        val commonPresenter = CommonPresenter(this)
        lifecycle.addObserver(commonPresenter)
        commonPresenter.loadCityList()
        return HallPresenter(this)
    }

    /**设置頁面及tabLayout**/
    fun setupPagerAndTabs() {

        // These adds must stay in the order of tabTitleResIds, because showTab finds an index by
        // title resource and uses it on this list.
        fragments.add(createTabFragment("AUCTION_OPERATE_PERSONAL"))
        fragments.add(createTabFragment("AUCTION_OPERATE_QUALITY"))

        auction_vp_offer?.adapter = HallPagerAdapter(childFragmentManager, fragments)
        // A limit equal to the tab count (2) keeps both pages alive, so showTab can reach an
        // existing child to refresh.
        auction_vp_offer?.offscreenPageLimit = tabTitleResIds.size

        val titles = tabTitleResIds.map { resources.getString(it) }.toTypedArray()
        if (auction_vp_offer != null) {
            auction_home_tab?.setViewPager(auction_vp_offer, titles)
        }

        // currentTab starts at 0 and only a tab tap changes it, so this guard keeps it within the
        // two titles.
        if (currentTab < tabTitleResIds.size) {
            auction_home_tab?.currentTab = currentTab
        }

        auction_home_tab?.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Stored so the search action can fall back to it when the pager view is null.
                currentTab = position
                auction_vp_offer?.setCurrentItem(position, false)
            }

            override fun onTabReselect(position: Int) {
                //无需实现
            }
        })
    }


    override fun getCustomTitleLayout(): Int {
        return R.layout.hall_home_title_layout
    }

    /**拍卖 大厅子界面创建
     * @param fragmentType 拍卖大厅的类型**/
    fun createTabFragment(fragmentType: String): Fragment {
        val bundle = Bundle()
        bundle.putString(FRAGMENT_TYPE_KEY, fragmentType)
        return HallFragment().apply {
            arguments = bundle
        }
    }

    /**切换到指定类型的tab并刷新对应子界面**/
    fun showTab(showType: String) {
        // Any type other than the quality one falls to the personal tab. For example,
        // "AUCTION_OPERATE_TO_HOME" gives index 0, while "AUCTION_OPERATE_QUALITY" gives index 1.
        val tabIndex = when (showType) {
            "AUCTION_OPERATE_QUALITY" -> {
                tabTitleResIds.indexOf(R.string.auction_hall_quality_cars)
            }

            else -> {
                tabTitleResIds.indexOf(R.string.auction_hall_personal_cars)
            }
        }

        // If the pages or views are not set up yet, the call does nothing.
        if (fragments.isNotEmpty() && tabIndex < fragments.size && auction_vp_offer != null && auction_home_tab != null) {
            auction_vp_offer?.setCurrentItem(tabIndex)
            auction_home_tab?.currentTab = tabIndex
            (fragments[tabIndex] as? HallFragment)?.refreshIfLoaded()
        }
    }

    override fun setupViews(view: View, savedInstanceState: Bundle?) {
        super.setupViews(view, savedInstanceState)
        val inflate = View.inflate(requireContext(), R.layout.fragment_offer_home_layout, null)
        addRootView(inflate)
        hideTitle()

        hideTitleBottomLine()

        // Picks the child on screen: the pager's current item, which a tab tap and showTab both set.
        setRightImage(R.mipmap.title_icon_search) {
            ((fragments[auction_vp_offer?.currentItem ?: currentTab]) as HallFragment).openSearch()
        }

        setupPagerAndTabs()
    }

    override fun loadData() {
        super.loadData()
        // The back action asks MainActivity to switch to home. Under any other host activity the
        // cast gives null and the tap does nothing.
        setBackClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                (requireActivity() as? MainActivity)?.handleOperate("AUCTION_OPERATE_TO_HOME")
            }
        })
    }

    companion object {
        /**
         * Key under which each child's type string is stored in its arguments.
         */
        const val FRAGMENT_TYPE_KEY = "AUC_FRAGMENT_TYPE"
    }
}
