/*
 * Serializable data holder for one dealer record: ids, names, address and region, phone numbers, a
 * mirrored set of agent dealer fields, identity-check settings and a group of Plus-related flags
 * and values. Nearly every member is a plain getter or setter that reads or writes one field with
 * no checks or conversion. The one member that computes anything is checkValidPlus, which combines
 * two of the stored flags. The map and list are stored and handed out by reference, so the object
 * and its callers can share them.
 */
package com.melnoren.app.bean.mine;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class BelongCarDealerInfo implements Serializable {

    /**
     * Every String field starts as null and is returned exactly as set. No getter trims, parses or
     * supplies a default, so callers must handle null for any value the source left out.
     */
    private String id;
    /**
     * Flag-like values such as isDelete, isDataJoin, isConfirmQualfcation and isCheckVin are kept
     * as strings. What they mean depends on the text the producer writes, and nothing here turns
     * them into booleans.
     */
    private String isDelete;
    private String dealerId;
    private String dealerName;
    private String dealerType;
    private String dealerTaocheId;
    private String dealerServices;
    private String dealerStatus;
    /**
     * Times are plain strings, with no parsing or format check in this class.
     */
    private String createTime;
    private String updateTime;
    private String operaterId;
    private String operaterName;
    private String dealerAddress;
    /**
     * Each region level is stored as a separate id and name pair, each set on its own. Nothing
     * here keeps an id and its name in step.
     */
    private String dealerProvinceId;
    private String dealerProvinceName;
    private String dealerCityId;
    private String dealerCityName;
    private String dealerDistrictId;
    private String dealerDistrictName;
    private String dealerShortName;
    private String dealerCompanyPhone;
    private String isDataJoin;
    private String isConfirmQualfcation;
    private String dealerTag;
    private String clueWxNoticePicUrl;
    private String clueWxNoticeVideoUrl;
    private String clueWxNoticeVideoCoverUrl;
    private String dealerLinkmanPhoneMw;
    /**
     * The agent dealer fields parallel the dealer fields above but are set independently. Setting
     * one group never changes the other.
     */
    private String agentDealerId;
    private String agentDealerName;
    private String agentDealerType;
    private String agentDealerTag;
    private String agentDealerShortName;
    private String dutySellPhoneNumber;
    private String isCheckVin;
    private boolean isCanCarIdentity;
    private String carIdentityDescription;
    private boolean isCarVideoIdentity;
    /**
     * Defaults to 0 when unset; this class gives no meaning to particular values.
     */
    private int clearingType;
    private boolean isValidPlus;
    private boolean isWhiteDealer;
    private String plusExpiredTime;
    private int plusIsNearExpiration;
    private boolean isBuyC1Package;
    /**
     * Kept as a string, so any arithmetic on it needs a parse first.
     */
    private String plusSaveCoinCount;
    private boolean plusInfoSwitchover;
    private boolean plusInfoSwitchoverNew;
    private boolean openClueWxNotice;
    private boolean openThroughPlus;
    private boolean canDistributeToB;
    private boolean canDistributeToBAuth;
    private String canDistributeSaleMessage;
    /**
     * Values are boxed Boolean. Unboxing a missing or null entry into a boolean throws
     * NullPointerException.
     */
    private Map<String, Boolean> distributeSaleMap;
    private List<String> dealerTagGroups;

    /**
     * Returns true only when both openThroughPlus and isValidPlus are true. For example,
     * openThroughPlus false with isValidPlus true gives false. Both fields default to false, so a
     * fresh instance returns false. The name starts with neither get nor is, so JavaBeans
     * introspection does not treat it as a property.
     */
    public boolean checkValidPlus() {
        return openThroughPlus && this.isValidPlus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public String getDealerId() {
        return dealerId;
    }

    public void setDealerId(String dealerId) {
        this.dealerId = dealerId;
    }

    public String getDealerName() {
        return dealerName;
    }

    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
    }

    public String getDealerType() {
        return dealerType;
    }

    public void setDealerType(String dealerType) {
        this.dealerType = dealerType;
    }

    public String getDealerTaocheId() {
        return dealerTaocheId;
    }

    public void setDealerTaocheId(String dealerTaocheId) {
        this.dealerTaocheId = dealerTaocheId;
    }

    public String getDealerServices() {
        return dealerServices;
    }

    public void setDealerServices(String dealerServices) {
        this.dealerServices = dealerServices;
    }

    public String getDealerStatus() {
        return dealerStatus;
    }

    public void setDealerStatus(String dealerStatus) {
        this.dealerStatus = dealerStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getOperaterId() {
        return operaterId;
    }

    public void setOperaterId(String operaterId) {
        this.operaterId = operaterId;
    }

    public String getOperaterName() {
        return operaterName;
    }

    public void setOperaterName(String operaterName) {
        this.operaterName = operaterName;
    }

    public String getDealerAddress() {
        return dealerAddress;
    }

    public void setDealerAddress(String dealerAddress) {
        this.dealerAddress = dealerAddress;
    }

    public String getDealerProvinceId() {
        return dealerProvinceId;
    }

    public void setDealerProvinceId(String dealerProvinceId) {
        this.dealerProvinceId = dealerProvinceId;
    }

    public String getDealerProvinceName() {
        return dealerProvinceName;
    }

    public void setDealerProvinceName(String dealerProvinceName) {
        this.dealerProvinceName = dealerProvinceName;
    }

    public String getDealerCityId() {
        return dealerCityId;
    }

    public void setDealerCityId(String dealerCityId) {
        this.dealerCityId = dealerCityId;
    }

    public String getDealerCityName() {
        return dealerCityName;
    }

    public void setDealerCityName(String dealerCityName) {
        this.dealerCityName = dealerCityName;
    }

    public String getDealerDistrictId() {
        return dealerDistrictId;
    }

    public void setDealerDistrictId(String dealerDistrictId) {
        this.dealerDistrictId = dealerDistrictId;
    }

    public String getDealerDistrictName() {
        return dealerDistrictName;
    }

    public void setDealerDistrictName(String dealerDistrictName) {
        this.dealerDistrictName = dealerDistrictName;
    }

    public String getDealerShortName() {
        return dealerShortName;
    }

    public void setDealerShortName(String dealerShortName) {
        this.dealerShortName = dealerShortName;
    }

    public String getDealerCompanyPhone() {
        return dealerCompanyPhone;
    }

    public void setDealerCompanyPhone(String dealerCompanyPhone) {
        this.dealerCompanyPhone = dealerCompanyPhone;
    }

    public String getIsDataJoin() {
        return isDataJoin;
    }

    public void setIsDataJoin(String isDataJoin) {
        this.isDataJoin = isDataJoin;
    }

    public String getIsConfirmQualfcation() {
        return isConfirmQualfcation;
    }

    public void setIsConfirmQualfcation(String isConfirmQualfcation) {
        this.isConfirmQualfcation = isConfirmQualfcation;
    }

    public String getDealerTag() {
        return dealerTag;
    }

    public void setDealerTag(String dealerTag) {
        this.dealerTag = dealerTag;
    }

    public String getClueWxNoticePicUrl() {
        return clueWxNoticePicUrl;
    }

    public void setClueWxNoticePicUrl(String clueWxNoticePicUrl) {
        this.clueWxNoticePicUrl = clueWxNoticePicUrl;
    }

    public String getClueWxNoticeVideoUrl() {
        return clueWxNoticeVideoUrl;
    }

    public void setClueWxNoticeVideoUrl(String clueWxNoticeVideoUrl) {
        this.clueWxNoticeVideoUrl = clueWxNoticeVideoUrl;
    }

    public String getClueWxNoticeVideoCoverUrl() {
        return clueWxNoticeVideoCoverUrl;
    }

    public void setClueWxNoticeVideoCoverUrl(String clueWxNoticeVideoCoverUrl) {
        this.clueWxNoticeVideoCoverUrl = clueWxNoticeVideoCoverUrl;
    }

    public String getDealerLinkmanPhoneMw() {
        return dealerLinkmanPhoneMw;
    }

    public void setDealerLinkmanPhoneMw(String dealerLinkmanPhoneMw) {
        this.dealerLinkmanPhoneMw = dealerLinkmanPhoneMw;
    }

    public String getAgentDealerId() {
        return agentDealerId;
    }

    public void setAgentDealerId(String agentDealerId) {
        this.agentDealerId = agentDealerId;
    }

    public String getAgentDealerName() {
        return agentDealerName;
    }

    public void setAgentDealerName(String agentDealerName) {
        this.agentDealerName = agentDealerName;
    }

    public String getAgentDealerType() {
        return agentDealerType;
    }

    public void setAgentDealerType(String agentDealerType) {
        this.agentDealerType = agentDealerType;
    }

    public String getAgentDealerTag() {
        return agentDealerTag;
    }

    public void setAgentDealerTag(String agentDealerTag) {
        this.agentDealerTag = agentDealerTag;
    }

    public String getAgentDealerShortName() {
        return agentDealerShortName;
    }

    public void setAgentDealerShortName(String agentDealerShortName) {
        this.agentDealerShortName = agentDealerShortName;
    }

    public String getDutySellPhoneNumber() {
        return dutySellPhoneNumber;
    }

    public void setDutySellPhoneNumber(String dutySellPhoneNumber) {
        this.dutySellPhoneNumber = dutySellPhoneNumber;
    }

    public String getIsCheckVin() {
        return isCheckVin;
    }

    public void setIsCheckVin(String isCheckVin) {
        this.isCheckVin = isCheckVin;
    }

    /**
     * The getter is getIsCanCarIdentity and the setter is setIsCanCarIdentity. JavaBeans
     * introspection therefore sees one property named isCanCarIdentity, which matches the field
     * name.
     */
    public boolean getIsCanCarIdentity() {
        return isCanCarIdentity;
    }

    public void setIsCanCarIdentity(boolean isCanCarIdentity) {
        this.isCanCarIdentity = isCanCarIdentity;
    }

    public String getCarIdentityDescription() {
        return carIdentityDescription;
    }

    public void setCarIdentityDescription(String carIdentityDescription) {
        this.carIdentityDescription = carIdentityDescription;
    }

    /**
     * These accessors form a JavaBeans property named carVideoIdentity, while the field is named
     * isCarVideoIdentity. A mapper that reads fields and one that reads accessors would therefore
     * use different keys.
     */
    public boolean isCarVideoIdentity() {
        return isCarVideoIdentity;
    }

    public void setCarVideoIdentity(boolean carVideoIdentity) {
        isCarVideoIdentity = carVideoIdentity;
    }

    public int getClearingType() {
        return clearingType;
    }

    public void setClearingType(int clearingType) {
        this.clearingType = clearingType;
    }

    /**
     * Under JavaBeans naming this getter forms property validPlus, while the setter setIsValidPlus
     * forms property isValidPlus. Introspection therefore reports two one-sided properties instead
     * of one read-write pair.
     */
    public boolean isValidPlus() {
        return isValidPlus;
    }

    public void setIsValidPlus(boolean isValidPlus) {
        this.isValidPlus = isValidPlus;
    }

    public String getPlusExpiredTime() {
        return plusExpiredTime;
    }

    public void setPlusExpiredTime(String plusExpiredTime) {
        this.plusExpiredTime = plusExpiredTime;
    }

    /**
     * JavaBeans treats an is prefix as a getter only for a boolean. Introspection therefore does
     * not report this int-returning method as a getter, and it defaults to 0.
     */
    public int isPlusIsNearExpiration() {
        return plusIsNearExpiration;
    }

    public void setPlusIsNearExpiration(int plusIsNearExpiration) {
        this.plusIsNearExpiration = plusIsNearExpiration;
    }

    /**
     * These accessors form the JavaBeans property buyC1Package; the field itself is named
     * isBuyC1Package.
     */
    public boolean isBuyC1Package() {
        return isBuyC1Package;
    }

    public void setBuyC1Package(boolean buyC1Package) {
        isBuyC1Package = buyC1Package;
    }

    public String getPlusSaveCoinCount() {
        return plusSaveCoinCount;
    }

    public void setPlusSaveCoinCount(String plusSaveCoinCount) {
        this.plusSaveCoinCount = plusSaveCoinCount;
    }

    /**
     * plusInfoSwitchover and plusInfoSwitchoverNew are independent flags. Neither setter touches
     * the other.
     */
    public boolean isPlusInfoSwitchover() {
        return plusInfoSwitchover;
    }

    public void setPlusInfoSwitchover(boolean plusInfoSwitchover) {
        this.plusInfoSwitchover = plusInfoSwitchover;
    }

    public boolean isPlusInfoSwitchoverNew() {
        return plusInfoSwitchoverNew;
    }

    public void setPlusInfoSwitchoverNew(boolean plusInfoSwitchoverNew) {
        this.plusInfoSwitchoverNew = plusInfoSwitchoverNew;
    }

    public boolean isOpenClueWxNotice() {
        return openClueWxNotice;
    }

    public void setOpenClueWxNotice(boolean openClueWxNotice) {
        this.openClueWxNotice = openClueWxNotice;
    }

    public boolean isOpenThroughPlus() {
        return openThroughPlus;
    }

    public void setOpenThroughPlus(boolean openThroughPlus) {
        this.openThroughPlus = openThroughPlus;
    }

    /**
     * These accessors form the JavaBeans property whiteDealer; the field itself is named
     * isWhiteDealer.
     */
    public boolean isWhiteDealer() {
        return isWhiteDealer;
    }

    public void setWhiteDealer(boolean whiteDealer) {
        isWhiteDealer = whiteDealer;
    }

    /**
     * canDistributeToB and canDistributeToBAuth are stored and set separately. Unlike
     * checkValidPlus, nothing here combines them.
     */
    public boolean isCanDistributeToB() {
        return canDistributeToB;
    }

    public void setCanDistributeToB(boolean canDistributeToB) {
        this.canDistributeToB = canDistributeToB;
    }

    public boolean isCanDistributeToBAuth() {
        return canDistributeToBAuth;
    }

    public void setCanDistributeToBAuth(boolean canDistributeToBAuth) {
        this.canDistributeToBAuth = canDistributeToBAuth;
    }

    public String getCanDistributeSaleMessage() {
        return canDistributeSaleMessage;
    }

    public void setCanDistributeSaleMessage(String canDistributeSaleMessage) {
        this.canDistributeSaleMessage = canDistributeSaleMessage;
    }

    /**
     * Returns the stored map itself, or null if never set. Changes a caller makes to it show up in
     * this object.
     */
    public Map<String, Boolean> getDistributeSaleMap() {
        return distributeSaleMap;
    }

    /**
     * Keeps the given reference as is, so later changes by the caller to that map are visible
     * here.
     */
    public void setDistributeSaleMap(Map<String, Boolean> distributeSaleMap) {
        this.distributeSaleMap = distributeSaleMap;
    }

    /**
     * Returns the stored list itself, or null if never set. Changes made through it affect this
     * object.
     */
    public List<String> getDealerTagGroups() {
        return dealerTagGroups;
    }

    /**
     * Keeps the given list reference without copying, so the caller and this object share it.
     */
    public void setDealerTagGroups(List<String> dealerTagGroups) {
        this.dealerTagGroups = dealerTagGroups;
    }
}
