/*
 * Binds the activity's view fields to views found by id and clears them again on unbind. The
 * constructor first runs the base binding, then looks up each id under the given root and stores
 * the view in the matching public field. The root is the decor view by default. unbind nulls the
 * same fields and then lets the base class clear its own.
 */
package com.melnoren.app.common.view.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.internal.Utils;

import com.melnoren.app.R;
import com.melnoren.app.base.BaseUIActivity_ViewBinding;
import com.melnoren.app.common.tools.widget.HackyViewPager;
import com.melnoren.app.common.tools.widget.viewpager.ViewPageSelect;

public class ImagesEnlargeScanActivity_ViewBinding extends BaseUIActivity_ViewBinding {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  public ImagesEnlargeScanActivity target;

  @UiThread
  public ImagesEnlargeScanActivity_ViewBinding(ImagesEnlargeScanActivity target) {
    // With no root given, lookups search the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImagesEnlargeScanActivity_ViewBinding(ImagesEnlargeScanActivity target, View source) {
    super(target, source);

    this.target = target;

    // Butter Knife's findRequiredViewAsType throws when the id is missing or the view has another
    // type, naming the field in the message.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", HackyViewPager.class);
    target.viewPageSelect = Utils.findRequiredViewAsType(source, R.id.page_selector, "field 'viewPageSelect'", ViewPageSelect.class);
    target.imageBtnDownload = Utils.findRequiredViewAsType(source, R.id.imageBtn_download, "field 'imageBtnDownload'", ImageButton.class);
    target.imageDescGroup = Utils.findRequiredViewAsType(source, R.id.image_desc_group, "field 'imageDescGroup'", Group.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'subTitle'", TextView.class);
    target.imageDesc = Utils.findRequiredViewAsType(source, R.id.image_desc, "field 'imageDesc'", TextView.class);
    target.imagePosition = Utils.findRequiredViewAsType(source, R.id.image_position, "field 'imagePosition'", TextView.class);
    target.imageBack = Utils.findRequiredViewAsType(source, R.id.image_back, "field 'imageBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    ImagesEnlargeScanActivity target = this.target;
    // A second unbind throws instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.viewPageSelect = null;
    target.imageBtnDownload = null;
    target.imageDescGroup = null;
    target.subTitle = null;
    target.imageDesc = null;
    target.imagePosition = null;
    target.imageBack = null;

    // The base fields are cleared after this class's own.
    super.unbind();
  }
}
