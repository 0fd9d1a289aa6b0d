/*
 * Fetches the auction hall list and the filter dictionaries through AuctionApi, with each request
 * tied to the view's lifetime through bindUntilDestroy. A successful dictionary load is split into
 * two shared lists, sortItems and filterGroups. createSortPopup and createFilterPopup later hand
 * those lists to their popups, so the popups should be built after that load has succeeded. Hall
 * results and error messages pass straight to the caller's callbacks.
 */
package com.melnoren.auction.home.presenter

import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ObjectUtils
import com.melnoren.app.common_bean.FilterDictionaryItemBean
import com.melnoren.auction.home.bean.AuctionHallResponseBean
import com.melnoren.common_net.mvp.BasePresenter
import com.melnoren.common_net.mvp.IView
import app.net.observer.CrmFieldSuccessObserver
import app.net.observer.CrmSuccessObserver
import dropdown.FilterGridPopup
import filter.dropdown.GridConfig
import filter.dropdown.ListFilterConfig
import filter.dropdown.ListFilterPopup
import filter.model.FilterLayout
import filter.model.FilterOption
import filter.model.MoreFilterData
import api.AuctionApi

class HallPresenter(
    var view: IView,
) : BasePresenter<IView>(view) {
    /**
     * Sort choices come from "PX" dictionary entries, and buildFilters only appends to this list,
     * so each successful load adds to what earlier loads left here.
     */
    var sortItems: MutableList<FilterOption> = mutableListOf()
    /**
     * Holds one filter group for each non-sort dictionary entry that passes the checks in
     * buildFilters, and it is also only appended to.
     */
    var filterGroups: MutableList<MoreFilterData> = mutableListOf()

    fun loadAuctionHall(
        isRefresh: Boolean = false,
        params: Map<String, Any?>,
        requestSuccess: ((AuctionHallResponseBean?) -> Unit),
        requestFailure: ((String?) -> Unit)
    ) {
        // isRefresh is passed to the observer unchanged. On success the bean is handed on, and on
        // a field failure only its message is handed on, dropping the first callback argument.
        AuctionApi.getInstance().getAuctionHallList(params)
            .bindUntilDestroy()
            .subscribe(CrmFieldSuccessObserver(
                getViewRef(),
                isRefresh,
                mSuccessCallback = { bean, _ ->
                    requestSuccess(bean)
                },
                fieldCallback = { _, msg ->
                    requestFailure(msg)
                }
            ))
    }


    fun loadFilterDictionaries(
        pageType: String,
        requestSuccess: ((List<FilterDictionaryItemBean>?) -> Unit)
    ) {
        // pageType is not sent with the request and only decides, inside buildFilters, whether
        // "BLJ" entries are kept. The lists are filled before requestSuccess runs, so that
        // callback can already build the popups.
        AuctionApi.getInstance().getFilterDictionaryList(mapOf("type" to "0"))
            .bindUntilDestroy()
            .subscribe(CrmSuccessObserver(getViewRef(), false,
                mSuccessCallback = {
                    buildFilters(pageType, it)
                    requestSuccess(it)
                }
            ))
    }

    // "PX" entries fill the sort list; the others become filter groups, "BLJ" only on the operate-quality page
    private fun buildFilters(
        pageType: String?,
        list: List<FilterDictionaryItemBean>?
    ) {
        list?.let {
            list.forEach {
                if (it.type.contentEquals("PX")) {
                    sortItems.addAll(it.dictionarys.map {
                        FilterOption(
                            key = it.dictionaryKey,
                            display = it.dictionaryValue
                        )
                    })
                    // Sort entries return before the emptiness check below, so a "PX" entry with
                    // an empty dictionarys list just adds nothing.
                    return@forEach
                }
                // An entry missing its type, typeName or options is dropped, so for example an
                // entry with an empty typeName never becomes a group.
                if(!ObjectUtils.isNotEmpty(it.type)  || !ObjectUtils.isNotEmpty(it.typeName)  || !ObjectUtils.isNotEmpty(it.dictionarys) ){
                   return@forEach
                }
                if(it.type.contentEquals("BLJ")){
                    // For any other pageType, a "BLJ" entry matches no branch of the when and is
                    // dropped.
                    when(pageType){
                        "AUCTION_OPERATE_QUALITY" -> {
                            filterGroups.add(
                                MoreFilterData(
                                    filterData = it.dictionarys.map { option ->
                                        FilterOption(
                                            key = option.dictionaryKey,
                                            display = option.dictionaryValue
                                        )
                                    } as MutableList<FilterOption>,
                                    filterKey = it.type,
                                    filterTitle = it.typeName
                                )
                            )
                        }
                    }
                }else{
                    filterGroups.add(
                        MoreFilterData(
                            filterData = it.dictionarys.map { option ->
                                FilterOption(
                                    key = option.dictionaryKey,
                                    display = option.dictionaryValue
                                )
                            } as MutableList<FilterOption>,
                            filterKey = it.type,
                            filterTitle = it.typeName
                        )
                    )
                }
            }
        }
    }


    fun createFilterPopup(activity: FragmentActivity): FilterGridPopup {
        // Lays the filter options out three per row.
        return FilterGridPopup(
            activity,
            GridConfig(
                spanCount = 3,
            )
        ).apply {
            setFilterData(filterGroups)
        }
    }

    fun createSortPopup(activity: FragmentActivity): ListFilterPopup {
        return ListFilterPopup(activity).apply {
            configListFilter(
                ListFilterConfig(
                    filterKey = "sortType",
                    childViewType = FilterLayout.LINEAR,
                )
            )
            setData(sortItems, true)
        }
    }
}
