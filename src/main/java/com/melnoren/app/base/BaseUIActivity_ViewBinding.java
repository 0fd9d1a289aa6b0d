/*
 * Binds the five title-bar fields of BaseUIActivity by id and nulls them again on unbind. The
 * one-argument constructor searches the window's decor view. Each lookup throws if the view is
 * missing or has the wrong type, and the error message names the field. contentContainer and
 * emptyView are not bound here, because the activity sets them itself.
 */
package com.melnoren.app.base;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnoren.app.R;

public class BaseUIActivity_ViewBinding implements Unbinder {
  public BaseUIActivity target;

  @UiThread
  public BaseUIActivity_ViewBinding(BaseUIActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseUIActivity_ViewBinding(BaseUIActivity target, View source) {
    this.target = target;

    target.btnLeft = Utils.findRequiredViewAsType(source, R.id.btnLeft, "field 'btnLeft'", ImageView.class);
    target.btnRight = Utils.findRequiredViewAsType(source, R.id.btnRight, "field 'btnRight'", Button.class);
    target.layoutRightCustom = Utils.findRequiredViewAsType(source, R.id.layoutRightCustom, "field 'layoutRightCustom'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rlHead, "field 'rlHead'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseUIActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLeft = null;
    target.btnRight = null;
    target.layoutRightCustom = null;
    target.tvTitle = null;
    target.rlHead = null;
  }
}
