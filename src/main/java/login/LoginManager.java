package login;

import app.common.AppCache;
import app.common.Constants;
import com.melnoren.app.bean.LoginInfoBean;

/**
 * The logged-in user and leaving the login; the session itself is kept by AppCache.
 */
public class LoginManager {

    /** The session lives in AppCache, which needs no loading. */
    public static void init() {
    }

    public static LoginInfoBean.UserBean getUser() {
        return AppCache.getLoginUser();
    }

    public static void clearLoginState() {
        AppCache.clearLoginInfo();
        LoginCache.getInstance().remove("sp_key_login_uuid");
    }

    public static void logout() {
        clearLoginState();
    }

    public static String getSignPrefix() {
        return Constants.SIGN_PREFIX;
    }

    public static String getSignSuffix() {
        return Constants.SIGN_SUFFIX;
    }
}
