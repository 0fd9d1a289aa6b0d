/*
 * Base activity that sets up an immersive status bar with dark status-bar text when created, and
 * tracks whether it is in the foreground. It can register with the default EventBus, which
 * subclasses turn on by overriding isEventBusEnabled. onDestroy unregisters the alert-message
 * RxBus observable and the EventBus subscriber. onNewIntent hands each new intent to JSBridge.
 */
package com.melnoren.app.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.melnoren.app.jsBridge.JSBridge;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

import app.common.RxBus;

public class BaseAppCompatActivity extends AppCompatActivity {


    /**
     * True between onResume and onPause, so other code can check whether the activity is in the
     * foreground.
     */
    public boolean resumed = false;
    public Observable<String> alertMessageObservable;

    public void initStatusBar() {
        ImmersionBar
                .with(this)
                .keyboardEnable(true)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.2f)
                .navigationBarDarkIcon(false, 0.2f)
                .init();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isEventBusEnabled()) {
            EventBus.getDefault().register(this);
        }
        initStatusBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isEventBusEnabled()) {
            EventBus.getDefault().unregister(this);
        }
        // alertMessageObservable is never assigned in this class, so this unregisters whatever a
        // subclass stored there under the same key.
        RxBus.getInstance().unregister("event_alert_message", alertMessageObservable);
        // Catches a registration made some other way, even when isEventBusEnabled returns false,
        // so the default bus does not keep a reference to the destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        JSBridge.resetIntent(this, intent);
    }

    /**
     * Returns false here, so onCreate skips EventBus registration unless a subclass overrides
     * this.
     */
    public boolean isEventBusEnabled() {
        return false;
    }
}
