/*
 * Binds SettingActivity's recycler view, exit button and unregister text to its fields by id after
 * the base binding has run, and unbind clears them. The one-argument constructor uses the window's
 * decor view as the search root.
 */
package com.melnoren.app.mine.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.melnoren.app.R;
import com.melnoren.app.base.BaseUIActivity_ViewBinding;

public class SettingActivity_ViewBinding extends BaseUIActivity_ViewBinding {
  public SettingActivity activity;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity activity, View source) {
    super(activity, source);

    this.activity = activity;

    // A required lookup: if the id is missing or has another type, the quoted field name is used
    // in the exception.
    activity.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'",
        RecyclerView.class);
    activity.mExit = Utils.findRequiredViewAsType(source, R.id.btn_exit, "field 'mExit'", Button.class);
    activity.mUnregister =
        Utils.findRequiredViewAsType(source, R.id.btn_unregister, "field 'mUnregister'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.activity;
    // A second unbind throws here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.recyclerView = null;
    target.mExit = null;
    target.mUnregister = null;

    // This class clears its own fields first, then the base clears its own.
    super.unbind();
  }
}
