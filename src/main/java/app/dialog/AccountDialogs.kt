package app.dialog

import android.app.Activity
import android.app.Dialog
import android.view.View

import androidx.fragment.app.FragmentManager

import com.melnoren.app.common_widget.CommonNewDialog

object AccountDialogs {

    /**
     * The callback receives the same dialog and view as the click handler.
     */
    fun showLogoutConfirm(
        activity: Activity,
        childFragmentManager: FragmentManager,
        callback: ((dialog: Dialog?, v: View?) -> Unit)
    ) {
        // Returns without showing anything over a finishing or destroyed activity, so the callback
        // never runs in that case.
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }

        CommonNewDialog()
            .f(childFragmentManager = childFragmentManager)
            .P("提示")
            .r(false)
            .Q(18f)
            .v(14f)
            .t("确认退出登录?")
            .p(CommonNewDialog.ButtonControllerEnum.NORMAL)
            .L("")
            .K { dialog: Dialog?, v: View? ->
                dialog?.dismiss()
                // Runs after the dismiss call, so the callback gets an already dismissed dialog,
                // which may be null.
                callback(dialog, v)
            }
            .S()
    }

    fun showCancelAccountConfirm(
        activity: Activity,
        childFragmentManager: FragmentManager,
        callback: ((dialog: Dialog?, v: View?) -> Unit)
    ) {
        // Same guard as showLogoutConfirm: nothing is shown and the callback never runs.
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }

        CommonNewDialog()
            .f(childFragmentManager = childFragmentManager)
            .r(false)
            .Q(18f)
            .v(14f)
            .u(3)
            .t("注销帐号会影响您的使用。\n\n为避免误注销引起数据风险，请您先拨打客服电话12345678，在客服指导下操作（处理时效最长不超过3个工作日）")
            .p(CommonNewDialog.ButtonControllerEnum.NORMAL)
            .L("马上联系客服")
            .E("暂不注销")
            .K { dialog: Dialog?, v: View? ->
                dialog?.dismiss()
                // Runs after the dismiss call, as in showLogoutConfirm.
                callback(dialog, v)
            }
            .S()
    }
}
