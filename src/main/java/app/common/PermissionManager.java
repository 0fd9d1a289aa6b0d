package app.common;

import android.text.TextUtils;

import com.melnoren.app.bean.LoginInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import login.LoginManager;

public final class PermissionManager {
    /**
     * Keys are funcCode@menuCode. The map stays null until the first hasFunc or setFuncMap call,
     * and becomes null again after clearMaps.
     */
    public static Map<String, LoginInfoBean.UserBean.FuncListBean> funcMap;
    public static Map<String, LoginInfoBean.UserBean.MenuListBean> menuMap;

    /** 是否拥有指定功能权限（funcCode@menuCode），无此 key 返回 false */
    public static boolean hasFunc(String key) {
        // An empty key returns false before the map is created or filled.
        if (TextUtils.isEmpty(key)) return false;
        if (funcMap == null) {
            funcMap = new HashMap<>();
        }
        LoginInfoBean.UserBean user = LoginManager.getUser();
        if (user != null) {
            // The first check on an empty map fills it. After that, only a change in count
            // triggers a rebuild. For example, a list of 5 with one bean lacking a funcCode gives
            // a 4-entry map, so every later call rebuilds it.
            if (funcMap.isEmpty()) {
                putFuncs(user.getFuncList());
            } else {
                int len = user.getFuncList().size();
                if (len != funcMap.size()) {
                    refreshFuncMap(user.getFuncList());
                }
            }
        }
        // With no logged-in user the cached entries answer as they are. Matching needs the full
        // funcCode@menuCode string.
        return funcMap.containsKey(key);
    }

    /** 是否拥有指定菜单权限（menuCode@pcode），无此 key 返回 false */
    public static boolean hasMenu(String key) {
        if (TextUtils.isEmpty(key)) return false;
        if (menuMap == null) {
            menuMap = new HashMap<>();
        }
        LoginInfoBean.UserBean user = LoginManager.getUser();
        if (user != null) {
            // This follows the same fill-then-resize rule as hasFunc, keyed menuCode@pcode.
            if (menuMap.isEmpty()) {
                putMenus(user.getMenuList());
            } else {
                int len = user.getMenuList().size();
                if (len != menuMap.size()) {
                    refreshMenuMap(user.getMenuList());
                }
            }
        }
        return menuMap.containsKey(key);
    }

    // --- 菜单是否可见 ---

    public static boolean hasHomeMenu() { return hasMenu(PermissionCodes.homeMenuRoot); }
    /**
     * Root menus are checked under the parent "0".
     */
    public static boolean hasAgencyCarMenu() { return hasMenu(PermissionCodes.agencyCarMenuRoot); }
    public static boolean hasMeMenu() { return hasMenu(PermissionCodes.meMenuRoot); }
    public static boolean hasMessageMenu() { return hasMenu(PermissionCodes.messageMenu); }

    // --- 在售车源 功能权限 ---

    public static boolean canOnSaleSell() { return hasFunc("f_chushou@m_zaishoucheyuan_app_1"); }

    // --- 其他功能权限 ---

    public static boolean canVehicleSetDisplay() { return hasFunc("f_sheweizhanshi@m_cheyuanguangli_app_2"); }
    /**
     * The key here equals PermissionCodes.vehiclePromote. It is a separate key from
     * vehicleManagePromote (f_cheyuantuiguang).
     */
    public static boolean canPromote() { return hasFunc("f_tuiguang@m_cheyuanguangli_app_2"); }
    public static boolean canWantBuyFollow() { return hasFunc("f_biaojiweiyigenjin_c1@m_woyaoshouche_app_2"); }

    // 车源管理
    public static boolean canVehicleAppeal() { return hasFunc("f_shensu@m_cheyuanguangli_app_2"); }
    public static boolean canCancelBooking() { return hasFunc("f_quxiaoyuding@m_cheyuanguangli_app_2"); }
    public static boolean canVehicleDelete() { return hasFunc("f_shanchu@m_cheyuanguangli_app_2"); }
    public static boolean canVehicleAssign() { return hasFunc("f_fenpeicheyuanfuzheren@m_cheyuanguangli_app_2"); }
    public static boolean canVehicleEdit() { return hasFunc("f_bianji@m_cheyuanguangli_app_2"); }
    public static boolean canVehiclePromoteManage() { return hasFunc("f_cheyuantuiguang@m_cheyuanguangli_app_2"); }
    public static boolean canMoreActions() { return hasFunc("f_gengduo@m_cheyuanguangli_app_2"); }
    public static boolean canOffShelf() { return hasFunc("f_xiajia@m_cheyuanguangli_app_2"); }
    public static boolean canBooking() { return hasFunc("f_yuding@m_cheyuanguangli_app_2"); }
    public static boolean canRepublish() { return hasFunc("f_chongxinfabu@m_cheyuanguangli_app_2"); }
    public static boolean canViewReason() { return hasFunc("f_chakanyuanyin_0@m_cheyuanguangli_app_2"); }

    /**
     * This adds to the map without clearing it, so the map must already exist, as it does when
     * hasFunc calls this. A later bean with the same key replaces an earlier one. Only a null
     * funcCode is skipped, so a null menuCode still goes in as "code@null".
     */
    public static void putFuncs(List<LoginInfoBean.UserBean.FuncListBean> funcList) {
        if (funcList == null || funcList.isEmpty()) return;
        for (LoginInfoBean.UserBean.FuncListBean bean : funcList) {
            if (bean == null || bean.getFuncCode() == null) continue;
            funcMap.put(funcKey(bean), bean);
        }
    }

    public static void putMenus(List<LoginInfoBean.UserBean.MenuListBean> menuList) {
        if (menuList == null || menuList.isEmpty()) return;
        for (LoginInfoBean.UserBean.MenuListBean bean : menuList) {
            if (bean == null || bean.getMenuCode() == null) continue;
            menuMap.put(menuKey(bean), bean);
        }
    }

    /**
     * This returns the cache object itself, so a caller's changes to it change what hasFunc sees.
     */
    public static Map<String, LoginInfoBean.UserBean.FuncListBean> getFuncMap() {
        return funcMap;
    }

    /** 直接替换功能权限 map */
    public static void setFuncMap(Map<String, LoginInfoBean.UserBean.FuncListBean> newFuncMap) {
        funcMap = newFuncMap;
    }

    public static Map<String, LoginInfoBean.UserBean.MenuListBean> getMenuMap() {
        return menuMap;
    }

    /** 直接替换菜单权限 map */
    public static void setMenuMap(Map<String, LoginInfoBean.UserBean.MenuListBean> newMenuMap) {
        menuMap = newMenuMap;
    }

    /**
     * When the map is null this does nothing, unlike hasFunc, which creates it. Clearing first
     * removes entries the new list no longer holds, and a null or empty list leaves the map empty.
     */
    public static void refreshFuncMap(List<LoginInfoBean.UserBean.FuncListBean> funcList) {
        if (funcMap == null) return;
        funcMap.clear();
        if (funcList == null || funcList.isEmpty()) return;
        for (LoginInfoBean.UserBean.FuncListBean bean : funcList) {
            if (bean == null || bean.getFuncCode() == null) continue;
            funcMap.put(funcKey(bean), bean);
        }
    }

    public static void refreshMenuMap(List<LoginInfoBean.UserBean.MenuListBean> menuList) {
        if (menuMap == null) return;
        menuMap.clear();
        if (menuList == null || menuList.isEmpty()) return;
        for (LoginInfoBean.UserBean.MenuListBean bean : menuList) {
            if (bean == null || bean.getMenuCode() == null) continue;
            menuMap.put(menuKey(bean), bean);
        }
    }

    /** 清空权限 map 并置空 */
    public static void clearMaps() {
        if (funcMap != null) {
            funcMap.clear();
            funcMap = null;
        }
        if (menuMap != null) {
            menuMap.clear();
            menuMap = null;
        }
    }

    public static String funcKey(LoginInfoBean.UserBean.FuncListBean bean) {
        // %s renders a null code as "null". For example, funcCode "f_xiajia" with menuCode
        // "m_cheyuanguangli_app_2" gives "f_xiajia@m_cheyuanguangli_app_2".
        return String.format("%s@%s", bean.getFuncCode(), bean.getMenuCode());
    }

    public static String menuKey(LoginInfoBean.UserBean.MenuListBean bean) {
        return String.format("%s@%s", bean.getMenuCode(), bean.getPcode());
    }

    /** 按菜单取功能权限列表，menuCode 可传 "code@pcode" 或单个 code */
    public static List<LoginInfoBean.UserBean.FuncListBean> getFuncsByMenu(String menuCode) {
        List<LoginInfoBean.UserBean.FuncListBean> list = new ArrayList<>();
        if (TextUtils.isEmpty(menuCode)) return list;
        // Only the part before "@" is kept. For example,
        // "m_cheyuanguangli_app_2@m_kuaijierukou_app_1" becomes "m_cheyuanguangli_app_2", which is
        // then compared with each function's menuCode.
        if (menuCode.contains("@")) {
            menuCode = menuCode.substring(0, menuCode.indexOf("@"));
        }
        // The user's permissions list gates the result, even though the loop reads the function
        // list.
        if (LoginManager.getUser() == null || LoginManager.getUser().getPermissions() == null || LoginManager.getUser().getPermissions().isEmpty()) {
            return list;
        }
        for (LoginInfoBean.UserBean.FuncListBean funcListBean : LoginManager.getUser().getFuncList()) {
            if (menuCode.equals(funcListBean.getMenuCode())) {
                list.add(funcListBean);
            }
        }
        return list;
    }

    /** 某菜单下功能，排除某功能 code */
    public static List<LoginInfoBean.UserBean.FuncListBean> getFuncsExcluding(String menuCode, String excludeFuncCode) {
        List<LoginInfoBean.UserBean.FuncListBean> list = new ArrayList<>();
        if (TextUtils.isEmpty(menuCode)) return list;
        if (menuCode.contains("@")) {
            menuCode = menuCode.substring(0, menuCode.indexOf("@"));
        }
        if (LoginManager.getUser() == null || LoginManager.getUser().getPermissions() == null || LoginManager.getUser().getPermissions().isEmpty()) {
            return list;
        }
        for (LoginInfoBean.UserBean.FuncListBean funcListBean : LoginManager.getUser().getFuncList()) {
            // Only the function code is compared for the exclusion, so one excluded code drops
            // every bean carrying it under this menu.
            if (menuCode.equals(funcListBean.getMenuCode()) && !excludeFuncCode.equals(funcListBean.getFuncCode())) {
                list.add(funcListBean);
            }
        }
        return list;
    }

    /** 按 key 取功能项，key 为 funcCode@menuCode */
    public static LoginInfoBean.UserBean.FuncListBean getFuncByKey(String key) {
        // Reads the cache as it is. funcMap is null before the first hasFunc call and after
        // clearMaps, and then this returns null.
        return funcMap == null ? null : funcMap.get(key);
    }

    /** 按 key 取菜单项，key 为 menuCode@pcode */
    public static LoginInfoBean.UserBean.MenuListBean getMenuByKey(String key) {
        // This reads the cache as it is and gives null when the map has not been built or has been
        // cleared.
        return menuMap == null ? null : menuMap.get(key);
    }

    /** 按父菜单取子菜单列表，pcode 可传 "menuCode@pcode" 或单个 code */
    public static List<LoginInfoBean.UserBean.MenuListBean> getMenusByPcode(String pcode) {
        List<LoginInfoBean.UserBean.MenuListBean> list = new ArrayList<>();
        if (TextUtils.isEmpty(pcode)) return list;
        // For example, "m_xiaoxi_app_0@0" becomes "m_xiaoxi_app_0", which matches every message
        // child whose pcode is that code.
        if (pcode.contains("@")) {
            pcode = pcode.substring(0, pcode.indexOf("@"));
        }
        if (LoginManager.getUser() == null || LoginManager.getUser().getPermissions() == null || LoginManager.getUser().getPermissions().isEmpty()) {
            return list;
        }
        for (LoginInfoBean.UserBean.MenuListBean menuListBean : LoginManager.getUser().getMenuList()) {
            if (pcode.equals(menuListBean.getPcode())) {
                list.add(menuListBean);
            }
        }
        return list;
    }

    /** 我的页展示且有权限的菜单项（排除设置菜单） */
    public static List<LoginInfoBean.UserBean.MenuListBean> getMeSubMenus() {
        // The result keeps the order of the user's menu list.
        List<LoginInfoBean.UserBean.MenuListBean> menus = new ArrayList<>();
        if (LoginManager.getUser() == null || LoginManager.getUser().getPermissions() == null || LoginManager.getUser().getPermissions().isEmpty()) {
            return menus;
        }
        for (LoginInfoBean.UserBean.MenuListBean menuListBean : LoginManager.getUser().getMenuList()) {
            // Only direct children of the bare meMenu code pass this check. Each child is then
            // compared by its full key, so a child that matches none of the three keys below, such
            // as meAgentMenu, is dropped.
            if (!PermissionCodes.meMenu.equals(menuListBean.getPcode())) continue;
            if (PermissionCodes.meSettingsMenu.equals(menuKey(menuListBean))) continue;
            if (PermissionCodes.meShopMenu.equals(menuKey(menuListBean))) {
                menus.add(menuListBean);
            }
            if (PermissionCodes.meSelfInfoMenu.equals(menuKey(menuListBean))) {
                menus.add(menuListBean);
            }
            if (PermissionCodes.resetOrderMenu.equals(menuKey(menuListBean))) {
                menus.add(menuListBean);
            }
        }
        return menus;
    }
}
