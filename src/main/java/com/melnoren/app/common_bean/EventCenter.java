/*
 * Generic event message holding a string eventCode, an optional payload of type T, an
 * eventClassPath string and a scrollToPosition flag. The codes it expects are listed in the nested
 * EventConstants. Receivers can tell events apart by comparing getEventCode() with equals, since
 * no two constants share a value. Fields a constructor does not set keep their defaults:
 * eventClassPath "DEFAULT", scrollToPosition true, data null. Only eventClassPath and
 * scrollToPosition have setters, so code and payload are fixed once the object is built.
 */
package com.melnoren.app.common_bean;

public class EventCenter<T> {

    /**
     * Defaults to true. Only the (String, boolean) constructor or setScrollToPosition changes it,
     * and nothing else in this class reads it.
     */
    private boolean scrollToPosition = true;

    /**
     * Every constructor overwrites this initial value, even with a null argument. So "DEFAULT"
     * never survives construction, and a null code stays null.
     */
    private String eventCode = "DEFAULT";
    /**
     * Payload of type T. It is null unless a constructor taking data received one, and it has no
     * setter.
     */
    private T data;

    /**
     * Holds the event code strings; the private constructor keeps it from being instantiated. Each
     * value equals its constant name except the used-car list refresh code.
     */
    public static class EventConstants {
        private EventConstants() {}


        public static final String EVENT_FOR_LOGIN_SUCCESS = "EVENT_FOR_LOGIN_SUCCESS";
        public static final String EVENT_FOR_SELECT_PROVINCE_CITY = "EVENT_FOR_SELECT_PROVINCE_CITY";
        public static final String EVENT_FOR_SELECT_BRAND_MODEL = "EVENT_FOR_SELECT_BRAND_MODEL";
        public static final String EVENT_FOR_SIGN_UP = "EVENT_FOR_SIGN_UP";
        public static final String EVENT_FOR_MODIFY_USER_PHONE = "EVENT_FOR_MODIFY_USER_PHONE";
        public static final String EVENT_FOR_REFRESH_PERSONAL_DATA = "EVENT_FOR_REFRESH_PERSONAL_DATA";
        public static final String EVENT_FOR_INSURANCE_QUERY_SUCCESS = "EVENT_FOR_INSURANCE_QUERY_SUCCESS";
        public static final String EVENT_FOR_INSURANCE_CONDITION_REMARK = "EVENT_FOR_INSURANCE_CONDITION_REMARK";
        public static final String EVENT_FOR_INSURANCE_CONDITION_DESCRIPTION = "EVENT_FOR_INSURANCE_CONDITION_DESCRIPTION";
        public static final String EVENT_FOR_MEMBER_OPEN_PLUS_SUCCESS = "EVENT_FOR_MEMBER_OPEN_PLUS_SUCCESS";
        public static final String EVENT_FOR_MEMBER_APPLY_MONITOR_SUCCESS = "EVENT_FOR_MEMBER_APPLY_MONITOR_SUCCESS";
        public static final String EVENT_FOR_MEMBER_C1_FOLLOW_CALL = "EVENT_FOR_MEMBER_C1_FOLLOW_CALL";
        public static final String EVENT_FOR_MEMBER_C1_FOLLOW_SUBMIT = "EVENT_FOR_MEMBER_C1_FOLLOW_SUBMIT";


        public static final String EVENT_FOR_SHOP_BASE_INFO_CHANGED = "EVENT_FOR_SHOP_BASE_INFO_CHANGED";
        public static final String EVENT_FOR_SHOP_COVER_CHANGED = "EVENT_FOR_SHOP_COVER_CHANGED";
        public static final String EVENT_FOR_SHOP_VIDEOS_REFRESH_LIST = "EVENT_FOR_SHOP_VIDEOS_REFRESH_LIST";

        public static final String EVENT_FOR_AUCTION_REFRESH_LIST = "EVENT_FOR_AUCTION_REFRESH_LIST";
        public static final String EVENT_FOR_AUCTION_RECHARGE_SUCCESS = "EVENT_FOR_AUCTION_RECHARGE_SUCCESS";
        public static final String EVENT_FOR_AUCTION_AUTH_SUCCESS = "EVENT_FOR_AUCTION_AUTH_SUCCESS";

        public static final String EVENT_NEED_REFRESH_MARQUEE_DATA = "EVENT_NEED_REFRESH_MARQUEE_DATA";

        public static final String EVENT_FOR_MEMBER_BNY_CHECK_REPORT_SUCCESS = "EVENT_FOR_MEMBER_BNY_CHECK_REPORT_SUCCESS";

        public static final String EVENT_FOR_STORE_EXTEND_SET_SUCCESS = "EVENT_FOR_STORE_EXTEND_SET_SUCCESS";

        /**
         * Has its own string, distinct from EVENT_FOR_USED_CAR_CERTIFY_UPLOAD_SUCCESS.
         */
        public static final String EVENT_FOR_CAR_ORDER_RECHARGE_SUCCESS = "EVENT_FOR_CAR_ORDER_RECHARGE_SUCCESS";

        //---------------------------------------C端--------------------------------------------

        public static final String EVENT_FOR_RELOAD_USED_CARCUSTOMER_CARD_DETAIL = "EVENT_FOR_RELOAD_USED_CARCUSTOMER_CARD_DETAIL";
        /**
         * Its value, EVENT_FOR_USEDCAR_LIST_REFRESH, differs from the constant name. Any code
         * matching this event by literal text must use the value, not the name.
         */
        public static final String EVENT_FOR_USED_CARSOURCE_LIST_REFRESH = "EVENT_FOR_USEDCAR_LIST_REFRESH";
        public static final String EVENT_FOR_USED_CARSOURCE_SET_TOP_SUCCESS = "EVENT_FOR_USED_CARSOURCE_SET_TOP_SUCCESS";
        public static final String EVENT_FOR_USED_CARSOURCE_DETAI_REFRESH = "EVENT_FOR_USED_CARSOURCE_DETAI_REFRESH";

        /**
         * C端，车源发布成功
         */
        public static final String EVENT_FOR_USED_CARSOURCE_PUBLISH_CAR_SUCCESS = "EVENT_FOR_USED_CARSOURCE_PUBLISH_CAR_SUCCESS";
        /**
         * C端车源，车源在线视频
         */
        public static final String EVENT_FOR_MEMBER_CAR_SOURCE_VIDEO_DEAL_COMPLETED = "EVENT_FOR_MEMBER_CAR_SOURCE_VIDEO_DEAL_COMPLETED";

        /**
         * C端，车贷申请刷新数据
         */
        public static final String EVENT_FOR_USED_CARSOURCE_RESERVE_REFRESH_SUCCESS = "EVENT_FOR_USED_CARSOURCE_RESERVE_REFRESH_SUCCESS";

        /**
         * C端，其他城市
         */
        public static final String EVENT_FOR_USED_CARSOURCE_OTHER_CITY_DISPLAY = "EVENT_FOR_USED_CARSOURCE_OTHER_CITY_DISPLAY";

        /**
         * C端,完善资料
         */
        public static final String EVENT_FOR_USED_CAR_CERTIFY_UPLOAD_SUCCESS = "EVENT_FOR_USED_CAR_CERTIFY_UPLOAD_SUCCESS";

        /**
         * C端,刷新CM的列表
         */
        public static final String EVENT_FOR_USED_CAR_REFRESH_CUSTOMER_LIST= "EVENT_FOR_USED_CAR_REFRESH_CUSTOMER_LIST";

        /**
         * C端,刷新CM的列表的指定项
         */
        public static final String EVENT_FOR_USED_CAR_REFRESH_CUSTOMER_LIST_ITEM= "EVENT_FOR_USED_CAR_REFRESH_CUSTOMER_LIST_ITEM";

        /**
         * 账号--印象资料
         */
        public static final String EVENT_FOR_DASTCCOUNT_FROM_CAR_DATAILS = "EVENT_FOR_DASTCCOUNT_FROM_CAR_DATAILS";
        /**
         * 账号--我的车源
         */
        public static final String EVENT_FOR_DASACCOUNT_FROM_SOURCE_LIST = "EVENT_FOR_DASACCOUNT_FROM_SOURCE_LIST";
        /**
         * 账号--我的车源，编辑到发布，到排称，到编辑，到车辆信息
         */
        public static final String EVENT_FOR_DASTCCOUNT_FROM_SEND_OR_EDIT = "EVENT_FOR_DASTCCOUNT_FROM_SEND_OR_EDIT";
        /**
         * 账号--拼车助卖
         */
        public static final String EVENT_FOR_DASTCCOUNT_FROM_BUNCHING_HELP_SELL_LIST = "EVENT_FOR_DASTCCOUNT_FROM_BUNCHING_HELP_SELL_LIST";
        /**
         * 搜索开始刷新数据·
         */
        public static final String EVENT_FOR_DASACCOUNT_FROM_SOURCE_SEARCH = "EVENT_FOR_DASACCOUNT_FROM_SOURCE_SEARCH";
        /**
         * 订单--
         */
        public static final String EVENT_FOR_DASACCOUNT_FROM_ORDER_DIALOG = "EVENT_FOR_DASACCOUNT_FROM_ORDER_DIALOG";
        /**
         * 发布车源搜索到弹窗
         */
        public static final String EVENT_FOR_DASACCOUNT_FROM_SALE_DIALOG = "EVENT_FOR_DASACCOUNT_FROM_SALE_DIALOG";

    }

    /**
     * Sole constructor that sets eventClassPath; scrollToPosition stays true. Arguments are stored
     * as given, with no null checks.
     */
    public EventCenter(String eventCode, T data, String eventClassPath) {
        this.data = data;
        this.eventCode = eventCode;
        this.eventClassPath = eventClassPath;
    }

    /**
     * Leaves eventClassPath at "DEFAULT" and scrollToPosition true; data may be null.
     */
    public EventCenter(String eventCode, T data) {
        this.data = data;
        this.eventCode = eventCode;
    }

    /**
     * Delegates with null data, so getData() returns null and the other two fields keep their
     * defaults.
     */
    public EventCenter(String eventCode) {
        this(eventCode, null);
    }

    /**
     * Sets only the code and the flag; data stays null and eventClassPath stays "DEFAULT". For
     * example, new EventCenter(code, false) makes isScrollToPosition() return false.
     */
    public EventCenter(String eventCode, boolean scrollToPosition){
        this.eventCode = eventCode;
        this.scrollToPosition = scrollToPosition;
    }

    public String getEventClassPath() {
        return eventClassPath;
    }

    public void setEventClassPath(String eventClassPath) {
        this.eventClassPath = eventClassPath;
    }

    /**
     * Declared after the constructors, but field initializers still run before any constructor
     * body. So the three-argument constructor's value replaces "DEFAULT", not the reverse.
     */
    private String eventClassPath = "DEFAULT";

    public T getData() {
        return data;
    }

    public String getEventCode() {
        return eventCode;
    }

    public boolean isScrollToPosition() {
        return scrollToPosition;
    }

    public void setScrollToPosition(boolean scrollToPosition) {
        this.scrollToPosition = scrollToPosition;
    }
}
