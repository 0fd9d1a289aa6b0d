/*
 * Data holder for one share request: share text, links, image, mini-program and poster settings,
 * plus the list of target platforms. Each field has a plain getter and setter, and
 * getPosterInterAdress is the only accessor that changes what it returns. Flag-like values such as
 * isMiniApp are kept as strings, so callers compare text rather than booleans.
 */
package com.melnoren.app.jsBridge.bean;

import app.common.CommonUtils;

/**
 * 功能：分享
 */
public class JSShareBean {
    /**
     * Target platforms; the getter and setter hand over the array reference itself, so later
     * changes to the array by either side show up in the bean.
     */
    private String[] platform;
    private String title;
    private String shareUrl;
    private String shareDesc;
    private String shareRecordTitle;
    private String shareImageUrl;
    private String shareImageType;
    private String isMiniApp;
    private String miniID;
    private String miniAppOldI;
    private String miniAppNewI;
    private String miniAppUrl;
    private String sharetype;
    private String QRCodeIcon;
    /**
     * Only field named with a leading capital; its accessors are still spelled getShareSourceType
     * and setShareSourceType.
     */
    private String ShareSourceType;
    private String shareid;
    private String posterInterAdress;
    private String posterInterInput;

    public String getIsMiniApp() {
        return isMiniApp;
    }

    public String getMiniAppNewI() {
        return miniAppNewI;
    }

    public String getMiniAppOldI() {
        return miniAppOldI;
    }

    public String getMiniAppUrl() {
        return miniAppUrl;
    }

    public String getMiniID() {
        return miniID;
    }

    public String[] getPlatform() {
        return platform;
    }

    /**
     * Returns an empty string when CommonUtils.isEmpty reports the stored value empty, otherwise
     * the value with one slash appended, e.g. "poster/api" becomes "poster/api/". A value that
     * already ends in a slash gets a second one.
     */
    public String getPosterInterAdress() {
        if(CommonUtils.isEmpty(posterInterAdress)) {
            return "";
        }
        return posterInterAdress+"/";
    }

    public String getPosterInterInput() {
        return posterInterInput;
    }

    public String getQRCodeIcon() {
        return QRCodeIcon;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public String getShareImageType() {
        return shareImageType;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public String getShareRecordTitle() {
        return shareRecordTitle;
    }

    public String getShareSourceType() {
        return ShareSourceType;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareid() {
        return shareid;
    }

    public String getSharetype() {
        return sharetype;
    }

    public String getTitle() {
        return title;
    }

    public void setIsMiniApp(String isMiniApp) {
        this.isMiniApp = isMiniApp;
    }

    public void setMiniAppNewI(String miniAppNewI) {
        this.miniAppNewI = miniAppNewI;
    }

    public void setMiniAppOldI(String miniAppOldI) {
        this.miniAppOldI = miniAppOldI;
    }

    public void setMiniAppUrl(String miniAppUrl) {
        this.miniAppUrl = miniAppUrl;
    }

    public void setMiniID(String miniID) {
        this.miniID = miniID;
    }

    public void setPlatform(String[] platform) {
        this.platform = platform;
    }

    /**
     * Stores the raw value; the slash is added only on read, so reading and storing the value back
     * grows it by one slash each round trip.
     */
    public void setPosterInterAdress(String posterInterAdress) {
        this.posterInterAdress = posterInterAdress;
    }

    public void setPosterInterInput(String posterInterInput) {
        this.posterInterInput = posterInterInput;
    }

    public void setQRCodeIcon(String QRCodeIcon) {
        this.QRCodeIcon = QRCodeIcon;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public void setShareImageType(String shareImageType) {
        this.shareImageType = shareImageType;
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }

    public void setShareRecordTitle(String shareRecordTitle) {
        this.shareRecordTitle = shareRecordTitle;
    }

    public void setShareSourceType(String shareSourceType) {
        // Assigns the capitalised field directly; the parameter differs only in its first letter,
        // so no this qualifier is needed.
        ShareSourceType = shareSourceType;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShareid(String shareid) {
        this.shareid = shareid;
    }

    public void setSharetype(String sharetype) {
        this.sharetype = sharetype;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
