/*
 * Shared constants: default signing prefix and suffix that CommonUtils.buildSignature uses when
 * LoginManager supplies none, request status codes, a log tag, the asset file name and stored-map
 * keys that ConfigManager reads configuration from, and event names for the app's event bus.
 */
package app.common;

public class Constants {
    /**
     * 网络请求相关参数
     */
    public static final String SIGN_PREFIX = "SIGN_PREFIX_PLACEHOLDER";
    /**
     * Appended after the payload before the joined text is uppercased and hashed.
     */
    public static final String SIGN_SUFFIX = "SIGN_SUFFIX_PLACEHOLDER";
    public static final String CLIENT_TYPE = "2";//2 客户端
    public static final int STATUS_REQUEST_TIMEOUT = 408;//请求超时
    /**
     * 指定result错误
     */
    public final static int RESULT_CODE_ERROR = 1002;
    /**
     * log
     */
    public final static String APP_LOG_TAG = "ep_partner";


    /**
     * asset 配置相关文件及key
     */
    public final static String CONFIG_TEXT_FILE = "config_text";
    /**
     * Name and value keys passed to SpManager.getMap when ConfigManager falls back to the stored
     * configuration map.
     */
    public final static String CONFIG_NAME_KEY = "CONFIG_DATA_NAME";
    public final static String CONFIG_VALUE_KEY = "CONFIG_DATA_KEY";

    /**
     * 总线参数
     */
    //用户变更
    public final static String EVENT_USER_CHANGED = "event_user_changed";
    //外部弹窗
    public final static String EVENT_ALERT_MESSAGE = "event_alert_message";

}
