/*
 * Runs a per-second resend countdown on a button. setCounting(true) or restoreCountdown schedules
 * a java.util.Timer whose task posts to tickHandler, which updates the label, decrements
 * remainingMillis and re-enables the button once the value goes below zero. saveCountdown parks
 * the remaining time in the shared MspcApplication.timestamps map so that restoreCountdown on a
 * new button can resume it. Clicks reach onClick and are forwarded to the listener captured by
 * setOnClickListener.
 */
package com.melnoren.app.common.tools.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.melnoren.app.MspcApplication;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class TimeButton extends AppCompatButton implements View.OnClickListener {
    public static final String timeKey = "TIME_KEY";
    public static final String startTimeKey = "c_time";

    public long countdownMillis = 60 * 1000;
    public long remainingMillis;//正在计时时的时间

    public String resendSuffix = "秒后重新获取~", defaultText = "获取验证码~";

    public Timer timer;
    public TimerTask timerTask;
    public OnTimeOver timeOverListener;


    @SuppressLint("HandlerLeak")
    public Handler tickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //每隔1秒会接收到消息
            setPadding(0, 8, 0, 8);
            // The label shows the value before the decrement: from 60000 it reads 60, 59, … 1. On
            // the tick that writes 0 the value drops to -1000, so the same message restores
            // defaultText and stops the timer.
            setText(remainingMillis / 1000 + resendSuffix);
            remainingMillis -= 1000;
            if (remainingMillis < 0) {
                TimeButton.this.setEnabled(true);
                TimeButton.this.setText(defaultText);
                cancelTimer();
                // Only restoreCountdown assigns this listener; it may still be null when a countdown
                // ends.
                if (timeOverListener != null) timeOverListener.onTimeOver();
            }
        }
    };
    public View.OnClickListener clickListener;


    public TimeButton(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public interface OnTimeOver {
        void onTimeOver();
    }


    /**
     * Both references are nulled because a cancelled Timer cannot schedule again, so the next
     * countdown needs prepareTimer to build new ones.
     */
    public final void cancelTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }


    /**
     * Only builds the timer and task; callers schedule timerTask afterwards, which lets
     * restoreCountdown overwrite remainingMillis first.
     */
    public final void prepareTimer() {
        remainingMillis = countdownMillis;
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                tickHandler.sendEmptyMessage(1);
            }
        };
    }

    public void restoreCountdown(OnTimeOver listener) {
        this.timeOverListener = listener;
        if (MspcApplication.timestamps == null) return;
        if (MspcApplication.timestamps.size() <= 0) return;
        long currentTimeMillis = System.currentTimeMillis();
        long getCodeTimeMillis = MspcApplication.timestamps.get(startTimeKey);
        long countdownMillis = MspcApplication.timestamps.get(timeKey);
        // Subtracts the time left at saving from the time elapsed since saving. For example, 30000
        // ms saved at 100000 and a current time of 110000 give -20000, so 20000 ms resume. A
        // positive result means the countdown already ran out, and nothing restarts.
        long result = currentTimeMillis - getCodeTimeMillis - countdownMillis;
        // The map is cleared before use, so a saved countdown resumes at most once.
        MspcApplication.timestamps.clear();
        if (result <= 0) {
            prepareTimer();
            remainingMillis = Math.abs(result);
            timer.schedule(timerTask, 0, 1000);
            setText(result + resendSuffix);
            setEnabled(false);
        }
    }

    public void saveCountdown() {
        if (MspcApplication.timestamps == null)
            MspcApplication.timestamps = new HashMap<>();
        // These are the two values restoreCountdown subtracts; cancelling afterwards stops further
        // ticks to this button.
        MspcApplication.timestamps.put(timeKey, remainingMillis);
        MspcApplication.timestamps.put(startTimeKey, System.currentTimeMillis());
        cancelTimer();
        Log.e("yung", "onDestroy");
    }


    public TimeButton setResendSuffix(String resendSuffix) {
        this.resendSuffix = resendSuffix;
        return this;
    }

    public TimeButton setDefaultText(String defaultText) {
        this.defaultText = defaultText;
        setText(defaultText);
        return this;
    }

    public TimeButton setCountdownMillis(long countdownMillis) {
        this.countdownMillis = countdownMillis;
        return this;
    }

    public boolean counting = false;

    public void setCounting(boolean counting) {
        this.counting = counting;
        if (counting) {
            prepareTimer();
            setText(remainingMillis / 1000 + resendSuffix);
            setEnabled(false);
            timer.schedule(timerTask, 0, 1000);
        }
    }


    @Override
    public void onClick(View v) {
        if (clickListener != null)
            clickListener.onClick(v);
    }


    /**
     * 重写 原按钮点击事件
     *
     * @param l
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        // The constructors pass this, which becomes the real View listener. Any other listener is
        // only stored in clickListener, which onClick then calls.
        if (l instanceof TimeButton) super.setOnClickListener(l);
        else
            this.clickListener = l;
    }

}
