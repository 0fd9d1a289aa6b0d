package app.common;

import android.content.Intent;

/**
 * Extras read with a default when the intent or the extra is missing.
 */
public class IntentExtras {

    public static boolean getBooleanExtraOrFalse(Intent intent, String key) {
        return intent != null && intent.getBooleanExtra(key, false);
    }

    public static String getStringExtraOrEmpty(Intent intent, String key) {
        String value = intent == null ? null : intent.getStringExtra(key);
        return value == null ? "" : value;
    }
}
