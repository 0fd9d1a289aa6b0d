package app.common;

/**
 * APP 缓存的 key
 */
public class CacheKeys {

  /**
   * 登录用户手机号
   */
  public static final String loginUserPhone = "login_user_phone";
  /**
   * 登录用户名
   */
  public static final String loginUserAccount = "login_user_account";

  /**
   * 记录是否已经登录
   */
  public static final String loginAlreadyLoggedIn = "login_user_already_logged_in";

  /**
   * 记录用户协议id
   */
  public static final String showUserAgreementId = "SP_SHOW_USERAGREEMENT_ID";

  /**
   * 上传视频信息的时间
   */
  public static final String uploadVideoInfoTime = "sp_time_upload_video_info";

  /**
   * 二手车列表筛选 dasAccount 时间
   */
  public static final String usedCarFilterDasTime = "CACHE_USEDCAR_FILTER_DASACCOUNT_TIME";

  /**
   * 二手车客户列表筛选 dasAccount 时间
   */
  public static final String usedCarCustomerFilterDasTime = "CACHE_USEDCAR_CUSTOMER_LIST_FILTER_DASACCOUNT_TIME";

  /**
   * 上一次 e 币相关的时间
   */
  public static final String eCurrencyLastTime = "CACHE_LAST_TIME_E_CURRENCY";

  /**
   * Partner Cookie
   */
  public static final String partnerCookie = "partner_cookie";

  /**
   * 车辆图片位置初始化信息
   */
  public static final String carImgPositionInit = "CAR_IMG_POSITION_INIT_INFO";

  /**
   * 友盟的 deviceToken
   */
  public static final String umDeviceToken = "UM_device_token";

  /**
   * 不再提醒更新的版本
   */
  public static final String noRemindVersion = "sp_update_no_remind_version";

  /**
   * 唤起信息
   */
  public static final String arouseInfo = "ArouseInfo";
}
