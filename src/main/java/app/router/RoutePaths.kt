/*
 * Route path constants used with NavigationHelper; each must match the path registered on its
 * target class.
 */
package app.router

object RoutePaths {

    /**
     * ARouter takes the first path segment as the group, so these three resolve in the app group.
     */
    const val SelectUsedCarBrandPath = "/app/SelectUsedCarBrandActivity"

    const val ImagesEnlargeScanPath = "/app/ImagesEnlargeScanActivity"

    const val loginPath = "/app/LoginActivity"


    const val CommonSearchPath = "/lib_common/CommonSearchActivity"

    const val CommonPdfPath = "/lib_common/CommonPdfActivity"


    /**
     * The JSBridge entries point at service implementations, which navigateForObject fetches as
     * objects rather than opening them as screens.
     */
    const val JSBridgeSystemUtilPath = "/partner/JSBridgeSystemUtilServiceImpl"

    const val JSBridgeUserInfoUtilPath = "/app/JSBridgeUserInfoUtilServiceImpl"

    const val JSBridgeUtilPath = "/partner/JSBridgeUtilServiceImpl"

    const val selectCityPath = "/partner/SelectCityActivity"

    const val JsWebViewPath = "/partner/JSWebView"

    const val VipSettingPath = "/vip/SettingActivity"

    const val AuctionMainPath = "/auction/AuctionMainActivity"

    const val CarDetailPath = "/auction/CarDetailActivity"

    // 拍卖车辆报告v1
    const val AuctionVehicleOldReportPath = "/auction/AuctionVehicleOldReportActivity"

    // 拍卖车辆报告v2
    const val AuctionVehicleReportPath = "/auction/AuctionVehicleReportActivity"

}
