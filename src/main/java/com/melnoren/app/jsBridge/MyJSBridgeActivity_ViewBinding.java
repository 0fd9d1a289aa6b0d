/*
 * Connects MyJSBridgeActivity's @BindView fields to their views. The constructors look up each id
 * in the source view, which defaults to the window's decor view, and fail if a view is missing or
 * has the wrong type. unbind nulls the same fields.
 */
package com.melnoren.app.jsBridge;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnoren.app.R;

public class MyJSBridgeActivity_ViewBinding implements Unbinder {
  private MyJSBridgeActivity target;

  @UiThread
  public MyJSBridgeActivity_ViewBinding(MyJSBridgeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyJSBridgeActivity_ViewBinding(MyJSBridgeActivity target, View source) {
    this.target = target;

    // Each id and type must match its @BindView field and the activity's layout.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.btnRight = Utils.findRequiredViewAsType(source, R.id.btnRight, "field 'btnRight'", Button.class);
    target.layoutRightCustom = Utils.findRequiredViewAsType(source, R.id.layoutRightCustom, "field 'layoutRightCustom'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", JSWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyJSBridgeActivity target = this.target;
    // A second unbind throws because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.ivClose = null;
    target.btnRight = null;
    target.layoutRightCustom = null;
    target.tvTitle = null;
    target.webview = null;
  }
}
