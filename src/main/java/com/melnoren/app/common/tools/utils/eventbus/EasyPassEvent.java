/*
 * Plain event classes that carry data between components. One has no payload, one carries the
 * Activity to reload, and one carries a Context with a new title. The private constructor keeps
 * the outer class a namespace only.
 */
package com.melnoren.app.common.tools.utils.eventbus;

import android.app.Activity;
import android.content.Context;

public class EasyPassEvent {
    private EasyPassEvent() {
    }

    public static class RefreshIMListEvent {}

    public static class ReloadUrl {
        private Activity activity;

        public ReloadUrl(Activity activity) {
            this.activity = activity;
        }

        public Activity getReloadActivity() {
            return activity;
        }
    }

    /**
     * Carries a title and the Context it belongs to, so a receiver can check the Context before
     * applying the title.
     */
    public static class RefreshJSTitle {
        private Context mContext;
        private String title;

        public RefreshJSTitle(Context context, String title) {
            this.title = title;
            this.mContext = context;
        }

        public Context getContext() {
            return mContext;
        }

        public String getTitle() {
            return title;
        }
    }
}
