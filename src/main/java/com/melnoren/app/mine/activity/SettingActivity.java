/*
 * Runs the settings screen. SettPresenter supplies the static setting rows, which
 * ItemSettingAdapter shows, and this activity handles the adapter's clicks: it opens web pages or
 * the about screen, clears caches, stores a local switch or asks the presenter to update an SMS
 * item. SMS items load asynchronously and are inserted above the static rows in onGetSmsItems. The
 * exit and unregister buttons each open a confirmation dialog before acting. onCreate uses
 * presenter and recyclerView right after super.onCreate, so initListener and the view binding must
 * already have run by then.
 */
package com.melnoren.app.mine.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.luck.picture.lib.utils.PictureFileUtils;
import com.melnoren.app.R;
import com.melnoren.app.base.BaseUIActivity;
import com.melnoren.app.bean.SettingSmsItemBean;
import com.melnoren.app.common.tools.utils.CallUtil;
import com.melnoren.app.jsBridge.MyJSBridgeActivity;
import com.melnoren.app.launcher.activity.LoginActivity;
import com.melnoren.app.mine.adapter.ItemSettingAdapter;
import com.melnoren.app.mine.presenter.SettPresenter;
import com.orhanobut.hawk.Hawk;

import app.download.ThrottledClickListener;
import app.dialog.AccountDialogs;
import app.common.CommonUtils;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;

import storage.StoragePaths;

import login.LoginManager;

import toast.ToastUtil;

import java.io.File;
import java.util.List;

@Route(path = "/vip/SettingActivity")
public class SettingActivity
    extends BaseUIActivity implements ItemSettingAdapter.OnItemClickListener, SettPresenter.View {
  /**
   * Filled by SettingActivity_ViewBinding and set back to null by its unbind.
   */
  @BindView(R.id.recycler_view)
  public RecyclerView recyclerView;
  @BindView(R.id.btn_exit)
  public Button mExit;
  @BindView(R.id.btn_unregister)
  public TextView mUnregister;

  /**
   * Created in onCreate; onGetSmsItems and onSetSmsItem both write through it, so they must not
   * fire before onCreate finishes.
   */
  public ItemSettingAdapter adapter;
  public SettPresenter presenter;

  @Override
  public int getLayoutId() {
    return R.layout.activity_setting;
  }

  @Override
  public void initListener() {
    // The base's presenter and this one hold the same instance. The typed field is kept so
    // SettPresenter-specific calls need no cast.
    super.presenter = presenter = new SettPresenter(this);
  }

  @Override
  public void initData() {
    setVisible(true);
    setTitleText("设置");
    setRightButtonVisible(true);
    // Attaches the exit and unregister listeners, so mExit and mUnregister must already be bound
    // here.
    bindClickListeners2();
  }

  @Override
  public void onUpdataAppClick() {
  }

  @Override
  public void onClearMemClick() {
    clearCache();
  }

  @Override
  public void onProClick() {
    MyJSBridgeActivity.callActivity(this, "https://static.app.example/internetfuwxieyi/index.html");
  }

  @Override
  public void onAboutClick() {
    startActivity(new Intent(this, AboutUsActivity.class));
  }

  @Override
  public void onPrivacyClick() {
    MyJSBridgeActivity.callActivity(this, "https://static.app.example/yinsixieyi/index.html");
  }

  @Override
  public void onFeedBackClick() {
  }

  @Override
  public void onClickRight(View view) {
    super.onClickRight(view);
  }

  @Override
  public void onBusiCheck(int id, boolean checked) {
    // Only sends the request; the confirmed value comes back through onSetSmsItem, which moves the
    // switch.
    presenter.updateSmsItem(id, checked);
  }

  @Override
  public void onExtendCityClick(int id, boolean checked) {
    ToastUtil.show("操作成功");
    // Stored only locally under this Hawk key, with no presenter round trip, so the toast can show
    // at once.
    Hawk.put("key_personalized_extend_switch", checked);
  }

  @Override
  public void onSetSmsItem(String result) {
    ToastUtil.show("操作成功");
    // Applies the server answer to the switch with typeId 1 and id 3: "1" turns it on and any
    // other string, including null, turns it off. If the switch already shows that state,
    // updateSwitchState leaves it unchanged.
    adapter.updateSwitchState(1, 3, "1".equals(result));
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The adapter starts with the presenter's static items; the SMS items are added later by
    // onGetSmsItems.
    adapter = new ItemSettingAdapter(presenter.getSettingItems());
    adapter.setOnItemClickListener(this);
    recyclerView.setAdapter(adapter);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    presenter.loadSmsItems();
  }

  @Override
  public void onGetSmsItems(List<SettingSmsItemBean> list) {
    // Inserting at position 0 puts the converted SMS rows ahead of the static rows, keeping their
    // order.
    adapter.addData(0, presenter.toSettingItems(list));
  }

  @Override
  public void initView() {
  }

  public final void bindClickListeners2() {
    // Uses the throttled listener so repeated taps do not stack several logout dialogs.
    ThrottledClickListener onLogout =
        new ThrottledClickListener() {
          // Returns null because the dialog callback must return a Unit value. The confirm action
          // is the logout itself.
          private Unit onConfirm(Dialog dialog, View btn) {
            // The logout request goes through the presenter only after the user confirms in the
            // dialog.
            presenter.logout();
            return null;
          }

          @Override
          public void onThrottledClick(@Nullable View view) {
            AccountDialogs.INSTANCE.showLogoutConfirm(
                SettingActivity.this, getSupportFragmentManager(), (dialog, btn) -> onConfirm(dialog, btn));
            onDialogShown(SettingActivity.this);
          }
        };

    ThrottledClickListener onUnregister =
        new ThrottledClickListener() {
          private Unit onConfirm(Dialog dialog, View btn) {
            // Confirming dials the fixed number through CallUtil; nothing is removed in the app.
            new CallUtil("12345678", SettingActivity.this).call();
            return null;
          }

          @Override
          public void onThrottledClick(@Nullable View view) {
            AccountDialogs.INSTANCE.showCancelAccountConfirm(
                SettingActivity.this, getSupportFragmentManager(), (dialog, btn) -> onConfirm(dialog, btn));
          }
        };

    mExit.setOnClickListener(onLogout);
    mUnregister.setOnClickListener(onUnregister);
  }

  @Override
  public void logout() {
    logoutAndGoToLogin(SettingActivity.this);
  }

  public final void logoutAndGoToLogin(Context context) {
    // Local login state is cleared before the login screen starts, so that screen never sees the
    // old session.
    LoginManager.logout();
    Intent intent = new Intent(context, LoginActivity.class);
    //关闭任务栈，这样就会回到登录页面
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
    // activity左右登出
    overridePendingTransition(R.anim.push_login_left_in, R.anim.push_login_right_out);
  }

  private void onCacheCleared(Boolean aBoolean) throws Exception {
    hideLoading();
    ToastUtil.show("清除缓存成功");
  }

  private Boolean clearCacheTask() throws Exception {
    // 异步删除缓存目录
    clearCacheDirs();
    return true;
  }

  @SuppressLint("CheckResult")
  public void clearCache() {
    onLoading();
    // clearCacheTask runs on an io thread, and onCacheCleared runs on the main thread to hide the
    // loading view shown by onLoading.
    Observable.fromCallable(this::clearCacheTask)
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::onCacheCleared);
  }

  /**
   * Clear cache directories
   */
  public final void clearCacheDirs() {
    // Each directory is deleted only if it exists, so a missing path is skipped without a call.
    // The picture library's disk cache is deleted last.
    String path1 = StoragePaths.cachePath1;
    if (new File(path1).exists()) {
      CommonUtils.deleteFiles(path1, true);
    }
    String path2 = StoragePaths.cachePath2;
    if (new File(path2).exists()) {
      CommonUtils.deleteFiles(path2, true);
    }
    String path3 = StoragePaths.cachePath3;
    if (new File(path3).exists()) {
      CommonUtils.deleteFiles(path3, true);
    }
    String path4 = StoragePaths.cachePath4;
    if (new File(path4).exists()) {
      CommonUtils.deleteFiles(path4, true);
    }
    
    String path = PictureFileUtils.getDiskCacheDir(this);
    if (new File(path).exists()) {
      CommonUtils.deleteFiles(path, true);
    }
  }

  public void onDialogShown(Context context) {

  }
}
