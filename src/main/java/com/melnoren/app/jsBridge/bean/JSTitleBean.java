/*
 * Data model for a page title and its right-side menu buttons, nested as title, then Menus holding
 * an array of ButtonMenus. Each button carries display text, an icon, a string disabled flag, a
 * custom method name, and optional share or scheme payloads, the share payload reusing
 * JSShareBean.
 */
package com.melnoren.app.jsBridge.bean;

/**
 * 功能：Android端右侧按钮实体类
 */
public class JSTitleBean {

    private String title;
    /**
     * A wrapper object rather than a direct array, and it stays null until setMenus is called.
     */
    private Menus menus;

    public Menus getMenus() {
        return menus;
    }

    public String getTitle() {
        return title;
    }

    public void setMenus(Menus menus) {
        this.menus = menus;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public static class Menus {
        /**
         * Buttons in array order; null when never set, so callers must check before iterating.
         */
        private ButtonMenus[] rightMenus;

        public ButtonMenus[] getRightMenus() {
            return rightMenus;
        }

        public void setRightMenus(ButtonMenus[] rightMenus) {
            this.rightMenus = rightMenus;
        }
    }

    public static class ButtonMenus {

        private String type;
        private String buttontitle;
        private String icon;
        /**
         * Kept as a string rather than a boolean; the bean does no parsing of it.
         */
        private String disabled;
        private String customMethod;
        /**
         * shareData and schemeData are independent fields; nothing here makes them exclusive or
         * ties either one to type.
         */
        private JSShareBean shareData;
        private SchemeBean schemeData;

        public String getButtontitle() {
            return buttontitle;
        }

        public String getCustomMethod() {
            return customMethod;
        }

        public String getDisabled() {
            return disabled;
        }

        public String getIcon() {
            return icon;
        }

        public SchemeBean getSchemeData() {
            return schemeData;
        }

        public JSShareBean getShareData() {
            return shareData;
        }

        public String getType() {
            return type;
        }

        public void setButtontitle(String buttontitle) {
            this.buttontitle = buttontitle;
        }

        public void setCustomMethod(String customMethod) {
            this.customMethod = customMethod;
        }

        public void setDisabled(String disabled) {
            this.disabled = disabled;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setSchemeData(SchemeBean schemeData) {
            this.schemeData = schemeData;
        }

        public void setShareData(JSShareBean shareData) {
            this.shareData = shareData;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

}
