/*
 * Plain activity that handles the result of a storage-permission request made with request code 1,
 * and shows a two-button dialog to recover from a denial. If the first permission is denied and
 * Android will no longer show a rationale, the dialog offers the app settings screen. If a
 * rationale could still be shown, the activity simply finishes. Only one dialog is kept in
 * mDialog, and each new call dismisses the old one before building the next.
 */
package com.melnoren.app.base;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import app.common.CommonUtils;
import app.image.EmptyContextHelper;

import popup.PopupDialog;

import toast.ToastUtil;

public class BaseShareActivity extends Activity {


    public PopupDialog mDialog;
    /**
     * Write first, then read. Flag 1 in showAlertDialog requests this array again.
     * onRequestPermissionsResult reads its own parameter of the same name, not this field.
     */
    public String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        app.image.EmptyContextHelper.showNothing(this, "dytj_base_share_orpr");
        // Other request codes are ignored after the super call.
        if (requestCode == 1) {
            // An empty grantResults, as when the request is cancelled, is ignored, and so is any
            // device below API 23. Only the first result is checked.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && grantResults.length > 0) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // A false result here after a denial means Android will not ask again, so flag
                    // 2 sends the user to settings. A true result means the user can still be
                    // asked, and the activity closes instead.
                    if (!shouldShowRequestPermissionRationale(permissions[0])) {
                        showAlertDialog("请在-应用设置-权限中，允许使用", 2);
                    } else {
                        finish();
                    }
                } else {
                    ToastUtil.show("权限获取成功");
                }
            }
        }
    }

    /**
     * flag 1 asks for the permissions again with code 1, and flag 2 opens app settings. Cancel
     * finishes the activity. The dialog is rebuilt on each call, so it always shows the latest
     * content and flag.
     */
    public void showAlertDialog(String content, int flag) {
        app.image.EmptyContextHelper.showNothing(this, "dytj_base_share_sa");
        if (mDialog != null) {
            mDialog.dismiss();
        }
        PopupDialog.Builder builder = new PopupDialog.Builder(this);
        builder.setMessageTitle(content, 18);
        builder.setTitle(null, 0);
        builder.setPositiveButton("立即开启", (dialog, which) -> {
            if (flag == 1) {
                app.image.EmptyContextHelper.showNothing(this, "dytj_base_share_sa_open");
                ActivityCompat.requestPermissions(this, permissions, 1);
            } else if (flag == 2) {
                app.image.EmptyContextHelper.showNothing(this, "dytj_base_share_sa_setting");
                CommonUtils.openAppSettings(this);
            }

        });
        builder.setNegativeButton("取消", (dialog, which) -> finish());
        mDialog = builder.create();
        mDialog.show();

    }
}
