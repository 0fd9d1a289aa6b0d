/*
 * Binds BaseLoginActivity's view fields to views found by id under a source view, on top of the
 * bindings made by BaseUIActivity_ViewBinding. unbind works in reverse: it clears this class's
 * fields first, then calls the parent unbind.
 */
package com.melnoren.app.launcher.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.melnoren.app.R;
import com.melnoren.app.base.BaseUIActivity_ViewBinding;

public class BaseLoginActivity_ViewBinding extends BaseUIActivity_ViewBinding {
  public BaseLoginActivity target3;

  @UiThread
  public BaseLoginActivity_ViewBinding(BaseLoginActivity target2) {
    // The single-argument form uses the window's decor view as the search root.
    this(target2, target2.getWindow().getDecorView());
  }

  @UiThread
  public BaseLoginActivity_ViewBinding(BaseLoginActivity target, View source) {
    super(target, source);

    this.target3 = target;

    // Each lookup fails with an error naming the field when the id is missing or the view has
    // another type.
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    target.flContentEnter = Utils.findRequiredViewAsType(source, R.id.fl_content_enter, "field 'flContentEnter'", FrameLayout.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
    target.tvRegister = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'tvRegister'", TextView.class);
    target.tvSwitch = Utils.findRequiredViewAsType(source, R.id.tv_switch, "field 'tvSwitch'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseLoginActivity target = this.target3;
    // target3 doubles as the bound flag; a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target3 = null;

    target.ivHeader = null;
    target.flContentEnter = null;
    target.btnLogin = null;
    target.tvRegister = null;
    target.tvSwitch = null;
    target.tvVersion = null;

    super.unbind();
  }
}
