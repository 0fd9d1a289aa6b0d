/*
 * Keeps the session in one private SharedPreferences file, app_cache, which prefs() fetches again
 * on each call. Objects are stored as Gson JSON and read back with their class, and strings are
 * stored as given. Writes use apply, so the disk write is queued without blocking, while later
 * reads in the same process see the new values at once.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.melnoren.app.bean.LoginInfoBean;
import com.melnoren.app.bean.mine.BelongCarDealerInfo;

/**
 * The session: the login token and user that the login stores, the offline copies of replies, the client
 * configuration and the car dealer's info.
 */
public class AppCache {

    private static final String KEY_TOKEN = "login_token";
    private static final String KEY_USER = "login_user";
    private static final String KEY_CLIENT_CONFIG = "client_base_config";
    private static final String KEY_CAR_DEALER = "car_dealer_info";
    /**
     * A cached reply is stored under this prefix plus the caller's key, so "auction" becomes
     * "data_auction" and cannot clash with the session keys.
     */
    private static final String PREFIX_DATA = "data_";

    private static SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences("app_cache", Context.MODE_PRIVATE);
    }

    /** Keeps the token and the user of a successful login. */
    public static void saveLoginInfo(LoginInfoBean info) {
        prefs().edit().putString(KEY_TOKEN, info.getToken())
                .putString(KEY_USER, new Gson().toJson(info.getUser())).apply();
    }

    /**
     * Logout removes the dealer info along with the token and user; the client config and cached
     * replies stay.
     */
    public static void clearLoginInfo() {
        prefs().edit().remove(KEY_TOKEN).remove(KEY_USER).remove(KEY_CAR_DEALER).apply();
    }

    public static String getLoginToken() {
        return prefs().getString(KEY_TOKEN, null);
    }

    public static LoginInfoBean.UserBean getLoginUser() {
        String json = prefs().getString(KEY_USER, null);
        // Returns null when no user was saved, for example after clearLoginInfo.
        return json == null ? null : new Gson().fromJson(json, LoginInfoBean.UserBean.class);
    }

    public static String getCacheData(String key) {
        return prefs().getString(PREFIX_DATA + key, null);
    }

    public static void putCacheData(String key, String data) {
        prefs().edit().putString(PREFIX_DATA + key, data).apply();
    }

    public static String getClientBaseConfig() {
        return prefs().getString(KEY_CLIENT_CONFIG, null);
    }

    public static BelongCarDealerInfo getCarDealerInfo() {
        String json = prefs().getString(KEY_CAR_DEALER, null);
        return json == null ? null : new Gson().fromJson(json, BelongCarDealerInfo.class);
    }

    public static void saveCarDealerInfo(BelongCarDealerInfo info) {
        prefs().edit().putString(KEY_CAR_DEALER, new Gson().toJson(info)).apply();
    }
}
