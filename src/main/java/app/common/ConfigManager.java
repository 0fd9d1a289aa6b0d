/*
 * Resolves the client configuration as a string map by checking three sources in order: the server
 * config cached in AppCache, then the map stored through SpManager, then a bundled asset text file
 * parsed as JSON. getString reads one key from that map and falls back to a default when the key,
 * the map or the value is blank. The map is rebuilt on every getString call.
 */
package app.common;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.melnoren.app.MspcApplication;
import common.SpManager;

import java.util.HashMap;
import java.util.Map;

public class ConfigManager {

    public final static String COOKIE_HTML_WRITE_KEY = "epHtmlWriteInCookieAllForClient";
    public final static String TXT_EXTENSION = ".txt";

    /**
     * Created lazily without synchronization, and the field is public and mutable.
     */
    public static ConfigManager instance;

    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public Map<String, String> getConfigMap() {
        Map<String, String> maps = null;
        String clientBaseConfig = AppCache.getClientBaseConfig();//服务端的配置 和asset的配置键名称不一样
        if (clientBaseConfig != null) {
            maps = JSON.parseObject(clientBaseConfig, HashMap.class);
        } else {
            maps = (HashMap) SpManager.getInstance().getMap(MspcApplication.getInstance().getApplicationContext(), Constants.CONFIG_NAME_KEY, Constants.CONFIG_VALUE_KEY);
            // 如果shared_prefs 为空的话,则使用底层asset的配置
            if (maps == null) {
                // Reads "config_text.txt" from assets; if the asset cannot be read, readAssetText
                // returns an empty string.
                String configText = CommonUtils.readAssetText(Constants.CONFIG_TEXT_FILE + TXT_EXTENSION);
                maps = JSON.parseObject(configText, HashMap.class);
            }
        }

        return maps;
    }


    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        Map<String, String> configMap = getConfigMap();
        if (TextUtils.isEmpty(key) || configMap == null || configMap.isEmpty()) {
            return defaultValue;
        }

        // A key whose value is null or empty is treated like a missing key.
        if (TextUtils.isEmpty(configMap.get(key))) {
            return defaultValue;
        } else {
            return configMap.get(key);
        }
    }
}
