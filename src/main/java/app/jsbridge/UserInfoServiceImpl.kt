/*
 * Exposes the logged-in user's details to the JSBridge through an ARouter-registered service. Each
 * getter reads AppCache's cached login user and returns an empty string when no user is cached.
 * The service also logs the user out by clearing the login state and opening the login screen. It
 * can also mark the cached dealer as having Plus.
 */
package app.jsbridge

import android.app.Activity
import android.content.Context
import android.content.Intent

import app.common.AppCache
import app.image.DateUtils2
import login.LoginManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.melnoren.app.R
import com.melnoren.app.bean.LoginInfoBean
import com.melnoren.app.bean.mine.BelongCarDealerInfo
import com.melnoren.app.common_router_service.JSBridgeUserInfoUtilService
import com.melnoren.app.launcher.activity.LoginActivity

@Route(path = "/app/JSBridgeUserInfoUtilServiceImpl")
class UserInfoServiceImpl : JSBridgeUserInfoUtilService {
    var context: Context? = null

    override fun init(context: Context?) {
        this.context = context
    }

    override fun getAccountName(): String {
        return AppCache.getLoginUser()?.accountName ?: ""
    }

    override fun getAccountId(): String {
        return AppCache.getLoginUser()?.accountId ?: ""
    }

    override fun getLoginMobile(): String {
        return AppCache.getLoginUser()?.mobile ?: ""
    }

    /**
     * Reads the same accountName field that getAccountName returns.
     */
    override fun getLoginUserName(): String {
        return AppCache.getLoginUser()?.accountName ?: ""
    }

    override fun getLoginHeaderImage(): String {
        return AppCache.getLoginUser()?.photoUrl ?: ""
    }

    /**
     * Login state is cleared before the launch, so the login screen starts without a session.
     * NEW_TASK combined with CLEAR_TASK removes the existing activities of the task.
     */
    override fun logout(context: Activity) {
        LoginManager.clearLoginState()
        val intent = Intent(context, LoginActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        context.startActivity(intent)
        context.overridePendingTransition(R.anim.push_login_left_in, R.anim.push_login_right_out)

    }

    /**
     * Does nothing when AppCache holds no dealer info. Otherwise the changed object is written
     * back with saveCarDealerInfo, so later reads see the new Plus state.
     */
    override fun refreshDealerPlusInfo() {
        AppCache.getCarDealerInfo()?.let {
            it.setIsValidPlus(true)
            it.isOpenThroughPlus = true
            it.plusExpiredTime= DateUtils2.getYesterdayDate()
            it.setPlusIsNearExpiration(0)
            AppCache.saveCarDealerInfo(it)

        }
    }
}
