/*
 * Builds region picker lists from a region array parsed from a bundled JSON asset and cached in
 * the presenter. loadProvinces is the only method that fills the cache, so it has to run before
 * the level-2 and level-3 loaders, which filter the cached array by level and parent_id. Until
 * then they find the initial empty list and return an empty group. Each loader puts its matches
 * into a single GroupEntity with empty id and name strings and passes the one-element list to the
 * callback synchronously.
 */
package app.dealer.region

import android.content.Context
import app.base.BasePresenter2
import app.common.CommonUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melnoren.app.bean.city.GroupEntity
import com.melnoren.app.bean.city.SourceCityBean
import com.melnoren.app.common_bean.SelectRegionEntity
import com.melnoren.app.mine.contract.CarDealerContract

/**
 * 地域选择presenter
 */
class CarDealerRegionPresenter(context: Context) : BasePresenter2<CarDealerContract.View>(context) {
    override fun initialize() {
    }

    /**
     * 缓存的全部地域数据
     */
    private var cities: List<SourceCityBean>? = arrayListOf()

    /**
     * 选择地域的[列表]数据，parent_id为brandId的二级地域列表
     */
    fun loadSeriesByBrand(brandId: String, callBack: (list: List<GroupEntity>) -> Unit) {
        //列表中只有一个分组，所以GroupEntity的size为1
        val list: MutableList<GroupEntity> = arrayListOf()
        // The group is added to the list before it is filled; later adds land in the list's only
        // element because it holds the same object.
        val group = GroupEntity("", "", arrayListOf())
        list.add(group)

        // An entry matches only with level "2" and a parent_id equal to brandId, so level-3
        // children of that id are left out. Matches keep the order they have in the asset.
        for (city in cities!!){
            if (city.level == "2" && city.parent_id == brandId){
               group.commonKeyValues.add(SelectRegionEntity(city.id, city.name, city.region_code))
           }
        }
        // The callback runs on the caller's thread before this method returns.
        callBack.invoke(list)
    }

    /**
     * 选择地域的[列表]数据，parent_id为seriesId的三级地域列表
     */
    fun loadModelsBySeries(seriesId: String, callBack: (list: List<GroupEntity>) -> Unit) {
        //列表中只有一个分组，所以GroupEntity的size为1
        val list: MutableList<GroupEntity> = arrayListOf()
        val group = GroupEntity("", "", arrayListOf())
        list.add(group)

        for (city in cities!!){
            // Same filter as the level-2 loader, but with level "3" and seriesId as the parent.
            if (city.level == "3" && city.parent_id == seriesId){
                group.commonKeyValues.add(SelectRegionEntity(city.id, city.name, city.region_code))
            }
        }
        callBack.invoke(list)
    }


    /**
     * 选择地域的[列表]数据，一级地域列表
     * 已有缓存时不再读取
     */
    fun loadProvinces(callBack: (list: List<GroupEntity>) -> Unit) {
        mView?.onLoading()
        // Loading is shown before the cache check. When the cache already holds data the asset
        // is not read again and the cached list is used.
        if (cities.isNullOrEmpty()){
            //读取本地的地域列表
            val defaultResponseString = CommonUtils.readAssetText("metadata_region.json")
            // The TypeToken gives Gson the full generic type, so the elements are parsed as
            // SourceCityBean.
            cities = Gson().fromJson(
                defaultResponseString, object : TypeToken<List<SourceCityBean>>() {}.type
            )
        }
        val list:MutableList<GroupEntity> = arrayListOf()
        val group = GroupEntity("","",arrayListOf())
        list.add(group)

        // Only level "1" entries become provinces; deeper levels stay in the cache for the other
        // loaders.
        for (city in cities!!) {
            if (city.level == "1") {
                group.commonKeyValues.add(SelectRegionEntity(city.id, city.name, city.region_code))
            }
        }
        callBack.invoke(list)
        // Loading is hidden only after the callback returns, so the indicator is still shown while
        // the callback runs.
        mView?.hideLoading()
    }

}
