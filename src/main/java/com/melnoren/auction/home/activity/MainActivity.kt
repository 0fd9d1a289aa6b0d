/*
 * Hosts the auction section's four tab pages in a ViewPager that is kept in step with a tab bar.
 * initView builds the fragments and tab entries from parallel arrays and opens the tab passed in
 * the intent. The listeners set up in initListener make a tap move the pager and restyle the
 * system bars for the page being shown. start() closes any open instance of this screen and of the
 * car detail screen before launching a new one. handleOperate lets other code switch tabs, or open
 * the follow list, by a command string.
 */
package com.melnoren.auction.home.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import adapter.HallPagerAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ActivityUtils
import com.gyf.immersionbar.ImmersionBar
import com.melnoren.app.base.activity.BaseTitleActivity
import com.melnoren.app.common_bean.TabEntityBean
import com.melnoren.app.common_presenter.CommonPresenter
import com.melnoren.auction.R
import com.melnoren.auction.home.fragment.HallHomeFragment
import com.melnoren.auction.index.fragment.IndexFragment
import com.melnoren.auction.mine.activity.MyFollowActivity
import com.melnoren.auction.mine.fragment.MineFragment
import com.melnoren.auction.offer.fragment.OfferHomeFragment
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import kotlinx.android.synthetic.main.activity_main_layout.*

@Route(path = "/auction/AuctionMainActivity")
class MainActivity : BaseTitleActivity<CommonPresenter>() {

    // The order matters: index i here is the page for tab i, and updateImmersionBar and
    // handleOperate index into this list by tab position.
    private val fragments = ArrayList<Fragment>()
    private val tabEntities = ArrayList<CustomTabEntity>()
    // This array and the two icon arrays run in parallel, with one entry per tab, and they must
    // keep the same order as fragments.
    private val titleResIds = arrayOf(
        R.string.auction_index,
        R.string.auction_hall,
        R.string.auction_sell_price,
        R.string.auction_mine
    )

    private val unselectedIcons = intArrayOf(
        R.mipmap.ic_tab_index_normal, R.mipmap.ic_tab_hall_normal,
        R.mipmap.auction_tab_sell_price_normal, R.mipmap.auction_tab_mine_normal

    )
    private val selectedIcons = intArrayOf(
        R.mipmap.ic_tab_index_selected, R.mipmap.ic_tab_hall_selected,
        R.mipmap.auction_tab_sell_price_selected, R.mipmap.auction_tab_mine_selected
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inflateContent(R.layout.activity_main_layout)

    }

    public override fun createPresenter(): CommonPresenter {
        return CommonPresenter(this)
    }

    companion object {
        const val EXTRA_PAGE_TAB_INDEX = "page_tab_index"
        /**
         * Positions match the order in initView: index 0, hall 1, offer 2, mine 3.
         */
        const val TAB_INDEX_OFFER = 2
        const val EXTRA_OFFER_TAB_INDEX = "page_offer_tab_index"

        const val TAB_INDEX_HALL = 1

        const val TAB_MAX_COUNT = 5
        const val TAB_COUNT = 4

        const val TAB_INDEX_INDEX = 0

        const val OPERATE_PERSONAL = "AUCTION_OPERATE_PERSONAL"
        const val OPERATE_QUALITY = "AUCTION_OPERATE_QUALITY"
        const val OPERATE_TO_HOME = "AUCTION_OPERATE_TO_HOME"
        const val OPERATE_SUBSCRIBE = "AUCTION_OPERATE_SUBSCRIBE"

        fun start(context: Context, tabIndex: Int, offerTabIndex: Int) {
            // Finishing the existing instance means the new launch reads fresh extras in initView
            // rather than an old screen staying on top.
            if (ActivityUtils.isActivityExistsInStack(MainActivity::class.java)) {
                ActivityUtils.finishActivity(MainActivity::class.java)
            }
            if (ActivityUtils.isActivityExistsInStack(CarDetailActivity::class.java)) {
                ActivityUtils.finishActivity(CarDetailActivity::class.java)
            }

            context.startActivity(Intent(context, MainActivity::class.java).apply {
                putExtra(EXTRA_PAGE_TAB_INDEX, tabIndex)
                // NEW_TASK is required so that start can be called with a Context that is not an
                // Activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra(EXTRA_OFFER_TAB_INDEX, offerTabIndex)
            })
        }

    }

    // The mine page draws under the status bar with light icons, and every other page fits the
    // system windows with dark status bar text. An index outside 0..3 throws here.
    private fun updateImmersionBar(index: Int) {
        if (fragments[index] is MineFragment) {
            ImmersionBar.with(this@MainActivity)
                .keyboardEnable(true).fitsSystemWindows(false).statusBarDarkFont(false, 0.2f).navigationBarDarkIcon(false, 0.2f).init()
        } else {
            ImmersionBar.with(this@MainActivity)
                .keyboardEnable(true).fitsSystemWindows(true).statusBarDarkFont(true, 0.2f).navigationBarDarkIcon(false, 0.2f).init()
        }
    }

    private fun createOfferFragment(tabIndex: Int): Fragment {
        return OfferHomeFragment().apply {
            arguments = Bundle().apply {
                // The offer page reads its starting sub-tab from the AUC_FRAGMENT_INDEX argument.
                putInt("AUC_FRAGMENT_INDEX", tabIndex)
            }
        }
    }

    override fun initListener() {
        super.initListener()
        auction_tab_layout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                auction_tab_layout.currentTab = position
                // Moving the pager also fires onPageSelected below, so the bar style is updated
                // from both paths.
                auction_vp.currentItem = position
                updateImmersionBar(position)
            }

            override fun onTabReselect(position: Int) {
            }
        })

        auction_vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                updateImmersionBar(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

    }

    override fun initView() {
        super.initView()
        hideAppBar()
        // Both indices default to 0 when they are absent, which opens the index tab and the offer
        // page's first sub-tab.
        val tabIndex = intent.getIntExtra(EXTRA_PAGE_TAB_INDEX, 0)
        val offerTabIndex = intent.getIntExtra(EXTRA_OFFER_TAB_INDEX, 0)
        fragments.add(IndexFragment())
        fragments.add(HallHomeFragment())
        fragments.add(createOfferFragment(offerTabIndex))
        fragments.add(MineFragment())

        for (i in titleResIds.indices) {
            tabEntities.add(
                TabEntityBean(
                    resources.getString(titleResIds[i]),
                    selectedIcons[i],
                    unselectedIcons[i]
                )
            )
        }

        auction_tab_layout.setTabData(tabEntities)

        auction_vp.adapter = HallPagerAdapter(supportFragmentManager, fragments)
        // With a limit equal to the page count, every page stays alive, so the instances held in
        // fragments remain the ones shown.
        auction_vp.offscreenPageLimit = fragments.size
        auction_vp.setScanScroll(false)
        // The tab bar and the pager are set separately because neither one updates the other when
        // it is changed in code.
        auction_tab_layout.currentTab = tabIndex
        auction_vp.currentItem = tabIndex
    }

    fun handleOperate(operateType: String) {
        when (operateType) {
            OPERATE_TO_HOME -> {
                // The tab is looked up by its title so that this code keeps working if the tab
                // order changes; the lookup gives 0 here.
                val tabIndex = titleResIds.indexOf(R.string.auction_index)
                auction_tab_layout.currentTab = tabIndex
                auction_vp.currentItem = tabIndex
            }
            OPERATE_SUBSCRIBE -> {
                MyFollowActivity.start(this)
            }
            OPERATE_PERSONAL -> {
                // The lookup resolves to the hall tab, at position 1; the personal sub-tab is then
                // chosen inside that fragment.
                val tabIndex = titleResIds.indexOf(R.string.auction_hall)
                auction_tab_layout.currentTab = tabIndex
                auction_vp.currentItem = tabIndex
                // The type check guards the cast in case the hall position ever holds a different
                // fragment.
                if (fragments[tabIndex] is HallHomeFragment) {
                    (fragments[tabIndex] as? HallHomeFragment)?.showTab(OPERATE_PERSONAL)
                }

            }
            OPERATE_QUALITY -> {
                // This case is the same as OPERATE_PERSONAL except that it asks the hall fragment
                // for the quality sub-tab.
                val tabIndex = titleResIds.indexOf(R.string.auction_hall)
                auction_tab_layout.currentTab = tabIndex
                auction_vp.currentItem = tabIndex
                if (fragments[tabIndex] is HallHomeFragment) {
                    (fragments[tabIndex] as? HallHomeFragment)?.showTab(OPERATE_QUALITY)
                }
            }
        }
    }

}
