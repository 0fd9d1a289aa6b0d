/*
 * Carries a token, a system code, an environment string and a nested UserBean holding account,
 * dealer, contact and audit fields plus lists of function, menu, permission and data-permission
 * beans. Nearly every method only stores or returns a field; getMobile is the only one that
 * filters. Setters keep the references they receive and getters hand back those same references,
 * so a list fetched from a bean and then edited changes the bean. Every nested type implements
 * Serializable and no field is transient, so the whole graph can go through Java serialization as
 * long as each stored List implementation is serializable too.
 */
package com.melnoren.app.bean;

import com.blankj.utilcode.util.ObjectUtils;

import java.io.Serializable;
import java.util.List;

/**
 * All four fields start null and stay null until a setter or deserialization fills them; nothing
 * here requires them to be set in any order.
 */
public class LoginInfoBean implements Serializable {

    /**
     * The only nested object at this level: getUser returns null until setUser runs, so code
     * reaching into user fields has to check it first.
     */
    private UserBean user;
    private String sysCode;
    private String env;
    /**
     * Stored exactly as given, with no trimming or empty check, so null and an empty string stay
     * distinct here, unlike UserBean's mobile.
     */
    private String token;

    public String getEnv() {
        return env;
    }

    public String getSysCode() {
        return sysCode;
    }

    public String getToken() {
        return token;
    }

    /**
     * Returns the same UserBean instance that was set, not a copy, so edits made through it change
     * this bean.
     */
    public UserBean getUser() {
        return user;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public void setSysCode(String sysCode) {
        this.sysCode = sysCode;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Accepts null, which clears the user; nothing else in this class depends on user being
     * present.
     */
    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * Flat account record in which every scalar field is a String except cityId; flags such as
     * isLock, isFirsttimeLogin or isMobileActive stay raw strings with no parsing here, so their
     * meaning is decided by whoever reads them.
     */
    public static class UserBean implements Serializable {

        /**
         * id and accountId are separate fields; nothing in this class keeps them equal or derives
         * one from the other.
         */
        private String id;
        private String accountId;
        private String accountName;
        private String dealerId;
        private String dealerName;
        private String channel;
        private String channelName;
        private String accountLoginName;
        private String accountType;
        private String accountLevel;
        private String accountQuestion;
        private String accountAnswer;
        private String accountPassword;
        private String accountStatus;
        private String accountStatusName;
        private String isDisplayShow;
        private String cityName;
        private String isFirsttimeLogin;
        private String isMobileActive;
        /**
         * These time fields are unparsed strings, so comparing or ordering them depends entirely
         * on the text format supplied; this class does no conversion.
         */
        private String lastLoginTime;
        private String lastUpdateTime;
        private String currentLoginTime;
        private String isLock;
        private String lockTime;
        private String isPasswordModified;
        private String isDpuser;
        /**
         * Held as one String, unlike the list-typed role fields, so no splitting into separate
         * values happens in this class.
         */
        private String accountIds;
        private String departmentId;
        private String departmentName;
        private String dealerType;
        private String displayUsername;
        private String displayUserPicUrl;
        private String weChatNumber;
        private String mobile;
        private String email;
        private String post;
        private String title;
        private String summary;
        private String sex;
        private String accountCreateTime;
        private String accountUpdateTime;
        private String createUserid;
        private String createUsername;
        private String updateUserid;
        private String updateUsername;
        /**
         * The one primitive among the scalar fields: it cannot be null and reads 0 when never set,
         * so an unset city can't be told apart from an explicit 0.
         */
        private int cityId;
        private String code;
        private String dealerTag;
        private String photoUrl;

        /**
         * A single string kept beside the roleNames list; the class never derives one from the
         * other, so the two can disagree if set separately.
         */
        private String roleNamesStr;

        /**
         * No fallback to displayUserPicUrl or any other field; each picture field is returned on
         * its own and may be null.
         */
        public String getPhotoUrl() {
            return photoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        public String getRoleNamesStr() {
            return roleNamesStr;
        }

        public void setRoleNamesStr(String roleNamesStr) {
            this.roleNamesStr = roleNamesStr;
        }

        /**
         * The list fields hold whatever List object the setter receives, including null, and the
         * getters return that object unchanged.
         */
        private List<String> roleCodes;
        private List<String> roleNames;
        /**
         * Element types are the nested beans below; each implements Serializable, which Java
         * serialization needs for every object reachable from the user.
         */
        private List<FuncListBean> funcList;
        private List<MenuListBean> menuList;
        private List<PermissionsBean> permissions;
        private List<DataPermissionsBean> dataPermissions;

        public String getId() {
            return id;
        }

        public String getAccountId() {
            return accountId;
        }

        public String getAccountName() {
            return accountName;
        }

        public String getDealerId() {
            return dealerId;
        }

        public String getDealerName() {
            return dealerName;
        }

        public String getChannel() {
            return channel;
        }

        public String getChannelName() {
            return channelName;
        }

        public String getAccountLoginName() {
            return accountLoginName;
        }

        public String getAccountType() {
            return accountType;
        }

        public String getAccountLevel() {
            return accountLevel;
        }

        public String getAccountQuestion() {
            return accountQuestion;
        }

        public String getAccountAnswer() {
            return accountAnswer;
        }

        public String getAccountPassword() {
            return accountPassword;
        }

        public String getAccountStatus() {
            return accountStatus;
        }

        public String getAccountStatusName() {
            return accountStatusName;
        }

        public String getIsDisplayShow() {
            return isDisplayShow;
        }

        public String getCityName() {
            return cityName;
        }

        public String getIsFirsttimeLogin() {
            return isFirsttimeLogin;
        }

        public String getIsMobileActive() {
            return isMobileActive;
        }

        public String getLastLoginTime() {
            return lastLoginTime;
        }

        public String getLastUpdateTime() {
            return lastUpdateTime;
        }

        public String getCurrentLoginTime() {
            return currentLoginTime;
        }

        public String getIsLock() {
            return isLock;
        }

        public String getLockTime() {
            return lockTime;
        }

        public String getIsPasswordModified() {
            return isPasswordModified;
        }

        public String getIsDpuser() {
            return isDpuser;
        }

        public String getAccountIds() {
            return accountIds;
        }

        public String getDepartmentId() {
            return departmentId;
        }

        public String getDepartmentName() {
            return departmentName;
        }

        public String getDealerType() {
            return dealerType;
        }

        public String getDisplayUsername() {
            return displayUsername;
        }

        public String getDisplayUserPicUrl() {
            return displayUserPicUrl;
        }

        public String getWeChatNumber() {
            return weChatNumber;
        }

        /**
         * The only getter that filters its field. The stored mobile is returned only when ObjectUtils.isNotEmpty
         * accepts it, and an empty string otherwise. setMobile stores any value, so getMobile can
         * differ from what was set.
         */
        public String getMobile() {
            // For a String, ObjectUtils.isNotEmpty rejects null and zero length, so null or ""
            // both come back as ""; a value made only of spaces has length above zero and is
            // returned unchanged.
            if(ObjectUtils.isNotEmpty(mobile)){
                return mobile;
            }
            // Returning "" instead of null lets callers concatenate or call String methods on the
            // result without a null check.
            return "";
        }

        public String getEmail() {
            return email;
        }

        public String getPost() {
            return post;
        }

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }

        public String getSex() {
            return sex;
        }

        public String getAccountCreateTime() {
            return accountCreateTime;
        }

        public String getAccountUpdateTime() {
            return accountUpdateTime;
        }

        public String getCreateUserid() {
            return createUserid;
        }

        public String getCreateUsername() {
            return createUsername;
        }

        public String getUpdateUserid() {
            return updateUserid;
        }

        public String getUpdateUsername() {
            return updateUsername;
        }

        /**
         * Returns 0 for a bean whose cityId was never set, because the int field defaults to 0.
         */
        public int getCityId() {
            return cityId;
        }

        public String getCode() {
            return code;
        }

        public String getDealerTag() {
            return dealerTag;
        }

        /**
         * Returns the stored list reference itself: null if setRoleCodes was never called, and
         * adding to it changes this bean's list.
         */
        public List<String> getRoleCodes() {
            return roleCodes;
        }

        public List<String> getRoleNames() {
            return roleNames;
        }

        public List<FuncListBean> getFuncList() {
            return funcList;
        }

        public List<MenuListBean> getMenuList() {
            return menuList;
        }

        /**
         * As with the other list getters, null is possible and no defensive copy is made, so
         * callers iterating it should guard against null.
         */
        public List<PermissionsBean> getPermissions() {
            return permissions;
        }

        public List<DataPermissionsBean> getDataPermissions() {
            return dataPermissions;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }

        public void setAccountName(String accountName) {
            this.accountName = accountName;
        }

        public void setDealerId(String dealerId) {
            this.dealerId = dealerId;
        }

        public void setDealerName(String dealerName) {
            this.dealerName = dealerName;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public void setAccountLoginName(String accountLoginName) {
            this.accountLoginName = accountLoginName;
        }

        public void setAccountType(String accountType) {
            this.accountType = accountType;
        }

        public void setAccountLevel(String accountLevel) {
            this.accountLevel = accountLevel;
        }

        public void setAccountQuestion(String accountQuestion) {
            this.accountQuestion = accountQuestion;
        }

        public void setAccountAnswer(String accountAnswer) {
            this.accountAnswer = accountAnswer;
        }

        public void setAccountPassword(String accountPassword) {
            this.accountPassword = accountPassword;
        }

        public void setAccountStatus(String accountStatus) {
            this.accountStatus = accountStatus;
        }

        public void setAccountStatusName(String accountStatusName) {
            this.accountStatusName = accountStatusName;
        }

        public void setIsDisplayShow(String isDisplayShow) {
            this.isDisplayShow = isDisplayShow;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public void setIsFirsttimeLogin(String isFirsttimeLogin) {
            this.isFirsttimeLogin = isFirsttimeLogin;
        }

        public void setIsMobileActive(String isMobileActive) {
            this.isMobileActive = isMobileActive;
        }

        public void setLastLoginTime(String lastLoginTime) {
            this.lastLoginTime = lastLoginTime;
        }

        public void setLastUpdateTime(String lastUpdateTime) {
            this.lastUpdateTime = lastUpdateTime;
        }

        public void setCurrentLoginTime(String currentLoginTime) {
            this.currentLoginTime = currentLoginTime;
        }

        public void setIsLock(String isLock) {
            this.isLock = isLock;
        }

        public void setLockTime(String lockTime) {
            this.lockTime = lockTime;
        }

        public void setIsPasswordModified(String isPasswordModified) {
            this.isPasswordModified = isPasswordModified;
        }

        public void setIsDpuser(String isDpuser) {
            this.isDpuser = isDpuser;
        }

        public void setAccountIds(String accountIds) {
            this.accountIds = accountIds;
        }

        public void setDepartmentId(String departmentId) {
            this.departmentId = departmentId;
        }

        public void setDepartmentName(String departmentName) {
            this.departmentName = departmentName;
        }

        public void setDealerType(String dealerType) {
            this.dealerType = dealerType;
        }

        public void setDisplayUsername(String displayUsername) {
            this.displayUsername = displayUsername;
        }

        public void setDisplayUserPicUrl(String displayUserPicUrl) {
            this.displayUserPicUrl = displayUserPicUrl;
        }

        public void setWeChatNumber(String weChatNumber) {
            this.weChatNumber = weChatNumber;
        }

        /**
         * Stores null or empty values without complaint; the empty filter runs only on read, in
         * getMobile.
         */
        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setPost(String post) {
            this.post = post;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setAccountCreateTime(String accountCreateTime) {
            this.accountCreateTime = accountCreateTime;
        }

        public void setAccountUpdateTime(String accountUpdateTime) {
            this.accountUpdateTime = accountUpdateTime;
        }

        public void setCreateUserid(String createUserid) {
            this.createUserid = createUserid;
        }

        public void setCreateUsername(String createUsername) {
            this.createUsername = createUsername;
        }

        public void setUpdateUserid(String updateUserid) {
            this.updateUserid = updateUserid;
        }

        public void setUpdateUsername(String updateUsername) {
            this.updateUsername = updateUsername;
        }

        public void setCityId(int cityId) {
            this.cityId = cityId;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setDealerTag(String dealerTag) {
            this.dealerTag = dealerTag;
        }

        /**
         * Keeps the caller's list object, so later changes the caller makes to that list show
         * through getRoleCodes.
         */
        public void setRoleCodes(List<String> roleCodes) {
            this.roleCodes = roleCodes;
        }

        public void setRoleNames(List<String> roleNames) {
            this.roleNames = roleNames;
        }

        public void setFuncList(List<FuncListBean> funcList) {
            this.funcList = funcList;
        }

        public void setMenuList(List<MenuListBean> menuList) {
            this.menuList = menuList;
        }

        public void setPermissions(List<PermissionsBean> permissions) {
            this.permissions = permissions;
        }

        /**
         * Same reference rule as the other list setters; passing null makes getDataPermissions
         * return null.
         */
        public void setDataPermissions(List<DataPermissionsBean> dataPermissions) {
            this.dataPermissions = dataPermissions;
        }

        /**
         * Element of funcList; besides its func fields it repeats many MenuListBean field names
         * (menuCode, menuName, menuUrl, menuPath and others), but the two types share no code, so
         * a field added to one is not added to the other.
         */
        public static class FuncListBean implements Serializable {

            private String fid;
            private String menuUrl;
            private String menuSysname;
            private String funcStatus;
            private String funcCode;
            /**
             * Order number kept as a String: sorting these as text puts "10" before "9", so
             * numeric order needs parsing first.
             */
            private String menuOrderno;
            private String menuName;
            private String funcName;
            private String menuIconSmallUrl;
            private String menuIconNormalUrl;
            private String menuPath;
            private String menuStatus;
            private String pcode;
            private String funcValue;
            private String mid;
            private String funcUrl;
            private String menuCode;
            private String funcRemark;
            /**
             * Plain string; this class enforces no link between it and LoginInfoBean's sysCode.
             */
            private String businessSysCode;

            public String getFid() {
                return fid;
            }

            public String getMenuUrl() {
                return menuUrl;
            }

            public String getMenuSysname() {
                return menuSysname;
            }

            public String getFuncStatus() {
                return funcStatus;
            }

            public String getFuncCode() {
                return funcCode;
            }

            public String getMenuOrderno() {
                return menuOrderno;
            }

            public String getMenuName() {
                return menuName;
            }

            public String getFuncName() {
                return funcName;
            }

            public String getMenuIconSmallUrl() {
                return menuIconSmallUrl;
            }

            public String getMenuIconNormalUrl() {
                return menuIconNormalUrl;
            }

            public String getMenuPath() {
                return menuPath;
            }

            public String getMenuStatus() {
                return menuStatus;
            }

            public String getPcode() {
                return pcode;
            }

            public String getFuncValue() {
                return funcValue;
            }

            public String getMid() {
                return mid;
            }

            public String getFuncUrl() {
                return funcUrl;
            }

            public String getMenuCode() {
                return menuCode;
            }

            public String getFuncRemark() {
                return funcRemark;
            }

            public String getBusinessSysCode() {
                return businessSysCode;
            }

            public void setFid(String fid) {
                this.fid = fid;
            }

            public void setMenuUrl(String menuUrl) {
                this.menuUrl = menuUrl;
            }

            public void setMenuSysname(String menuSysname) {
                this.menuSysname = menuSysname;
            }

            public void setFuncStatus(String funcStatus) {
                this.funcStatus = funcStatus;
            }

            public void setFuncCode(String funcCode) {
                this.funcCode = funcCode;
            }

            public void setMenuOrderno(String menuOrderno) {
                this.menuOrderno = menuOrderno;
            }

            public void setMenuName(String menuName) {
                this.menuName = menuName;
            }

            public void setFuncName(String funcName) {
                this.funcName = funcName;
            }

            public void setMenuIconSmallUrl(String menuIconSmallUrl) {
                this.menuIconSmallUrl = menuIconSmallUrl;
            }

            public void setMenuIconNormalUrl(String menuIconNormalUrl) {
                this.menuIconNormalUrl = menuIconNormalUrl;
            }

            public void setMenuPath(String menuPath) {
                this.menuPath = menuPath;
            }

            public void setMenuStatus(String menuStatus) {
                this.menuStatus = menuStatus;
            }

            public void setPcode(String pcode) {
                this.pcode = pcode;
            }

            public void setFuncValue(String funcValue) {
                this.funcValue = funcValue;
            }

            public void setMid(String mid) {
                this.mid = mid;
            }

            public void setFuncUrl(String funcUrl) {
                this.funcUrl = funcUrl;
            }

            public void setMenuCode(String menuCode) {
                this.menuCode = menuCode;
            }

            public void setFuncRemark(String funcRemark) {
                this.funcRemark = funcRemark;
            }

            public void setBusinessSysCode(String businessSysCode) {
                this.businessSysCode = businessSysCode;
            }
        }

        /**
         * Element of menuList; holds menu fields plus createTime, updateTime, operaterId,
         * operaterName and isDelete, all as strings with no validation.
         */
        public static class MenuListBean implements Serializable {

            private String id;
            private String pcode;
            private String menuCode;
            private String menuName;
            private String menuPath;
            private String menuSysname;
            private String menuUrl;
            private String menuStatus;
            /**
             * No parsing happens here, so a non-numeric order value is stored and returned as is,
             * and text order differs from numeric order.
             */
            private String menuOrderno;
            private String createTime;
            private String updateTime;
            private String operaterId;
            private String operaterName;
            private String menuIconNormalUrl;
            private String menuIconSmallUrl;
            private String businessSysCode;
            /**
             * A string flag, not a boolean; this class doesn't interpret it, so entries are not
             * filtered by it here.
             */
            private String isDelete;

            public String getId() {
                return id;
            }

            public String getPcode() {
                return pcode;
            }

            public String getMenuCode() {
                return menuCode;
            }

            public String getMenuName() {
                return menuName;
            }

            public String getMenuPath() {
                return menuPath;
            }

            public String getMenuSysname() {
                return menuSysname;
            }

            public String getMenuUrl() {
                return menuUrl;
            }

            public String getMenuStatus() {
                return menuStatus;
            }

            public String getMenuOrderno() {
                return menuOrderno;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public String getOperaterId() {
                return operaterId;
            }

            public String getOperaterName() {
                return operaterName;
            }

            public String getMenuIconNormalUrl() {
                return menuIconNormalUrl;
            }

            public String getMenuIconSmallUrl() {
                return menuIconSmallUrl;
            }

            public String getBusinessSysCode() {
                return businessSysCode;
            }

            public String getIsDelete() {
                return isDelete;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setPcode(String pcode) {
                this.pcode = pcode;
            }

            public void setMenuCode(String menuCode) {
                this.menuCode = menuCode;
            }

            public void setMenuName(String menuName) {
                this.menuName = menuName;
            }

            public void setMenuPath(String menuPath) {
                this.menuPath = menuPath;
            }

            public void setMenuSysname(String menuSysname) {
                this.menuSysname = menuSysname;
            }

            public void setMenuUrl(String menuUrl) {
                this.menuUrl = menuUrl;
            }

            public void setMenuStatus(String menuStatus) {
                this.menuStatus = menuStatus;
            }

            public void setMenuOrderno(String menuOrderno) {
                this.menuOrderno = menuOrderno;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public void setOperaterId(String operaterId) {
                this.operaterId = operaterId;
            }

            public void setOperaterName(String operaterName) {
                this.operaterName = operaterName;
            }

            public void setMenuIconNormalUrl(String menuIconNormalUrl) {
                this.menuIconNormalUrl = menuIconNormalUrl;
            }

            public void setMenuIconSmallUrl(String menuIconSmallUrl) {
                this.menuIconSmallUrl = menuIconSmallUrl;
            }

            public void setBusinessSysCode(String businessSysCode) {
                this.businessSysCode = businessSysCode;
            }

            public void setIsDelete(String isDelete) {
                this.isDelete = isDelete;
            }
        }

        /**
         * Element of permissions; nine string fields, each returned exactly as stored.
         */
        public static class PermissionsBean implements Serializable {

            private String id;
            private String pcode;
            private String code;
            private String name;
            private String url;
            private String type;
            private String icon;
            /**
             * Ordering value kept as a string, so text sorting places "2" after "10"; parse it
             * before ordering numerically.
             */
            private String ordby;
            private String state;

            public String getId() {
                return id;
            }

            public String getPcode() {
                return pcode;
            }

            public String getCode() {
                return code;
            }

            public String getName() {
                return name;
            }

            public String getUrl() {
                return url;
            }

            public String getType() {
                return type;
            }

            public String getIcon() {
                return icon;
            }

            public String getOrdby() {
                return ordby;
            }

            public String getState() {
                return state;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setPcode(String pcode) {
                this.pcode = pcode;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setOrdby(String ordby) {
                this.ordby = ordby;
            }

            public void setState(String state) {
                this.state = state;
            }

            /**
             * Declares the same nine string fields as PermissionsBean, yet neither type extends
             * the other, so moving data between them means copying field by field.
             */
            public static class ChildrenBeanX implements Serializable{
                private String id;
                private String pcode;
                private String code;
                private String name;
                private String url;
                private String type;
                private String icon;
                private String ordby;
                private String state;

                public String getId() {
                    return id;
                }

                public String getPcode() {
                    return pcode;
                }

                public String getCode() {
                    return code;
                }

                public String getName() {
                    return name;
                }

                public String getUrl() {
                    return url;
                }

                public String getType() {
                    return type;
                }

                public String getIcon() {
                    return icon;
                }

                public String getOrdby() {
                    return ordby;
                }

                public String getState() {
                    return state;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setPcode(String pcode) {
                    this.pcode = pcode;
                }

                public void setCode(String code) {
                    this.code = code;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }

                public void setOrdby(String ordby) {
                    this.ordby = ordby;
                }

                public void setState(String state) {
                    this.state = state;
                }
            }
        }

        /**
         * Element of dataPermissions: a roleCode string plus five dataRange strings; the class
         * does no lookup from roleCode to any role list.
         */
        public static class DataPermissionsBean implements Serializable {

            private String roleCode;
            /**
             * Held as text whatever its shape; any splitting or parsing is left to the reader.
             */
            private String dataRangeValue;
            private String dataRangeName;
            private String dataRangeCode;
            private String dataRangeRemark;
            private String dataRangeType;

            public String getRoleCode() {
                return roleCode;
            }

            public String getDataRangeValue() {
                return dataRangeValue;
            }

            public String getDataRangeName() {
                return dataRangeName;
            }

            public String getDataRangeCode() {
                return dataRangeCode;
            }

            public String getDataRangeRemark() {
                return dataRangeRemark;
            }

            public String getDataRangeType() {
                return dataRangeType;
            }

            public void setRoleCode(String roleCode) {
                this.roleCode = roleCode;
            }

            public void setDataRangeValue(String dataRangeValue) {
                this.dataRangeValue = dataRangeValue;
            }

            public void setDataRangeName(String dataRangeName) {
                this.dataRangeName = dataRangeName;
            }

            public void setDataRangeCode(String dataRangeCode) {
                this.dataRangeCode = dataRangeCode;
            }

            public void setDataRangeRemark(String dataRangeRemark) {
                this.dataRangeRemark = dataRangeRemark;
            }

            public void setDataRangeType(String dataRangeType) {
                this.dataRangeType = dataRangeType;
            }
        }
    }
}
