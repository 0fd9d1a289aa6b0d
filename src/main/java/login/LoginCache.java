package login;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/**
 * What a login in progress keeps: the captcha key (sp_key_login_uuid) and when the SMS code was asked for
 * (sp_key_login_count_down).
 */
public class LoginCache {

    private static final LoginCache INSTANCE = new LoginCache();

    public static LoginCache getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences("login_cache", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return prefs().getString(key, "");
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /** Stores the current time in milliseconds under key. */
    public void putCurrentTime(String key) {
        prefs().edit().putString(key, String.valueOf(System.currentTimeMillis())).apply();
    }

    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
