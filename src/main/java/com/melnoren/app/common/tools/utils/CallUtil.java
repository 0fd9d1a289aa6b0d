/*
 * Opens the system dialer prefilled with a stored number. dialPhone, which call simply delegates
 * to, starts an ACTION_DIAL intent from the stored Activity and then runs the optional listener
 * set through the chainable setCallListener.
 */
package com.melnoren.app.common.tools.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.ObjectUtils;

import toast.ToastUtil;

public class CallUtil {
    public String phoneNumber;
    public Activity activity;

    public CallUtil(String phoneNumber, Activity activity) {
        this.phoneNumber = phoneNumber;
        this.activity = activity;
    }

    /**
     * 打电话
     */
    public final void dialPhone() {
        // A null or empty number shows a toast and returns before any intent is built, so the
        // listener does not run.
        if (ObjectUtils.isEmpty(phoneNumber)) {
            ToastUtil.show("获取电话号码失败");
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            // The listener runs only after startActivity returns; if no app handles the intent,
            // the caught exception skips it.
            if (callListener != null) {
                callListener.show();
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

    }

    public ShowIntentionLevelListener callListener;

    public CallUtil setCallListener(ShowIntentionLevelListener callListener) {
        this.callListener = callListener;
        return this;
    }

    public interface ShowIntentionLevelListener {
        void show();
    }

    public void call() {
        dialPhone();
    }
}
