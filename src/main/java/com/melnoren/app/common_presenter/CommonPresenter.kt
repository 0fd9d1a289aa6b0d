/*
 * Runs the shared network work for screens: it loads the city list and caches it grouped by
 * initial letter along with a deduplicated province list, checks for updates, and compresses a
 * picked image on an IO thread before uploading it as multipart. Each request is bound with
 * bindUntilDestroy and answered through a CrmSuccessObserver. That observer gets an error callback
 * taking two strings and a success callback taking the data, both supplied by small private
 * handler classes. compressAndUpload is the upload entry point. It calls uploadFile only after
 * compression emits a file, and the handlers hide the loading view when showLoading is true.
 */
package com.melnoren.app.common_presenter

import android.annotation.SuppressLint
import android.content.Context
import android.os.Message

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

import com.google.gson.Gson
import com.luck.picture.lib.entity.LocalMedia
import com.melnoren.app.common_bean.CheckUpdateBean
import com.melnoren.app.common_bean.Cities
import com.melnoren.app.common_bean.City
import com.melnoren.app.common_bean.CityItem
import com.melnoren.app.common_bean.CityProvinceUtil
import com.melnoren.app.common_bean.GetCityListModel
import com.melnoren.app.common_bean.KeyValueModel
import com.melnoren.app.common_bean.UploadPicResult
import com.melnoren.common_net.mvp.BasePresenter
import com.melnoren.common_net.mvp.IView

import app.commonapi.CommonApiProvider
import app.image.ImageUtils
import app.net.observer.CrmSuccessObserver
import toast.ToastUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.greenrobot.eventbus.EventBus

class CommonPresenter(view: IView) : BasePresenter<IView>(view) {

    /**
     * The pattern uses the default locale. It is only used to stamp Cities.saveTime.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    /**
     * "#" comes first, then A to Z, and this order fixes the order of the groups. Lowercasing "#"
     * leaves it unchanged, so it only matches spellings that start with "#".
     */
    private val letters = arrayOf("#", "A", "B", "C", "D" ,"E" , "F" , "G", "H", "I", "J", "K", "L" , "M" , "N" , "O", "P" , "Q" , "R", "S", "T", "U", "V", "W" , "X", "Y","Z")
    /**
     * The nested handler classes call showLoading and hideLoading through this reference, while
     * the observers get viewRef.
     */
    private var view: IView = view

    /**
     * 获取城市列表
     */
    fun loadCityList() {
        // These query parameters are the same on every call.
        val params = mapOf(
            "level" to "2",
            "reqSource" to "wholesaleApp"
        )
        CommonApiProvider.commonApi
            .getCityList(params)
            .bindUntilDestroy()
            .subscribe(CrmSuccessObserver(viewRef, false, "", { _, _ ->

            },
                { data ->
                    data?.let {
                        // The raw list is saved as JSON before grouping, so it is stored even when
                        // no letter matches.
                        CityProvinceUtil.saveCityDataByGetCityId(Gson().toJson(it))
                        var cityList = it
                        var items: ArrayList<CityItem> = ArrayList()
                        var cityNames: ArrayList<KeyValueModel> = ArrayList()

                        //按首字母分组城市
                        for (letter in letters){
                            if(hasCityMatching(letter, cityList)){
                                var item = CityItem()
                                item.letter = letter
                                var cities = ArrayList<City>()
                                for (c in cityList) {
                                    if (c.city_Spell.startsWith(letter.lowercase(Locale.getDefault()))) {
                                        var city = City()
                                        city.city_Id = c.city_Id
                                        // The display name comes from city_Short.
                                        city.city_Name = c.city_Short
                                        city.pvc_Id = c.pvc_Id
                                        cities.add(city)
                                    }
                                }
                                item.cities = cities
                                items.add(item)
                            }
                        }
                        // This fixed entry always stays first, ahead of every province.
                        cityNames.add(KeyValueModel("", "不限"))
                        for (c in cityList) {
                            val provinceModel = KeyValueModel(c.pvc_Id, c.pro_short)
                            // contains does a linear scan for each city. It keeps the first
                            // occurrence of each KeyValueModel, as judged by its equals, in
                            // first-seen order.
                            if (!cityNames.contains(provinceModel)) {
                                cityNames.add(provinceModel)
                            }
                        }
                        CityProvinceUtil.saveCityNames(cityNames)

                        // The message is posted after the names are saved but before Cities is
                        // saved, so subscribers may not see the new groups yet.
                        val msg = Message()
                        msg.what = 10000
                        EventBus.getDefault().post(msg)
                        // When there are no groups, saveCities is skipped and whatever was stored
                        // before is left alone.
                        if(!items.isEmpty()){
                            var cities = Cities()
                            cities.cityItems = items
                            cities.saveTime = dateFormat.format(Date())
                            CityProvinceUtil.saveCities(cities)
                        }
                    }
                }))
    }

    /**
     * It returns at the first match. An empty list gives false, so that letter gets no group.
     */
    private fun hasCityMatching(letter: String, cityList: List<GetCityListModel>): Boolean {
        for (c in cityList) {
            if (c.city_Spell.startsWith(letter.lowercase(Locale.getDefault()))) {
                return true
            }
        }
        return false
    }
    /**
     * 检查更新
     */
    fun checkUpdate2(
        requestSuccess: (CheckUpdateBean?) -> Unit,
        requestFailure: (msg: String) -> Unit,
        showLoading: Boolean
    ) {
        // showLoading controls both the observer's loading indicator and whether ErrorHandler
        // shows a toast.
        CommonApiProvider.commonApi
            .checkUpdate()
            .bindUntilDestroy()
            .subscribe(CrmSuccessObserver(
                viewRef, showLoading, "", ErrorHandler(requestFailure, showLoading!!),
                UpdateSuccessHandler(requestSuccess)
            ))
    }

    /**
     * The first argument is ignored. The second is passed to the caller and, when showToast is
     * true, also shown as a toast.
     */
    private class ErrorHandler(
        private val requestFailure: (msg: String) -> Unit,
        private val showToast: Boolean
    ) : Function2<String, String, Unit> {
        override fun invoke(p1: String, p2: String) {
            requestFailure(p2)
            if (showToast) {
                ToastUtil.show(p2)
            }
        }
    }

    /**
     * The data is passed on unchanged, including null.
     */
    private class UpdateSuccessHandler(
        private val requestSuccess: (CheckUpdateBean?) -> Unit
    ) : Function1<CheckUpdateBean?, Unit> {
        override fun invoke(data: CheckUpdateBean?) {
            requestSuccess(data)
        }
    }
    
    /**
     * This silences the lint warning about ignoring the Disposable from subscribe. This chain is
     * not bound with bindUntilDestroy.
     */
    @SuppressLint("CheckResult")
    fun compressAndUpload(
        context: Context,
        image: LocalMedia,
        requestSuccess: (UploadPicResult?) -> Unit,
        requestFailure: (msg: String) -> Unit,
        showLoading: Boolean? = true
    ) {
        // A null showLoading is treated the same as false.
        if (showLoading == true) {
            view.showLoading("图片压缩中...")
        }
        Observable.just(image)
            .observeOn(Schedulers.io())
            .map {
                // For example, "/sdcard/DCIM/a1b2.jpg" becomes "a1b2", and that name is used for
                // the cache file.
                val hashName = it.realPath.substringAfterLast("/").substringBeforeLast(".")
                // This changes the caller's LocalMedia, so its compressPath now points to the
                // cache file.
                it.compressPath = ImageUtils.createCacheFilePath(context, hashName)
                val file = File(it.compressPath)
                ImageUtils.compressAndSave(
                    it.realPath,
                    it.compressPath,
                    file,
                    2048
                )
                // The compressed target file is emitted, not the original image.
                file
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError {
                ToastUtil.show("图片压缩失败")
                it.printStackTrace()
                if (showLoading == true) {
                    view.hideLoading()
                }
            }
            .doOnNext {
                // The loading view is hidden here, and uploadFile shows it again with upload text.
                if (showLoading == true) {
                    view.hideLoading()
                }
            }
            .subscribe({
                uploadFile(showLoading, it, requestSuccess, requestFailure)
            }, { it.printStackTrace() })
    }
    
    private fun uploadFile(
        showLoading: Boolean? = true,
        file: File,
        requestSuccess: (UploadPicResult?) -> Unit,
        requestFailure: (msg: String) -> Unit
    ) {
        // The whole compressed file becomes one request body.
        val requestBody = file.asRequestBody(
            "multipart/form-data".toMediaType()
        )
        val files: MutableList<MultipartBody.Part> = ArrayList()
        // The server gets the file under the form field "file", named after the local cache file.
        val filePart = MultipartBody.Part.createFormData("file", file.name, requestBody)
        files.add(filePart)
        files.add(MultipartBody.Part.createFormData("type", "3"))
        files.add(MultipartBody.Part.createFormData("ext", file.extension))
        if (showLoading == true) {
            view.showLoading("图片上传中...",true)
        }
        CommonApiProvider.commonApi
            .uploadPic(files)
            .bindUntilDestroy()
            .subscribe(
                CrmSuccessObserver(
                    viewRef, false, "",
                    UploadErrorHandler(requestFailure, showLoading,this@CommonPresenter),
                    UploadSuccessHandler(requestSuccess, showLoading,this@CommonPresenter)
                )
            )
    }

    /**
     * It calls the caller first and then hides the loading view. Because the nested class is not
     * inner, it reaches the view through the presenter.
     */
    private class UploadSuccessHandler(
        private val requestSuccess: (UploadPicResult?) -> Unit,
        private val showLoading: Boolean?,
        private val  presenter: CommonPresenter,
    ) : Function1<UploadPicResult?, Unit> {
        override fun invoke(p1: UploadPicResult?) {
            requestSuccess(p1)
            if (showLoading == true) {
                presenter.view.hideLoading()
            }
        }
    }

    /**
     * It only passes the message on and hides the loading view. Unlike ErrorHandler, it never
     * shows a toast.
     */
    private class UploadErrorHandler(
        private val requestFailure: (msg: String) -> Unit,
        private val showLoading: Boolean?,
        private val presenter: CommonPresenter,
    ) :
        Function2<String, String, Unit> {
        override fun invoke(p1: String, p2: String) {
            requestFailure(p2)
            if (showLoading == true) {
                presenter.view.hideLoading()
            }
        }
    }
}
