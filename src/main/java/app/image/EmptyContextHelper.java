/*
 * Provides a static method that ignores its context and message entirely.
 */
package app.image;

import android.content.Context;

public class EmptyContextHelper {
    public static void showNothing(Context context, String msg) {
    }
}
