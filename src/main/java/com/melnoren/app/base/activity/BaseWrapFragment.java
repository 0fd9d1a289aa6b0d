package com.melnoren.app.base.activity;

import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.components.SimpleImmersionFragment;

public class BaseWrapFragment extends SimpleImmersionFragment {

    public boolean isImmersionEnabled() {
        return true;
    }

    public boolean isLightStatusBar() {
        return false;
    }


    /**
     * Passes the inverse of isLightStatusBar to fitsSystemWindows, and isImmersionEnabled with 0.2f to
     * statusBarDarkFont.
     * Subclasses change both by overriding those two methods.
     */
    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(!isLightStatusBar())
                .statusBarDarkFont(isImmersionEnabled(), 0.2f)
                .init();
    }
}
