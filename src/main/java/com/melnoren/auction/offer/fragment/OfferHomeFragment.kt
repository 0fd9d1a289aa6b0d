/*
 * Shows six OfferFragment pages in a ViewPager that is driven by a tab strip, and each page gets
 * its own order-status code in its arguments. setupViews inflates the layout and fills the
 * fragment list, and initListeners reads the requested start tab from the arguments. The adapter,
 * the tab binding and both listeners are wired only in onFirstResume, so the list must be filled
 * before then. The pageLoaded map tracks which pages have been shown, and a page calls reloadData
 * only when it is selected again after its first visit.
 */
package com.melnoren.auction.offer.fragment

import android.os.Bundle
import android.view.View
import androidx.collection.arrayMapOf
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.download.ThrottledClickListener
import com.melnoren.app.base.activity.BaseTitleFragment
import com.melnoren.auction.R
import com.melnoren.auction.home.activity.MainActivity
import com.melnoren.auction.offer.presenter.MyOfferPresenter
import com.flyco.tablayout.listener.OnTabSelectListener
import kotlinx.android.synthetic.main.fragment_offer_home_layout.*
import adapter.HallPagerAdapter

/**
 *@description 车源出价聚合页面
 */
class OfferHomeFragment: BaseTitleFragment<MyOfferPresenter>() {

    companion object{
        const val KEY_FRAGMENT_INDEX = "AUC_FRAGMENT_INDEX"
    }

    /**
     * The order of this list is the page order, and it must match tabTitles index for index.
     */
    private val fragments = arrayListOf<Fragment>()
    private val tabTitles = arrayOf("竞拍中", "成交确认中", "待成交", "待付款", "成交", "竞拍失败")

    /**
     * Flags per position; a false flag means the page has not been shown yet and handles its own
     * first load.
     */
    private val pageLoaded = arrayMapOf(
        0 to false,
        1 to false,
        2 to false,
        3 to false,
        4 to false,
        5 to false,
        6 to false
    )

    /**
     * The start tab requested through the arguments, or 0 when no arguments are set.
     */
    private var tabIndex = 0
    override fun setupViews(root: View, savedInstanceState: Bundle?) {
        super.setupViews(root, savedInstanceState)
        val content = View.inflate(requireContext(), R.layout.fragment_offer_home_layout, null)
        addRootView(content)
        setTitle("我的出价")

        hideTitleBottomLine()
        initFragments()
    }

    override fun createPresenter(): MyOfferPresenter = MyOfferPresenter(this)

    override fun initListeners() {
        super.initListeners()
        val bundle = arguments
        if (bundle != null) {
            tabIndex = requireArguments().getInt(KEY_FRAGMENT_INDEX, 0)
        }
    }

    override fun loadData() {
        super.loadData()
        // Asks the hosting MainActivity to go home; under any other activity the safe cast gives
        // null and the click does nothing.
        setBackClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                (requireActivity() as? MainActivity)?.handleOperate("AUCTION_OPERATE_TO_HOME")
            }
        })
    }

    override fun onFirstResume() {
        super.onFirstResume()
        auction_offer_tab?.visibility = View.VISIBLE

        auction_vp_offer?.adapter = HallPagerAdapter(childFragmentManager, fragments)
        // A limit equal to the page count keeps all six pages alive while the user switches tabs.
        auction_vp_offer?.offscreenPageLimit = tabTitles.size
        auction_offer_tab?.setViewPager(auction_vp_offer, tabTitles)
        // An out-of-range value is ignored; for example, 7 fails 7 < 6 and the pager keeps its
        // default page.
        if (tabIndex < tabTitles.size) {
            auction_offer_tab?.currentTab = tabIndex
        }
        // Marks the starting page as shown, so a later return to it counts as a reload rather than
        // a first visit.
        pageLoaded[auction_vp_offer?.currentItem ?: 0] = true
        auction_offer_tab?.setOnTabSelectListener(object : OnTabSelectListener{
            override fun onTabSelect(position: Int) {
                // Passing false jumps to the page without the scroll animation.
                auction_vp_offer?.setCurrentItem(position, false)
            }

            override fun onTabReselect(position: Int) {
                // do nothing
            }

        })
        auction_vp_offer?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Example: start on 0, then select 2, whose flag is not yet true, so it is only
                // marked; back on 0 the flag is true, so reloadData runs.
                if (pageLoaded[position] == true) {
                    (fragments[position] as OfferFragment).reloadData()
                }
                pageLoaded[position] = true
                // Keeps the tab strip in step when the user changes pages by swiping.
                auction_offer_tab?.currentTab = position
                // The background is cleared on the first selection; after that it is null and this
                // is skipped.
                if (auction_vp_offer?.background != null) {
                    auction_vp_offer?.background = null
                }
            }

        })
    }

    /**
     * Appends one page per tab in tab order; each call adds six more entries.
     */
    fun initFragments() {
        fragments.add(createOfferFragment(20))
        fragments.add(createOfferFragment(30))
        fragments.add(createOfferFragment(31))
        fragments.add(createOfferFragment(40))
        fragments.add(createOfferFragment(60))
        fragments.add(createOfferFragment(70))
    }

    private fun createOfferFragment(orderStatus: Int): Fragment {
        val bundle = Bundle().apply {
            // The page's order-status code is stored under AUC_ORDER_STATUS in its arguments.
            putInt("AUC_ORDER_STATUS", orderStatus)
        }
        return OfferFragment().apply {
            arguments = bundle
        }
    }

    override fun shouldShowBackButton(): Boolean = false

    override fun isLightStatusBar(): Boolean = false

}
