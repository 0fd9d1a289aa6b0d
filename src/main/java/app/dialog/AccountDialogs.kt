/*
 * Builds two confirmation dialogs for account actions, logging out and cancelling the account,
 * each as a CommonNewDialog shown through the caller's fragment manager. Both skip showing while
 * the activity is finishing or destroyed, and neither can be closed by touching outside it. On the
 * positive button, each dismisses the dialog before passing it and the clicked view to the
 * caller's callback.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.view.View

import androidx.fragment.app.FragmentManager

import com.melnoren.app.common_widget.CommonNewDialog

object AccountDialogs {

    fun showLogoutConfirm(
        activity: Activity,
        childFragmentManager: FragmentManager,
        callback: ((dialog: Dialog?, v: View?) -> Unit)
    ) {
        // Returns without showing anything, so the callback is never invoked for an activity that
        // is going away.
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }

        CommonNewDialog()
            .setFragmentManager(childFragmentManager)
            .setTitle("提示")
            .setCanceledOnTouchOutside(false)
            .setTitleTextSize(18f)
            .setContentTextSize(14f)
            .setContent("确认退出登录?")
            .setButtonController(CommonNewDialog.ButtonControllerEnum.NORMAL)
            .setPositiveText("")
            .setPositiveCallback { dialog: Dialog?, v: View? ->
                dialog?.dismiss()
                // The dialog is already dismissed when the callback receives it, so the callback
                // should not rely on it still being shown.
                callback(dialog, v)
            }
            .showFragment()
    }

    fun showCancelAccountConfirm(
        activity: Activity,
        childFragmentManager: FragmentManager,
        callback: ((dialog: Dialog?, v: View?) -> Unit)
    ) {
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }

        CommonNewDialog()
            .setFragmentManager(childFragmentManager)
            .setCanceledOnTouchOutside(false)
            .setTitleTextSize(18f)
            .setContentTextSize(14f)
            .setContentAlign(3)
            .setContent("注销帐号会影响您的使用。\n\n为避免误注销引起数据风险，请您先拨打客服电话12345678，在客服指导下操作（处理时效最长不超过3个工作日）")
            .setButtonController(CommonNewDialog.ButtonControllerEnum.NORMAL)
            .setPositiveText("马上联系客服")
            .setNegativeText("暂不注销")
            .setPositiveCallback { dialog: Dialog?, v: View? ->
                dialog?.dismiss()
                // Only the positive button forwards to the callback; the negative button has no
                // callback set here.
                callback(dialog, v)
            }
            .showFragment()
    }
}
