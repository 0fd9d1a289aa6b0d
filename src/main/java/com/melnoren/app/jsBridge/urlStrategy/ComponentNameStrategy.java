/*
 * Static helper that builds an Intent for a named activity, copies every entry of an optional
 * extras map into it, then opens the screen.
 */
package com.melnoren.app.jsBridge.urlStrategy;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import app.router.NavigationHelper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能：处理ComponentName跳转
 */
public class ComponentNameStrategy {

    private ComponentNameStrategy() {}

    public static void componentJump(Context context, String activityName, HashMap<String, Serializable> key) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context, activityName));
        if(key != null) {
            for(Map.Entry<String, Serializable> entry : key.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        // Names containing a slash go to NavigationHelper.navigate, which gets only the name and
        // not the extras; other names start the built intent.
        if(activityName.contains("/")){
            NavigationHelper.navigate(activityName);
        }else {
            context.startActivity(intent);
        }
    }
}
