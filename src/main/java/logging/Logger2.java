package logging;

import android.util.Log;

/**
 * Debug log lines under one tag.
 */
public class Logger2 {

    public static void log(String msg) {
        Log.d("Logger2", msg);
    }
}
