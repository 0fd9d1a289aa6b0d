/*
 * Holds the permission keys the app checks against the logged-in user's function and menu lists,
 * as string constants shaped "code@parent code". PermissionManager builds the same shapes from
 * each bean with funcKey (funcCode@menuCode) and menuKey (menuCode@pcode) and then looks the
 * constants up by exact string equality. Most constants are full keys, a few are bare codes that
 * serve as parent values, and the menu code after "@" is what separates identical function codes
 * on different screens.
 */
package app.common;

/**
 * 权限编码常量（code@父 code）。
 */
public class PermissionCodes {



    /**
     * Menu keys put the child code before "@" and its parent after it. In these constants a code
     * ending in _app_2 has an _app_1 parent, and an _app_1 code has an _app_0 parent. For example,
     * a menu bean with menuCode "m_caichedingdan_app_1" and pcode "m_wode_app_0" yields exactly
     * purchaseOrderMenu.
     */
    public static final String resetOrderMenu = "m_chongzhidingdan_app_1@m_wode_app_0";
    public static final String purchaseOrderMenu = "m_caichedingdan_app_1@m_wode_app_0";
    /**
     * These quick-entry items all share the parent m_kuaijierukou_app_1, which is the bare
     * quickEntryMenu value below.
     */
    public static final String dataStatsMenu = "m_shujutongji_app_2@m_kuaijierukou_app_1";
    public static final String shopRecommendMenu = "m_dianputuijian_app_2@m_kuaijierukou_app_1";
    public static final String agencyCarMenu = "m_jigouche_app_2@m_kuaijierukou_app_1";
    public static final String carBodyCheckMenu = "m_chekuangjiance_app_2@m_kuaijierukou_app_1";
    public static final String vehicleCertMenu = "m_cheyuanrenzheng_app_2@m_kuaijierukou_app_1";
    public static final String appearanceQueryMenu = "m_chuxianchaxun_app_2@m_kuaijierukou_app_1";
    public static final String promoReferenceMenu = "m_tuiguangcanmou_app_2@m_kuaijierukou_app_1";
    /**
     * Function keys use the same shape, with a function code in front of its owning menu code.
     * They are looked up with hasFunc, not hasMenu.
     */
    public static final String overviewPendingFollow = "f_daigenjin@m_shujugaikuang_app_1";
    public static final String overviewPendingConnect = "f_daijietong@m_shujugaikuang_app_1";
    public static final String overviewCarCoin = "f_chebi@m_shujugaikuang_app_1";
    public static final String plusPurchaseRecord = "f_plusgoumaijilu@m_wodedianpu_app_1";
    public static final String enterpriseService = "f_qiyefuwu@m_wodedianpu_app_1";
    public static final String shopInfo = "f_dianpuxinxi@m_wodedianpu_app_1";
    public static final String shopInfoEdit = "f_dianpuxinxi_bianji@m_wodedianpu_app_1";
    public static final String shopVideo = "f_dianpushipin@m_wodedianpu_app_1";
    public static final String accountPermissionManage = "f_zhanghaojiquanxianguangli@m_wodedianpu_app_1";
    /**
     * This constant has no "@", so it can never equal a key made by funcKey or menuKey, because
     * both always insert "@". Bare codes like this one, quickEntryMenu, meMenu and shopMenu only
     * work as parent values, such as the getPcode comparison in getMeSubMenus, or as input to
     * getFuncsByMenu and getMenusByPcode.
     */
    public static final String overviewMenu = "m_shujugaikuang_app_1";
    public static final String shopCarCoin = "f_dianpuchebi@m_wodedianpu_app_1";
    public static final String quickEntryMenu = "m_kuaijierukou_app_1";
    /**
     * This holds the same string as enterpriseService, so a check through either constant gives
     * the same answer.
     */
    public static final String shopEnterpriseService = "f_qiyefuwu@m_wodedianpu_app_1";
    public static final String meMenu = "m_wode_app_0";
    public static final String shopMenu = "m_wodedianpu_app_1";



    /**
     * Top-level tabs use "0" as their parent. A menu bean with menuCode "m_shouye_app_0" and pcode
     * "0" therefore produces this key.
     */
    public static final String homeMenuRoot = "m_shouye_app_0@0";
    /**
     * The m_jigouche code appears at two levels with different keys: here as a root (_app_0@0) and
     * above as agencyCarMenu (_app_2 under quick entry). Granting one of them does not satisfy a
     * check on the other.
     */
    public static final String agencyCarMenuRoot = "m_jigouche_app_0@0";
    public static final String messageMenu = "m_xiaoxi_app_0@0";



    public static final String meMenuRoot = "m_wode_app_0@0";


    /**
     * These are children of the home tab. Their codes match the bare overviewMenu and
     * quickEntryMenu values, which act as parents for the deeper items.
     */
    public static final String homeOverviewMenu = "m_shujugaikuang_app_1@m_shouye_app_0";


    public static final String homeQuickEntryMenu = "m_kuaijierukou_app_1@m_shouye_app_0";
    public static final String homeOnSaleMenu = "m_zaishoucheyuan_app_1@m_shouye_app_0";



    /**
     * These are children of the message tab root. Each of them is the owner of a matching detail
     * function key near the end of the class.
     */
    public static final String messageNoticeMenu = "m_gonggao_app_1@m_xiaoxi_app_0";
    public static final String messagePlusOrderMenu = "m_plusdingdantongzhi_app_1@m_xiaoxi_app_0";
    public static final String messageUsedSuperiorMenu = "m_ershoucheshangjixiaoxi_app_1@m_xiaoxi_app_0";
    public static final String messageReviewMenu = "m_cheyuanshenhexiaoxi_app_1@m_xiaoxi_app_0";
    public static final String messageRechargeOrderMenu = "m_chongzhidingdanxiaoxi_app_1@m_xiaoxi_app_0";
    public static final String messagePlateCarLeadMenu = "m_paigkchexiansuotongzhi_app_1@m_xiaoxi_app_0";
    public static final String messageBuyLeadMenu = "m_shouchexiansuotongzhi_app_1@m_xiaoxi_app_0";
    /**
     * getMeSubMenus skips meSettingsMenu and returns meShopMenu, meSelfInfoMenu and resetOrderMenu
     * when the user has them, comparing each against the full menuKey of a child of meMenu.
     */
    public static final String meSettingsMenu = "m_shezhi_app_1@m_wode_app_0";
    public static final String meShopMenu = "m_wodedianpu_app_1@m_wode_app_0";
    public static final String meSelfInfoMenu = "m_zizhixingxi_app_1@m_wode_app_0";




    /**
     * These are more quick-entry items under the same parent as the block above. They are only
     * found when the user's menu list carries that exact pcode.
     */
    public static final String plateInquiryMenu = "m_chepaizgpai_app_2@m_kuaijierukou_app_1";

    public static final String hotCarMenu = "m_remenche_app_2@m_kuaijierukou_app_1";

    public static final String vehiclePublishMenu = "m_cheyuanfabu_app_2@m_kuaijierukou_app_1";

    public static final String vehicleManageMenu = "m_cheyuanguangli_app_2@m_kuaijierukou_app_1";

    public static final String leadManageMenu = "m_xiansuoguangli_app_2@m_kuaijierukou_app_1";
    public static final String customerManageMenu = "m_kehuguangli_app_2@m_kuaijierukou_app_1";
    public static final String wantBuyMenu = "m_woyaoshouche_app_2@m_kuaijierukou_app_1";




    /**
     * This item is also under quick entry and follows the same parent rule.
     */
    public static final String sameRouteCarMenu = "m_tonghangchuanche_app_2@m_kuaijierukou_app_1";



    /**
     * This is a child of the "me" tab, but it is not among the keys that getMeSubMenus adds, so
     * that list leaves it out.
     */
    public static final String meAgentMenu = "m_dailishangguanli_app_1@m_wode_app_0";


    /**
     * The same function code can sit under several menus. f_dianhua appears under both the lead
     * menu and the customer menu, and only the part after "@" tells those two keys apart.
     */
    public static final String onSaleMoreActions = "f_gengduocaozuo_2@m_zaishoucheyuan_app_1";
    public static final String vehicleMoreActions = "f_gengduo@m_cheyuanguangli_app_2";
    public static final String leadCall = "f_dianhua@m_xiansuoguangli_app_2";
    public static final String customerCall = "f_dianhua@m_kehuguangli_app_2";
    public static final String customerSms = "f_duanxin@m_kehuguangli_app_2";
    public static final String customerFollowButton = "f_genjinanniu@m_kehuguangli_app_2";
    public static final String wantBuyMarkFollow = "f_biaojiweiyigenjin_c1@m_woyaoshouche_app_2";




    /**
     * These agent functions belong to the meAgentMenu code, not to the "me" root.
     */
    public static final String agentView = "f_dailishangguanli_chakang@m_dailishangguanli_app_1";
    public static final String agentEdit = "f_dailishangguanli_bianji@m_dailishangguanli_app_1";
    public static final String agentDelete = "f_dailishangguanli_shanchu@m_dailishangguanli_app_1";
    public static final String vehiclePromote = "f_tuiguang@m_cheyuanguangli_app_2";
    public static final String vehicleSetDisplay = "f_sheweizhanshi@m_cheyuanguangli_app_2";
    public static final String vehicleViewReason = "f_chakanyuanyin_0@m_cheyuanguangli_app_2";
    public static final String vehicleView = "f_chakang@m_cheyuanguangli_app_2";
    /**
     * Unlike its neighbours, this key's parent is the overview menu, not the vehicle-management
     * menu. A hasFunc check with it only passes for a function filed under m_shujugaikuang_app_1.
     */
    public static final String vehicleRejectReview = "f_bohui@m_shujugaikuang_app_1";
    public static final String vehicleEdit = "f_bianji@m_cheyuanguangli_app_2";
    public static final String vehicleBooking = "f_yuding@m_cheyuanguangli_app_2";
    public static final String vehicleCancelBooking = "f_quxiaoyuding@m_cheyuanguangli_app_2";
    /**
     * Here f_chushou sits under vehicle management. onSaleSell below uses the same function code
     * under the on-sale menu, so a user may hold one of these keys without the other.
     */
    public static final String vehicleSell = "f_chushou@m_cheyuanguangli_app_2";
    public static final String vehicleOffShelf = "f_xiajia@m_cheyuanguangli_app_2";
    public static final String vehicleAppeal = "f_shensu@m_cheyuanguangli_app_2";
    public static final String vehicleDelete = "f_shanchu@m_cheyuanguangli_app_2";
    public static final String vehicleAssignAssistant = "f_fenpeicheyuanfuzheren@m_cheyuanguangli_app_2";
    public static final String vehicleManagePromote = "f_cheyuantuiguang@m_cheyuanguangli_app_2";
    public static final String vehicleRepublish = "f_chongxinfabu@m_cheyuanguangli_app_2";

    /**
     * This is a function under lead management. The "_2" suffix belongs to the function code
     * itself, so it must match the bean's funcCode exactly.
     */
    public static final String leadAssignSales = "f_fenpeixiaoshou_2@m_xiansuoguangli_app_2";

    public static final String onSaleAssignAssistant = "f_fenpeicheyuanfuzheren@m_zaishoucheyuan_app_1";
    /**
     * These statistics functions are owned by m_shujutongji_app_2, the code of dataStatsMenu.
     */
    public static final String effectStats = "f_xiaoguotongji@m_shujutongji_app_2";
    public static final String singleVehicleStats = "f_danchetongji@m_shujutongji_app_2";
    public static final String consumeStats = "f_xiaohaotongji@m_shujutongji_app_2";
    public static final String promoStats = "f_tuiguangtongji@m_shujutongji_app_2";

    public static final String onSaleVehicleOverview = "f_zaishouche@m_shujugaikuang_app_1";


    /**
     * These on-sale functions sit under the home tab's on-sale menu, homeOnSaleMenu's code. They
     * parallel the vehicle-management functions of the same names.
     */
    public static final String onSaleEditPrice = "f_xiugaijiage@m_zaishoucheyuan_app_1";
    public static final String onSaleBooking = "f_yuding@m_zaishoucheyuan_app_1";
    public static final String onSaleSell = "f_chushou@m_zaishoucheyuan_app_1";
    public static final String onSaleDelete = "f_shanchu@m_zaishoucheyuan_app_1";
    public static final String onSaleView = "f_chakang@m_zaishoucheyuan_app_1";
    public static final String onSalePromote = "f_cheyuantuiguang@m_zaishoucheyuan_app_1";
    public static final String onSaleEdit = "f_bianji@m_zaishoucheyuan_app_1";


    public static final String leadView = "f_chakang@m_xiansuoguangli_app_2";


    /**
     * Each message-detail function is keyed under its own message menu code, for example the
     * notice detail under m_gonggao_app_1.
     */
    public static final String usedCarSuperiorDetail = "f_chakanxiangqing_shangjixiaoxi@m_ershoucheshangjixiaoxi_app_1";
    public static final String reviewMessageDetail = "f_chakanxiangqing_shenhexiaoxi@m_cheyuanshenhexiaoxi_app_1";
    public static final String buyLeadNoticeDetail = "f_chakanxiangqing_xiansuotongzhi@m_shouchexiansuotongzhi_app_1";
    public static final String noticeDetail = "f_chakanxiangqing_gonggao@m_gonggao_app_1";
    /**
     * This is the one function under the settings menu code, the same code that getMeSubMenus
     * excludes from its list.
     */
    public static final String usedOrderSmsReminder = "f_ershouchedingdanduanxintixing@m_shezhi_app_1";

}
