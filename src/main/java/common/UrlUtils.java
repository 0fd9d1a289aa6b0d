package common;

import android.net.Uri;

/**
 * Reads the query of a URL.
 */
public class UrlUtils {

    private UrlUtils() {
    }

    /**
     * The decoded value of the query parameter key, or null when the URL has none.
     */
    public static String getParameter(String url, String key) {
        return Uri.parse(url).getQueryParameter(key);
    }
}
