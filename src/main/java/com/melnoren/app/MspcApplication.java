package com.melnoren.app;

import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.melnoren.common_net.CommonApplication;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.router.NavigationHelper;
import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * The app: sets up the router, Hawk and utilcode's context, keeps the web pages' activity stack and the login
 * lockout countdown, which outlives the login screen.
 */
public class MspcApplication extends CommonApplication {

    public static MspcApplication instance;
    public static Context appContext;
    /** The SMS button's countdown across screens (TimeButton). */
    public static HashMap<String, Long> timestamps;

    private final List<Activity> webActivities = new ArrayList<>();
    private volatile String countdownText;
    private Subscription countdownSubscription;

    public static MspcApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        Utils.init(this);
        Hawk.init(this).build();
        NavigationHelper.INSTANCE.init(this);
    }

    public void pushActivity(Activity activity) {
        webActivities.add(activity);
    }

    /** Finishes and drops the top n web pages. */
    public void popActivities(int n) {
        for (int i = 0; i < n && !webActivities.isEmpty(); i++) {
            Activity top = webActivities.remove(webActivities.size() - 1);
            if (!top.isFinishing()) {
                top.finish();
            }
        }
    }

    /**
     * Counts down once a second, showing "N秒后重试" in countdownText, and sets it to finishText at the end.
     */
    public Subscription startCountdown(final int seconds, final String finishText) {
        countdownText = seconds + "秒后重试";
        return Observable.interval(1, TimeUnit.SECONDS).take(seconds).subscribe(new Action1<Long>() {
            @Override
            public void call(Long tick) {
                long left = seconds - tick - 1;
                countdownText = left > 0 ? left + "秒后重试" : finishText;
            }
        });
    }

    public String getCountdownText() {
        return countdownText;
    }

    public void setCountdownText(String countdownText) {
        this.countdownText = countdownText;
    }

    public Subscription getCountdownSubscription() {
        return countdownSubscription;
    }

    public void setCountdownSubscription(Subscription countdownSubscription) {
        this.countdownSubscription = countdownSubscription;
    }
}
