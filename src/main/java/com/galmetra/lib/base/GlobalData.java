/*
 * Holds one process-wide set of session data behind getInstance(): sign-in code stores values
 * through the setters and any module reads them back. Fields other than userInfo start with empty
 * values, and the four setters for beans and lists turn null into a new empty value, so those four
 * getters never return null.
 */
package com.galmetra.lib.base;

import com.galmetra.lib.base.bean.AppBaseInfoBean;
import com.galmetra.lib.base.bean.CloudSettingBean;
import com.galmetra.lib.base.bean.MobileAppBean;
import com.galmetra.lib.base.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * What the app holds of the signed-in user and the corp's settings; sign-in fills it.
 * Java, so that Kotlin callers may use both {@code userInfo} and {@code getUserInfo()}.
 */
public class GlobalData {
    /**
     * Created eagerly when the class loads, so getInstance() always returns this same object.
     */
    private static final GlobalData INSTANCE = new GlobalData();

    /**
     * No default: null until setUserInfo runs, so callers such as MineIndexModel must allow for no
     * user.
     */
    private UserInfoBean userInfo;
    private AppBaseInfoBean appBaseInfo = new AppBaseInfoBean();
    private CloudSettingBean cloudSetting = new CloudSettingBean();
    private boolean adminRole;
    private String coinName = "";
    private String credit = "";
    private List<String> releasedFunctions = new ArrayList<>();
    private List<MobileAppBean> mobileApps = new ArrayList<>();

    public static GlobalData getInstance() {
        return INSTANCE;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public AppBaseInfoBean getAppBaseInfo() {
        return appBaseInfo;
    }

    public void setAppBaseInfo(AppBaseInfoBean appBaseInfo) {
        this.appBaseInfo = appBaseInfo == null ? new AppBaseInfoBean() : appBaseInfo;
    }

    public CloudSettingBean getCloudSetting() {
        return cloudSetting;
    }

    public void setCloudSetting(CloudSettingBean cloudSetting) {
        this.cloudSetting = cloudSetting == null ? new CloudSettingBean() : cloudSetting;
    }

    public boolean isAdminRole() {
        return adminRole;
    }

    public void setAdminRole(boolean adminRole) {
        this.adminRole = adminRole;
    }

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        // Unlike the bean and list setters, coinName and credit take the value as given, null
        // included.
        this.coinName = coinName;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    /** Codes of the functions the corp released (FunctionName). */
    public List<String> getReleasedFunctions() {
        // Returns the stored list itself, so a caller's changes show for every reader.
        return releasedFunctions;
    }

    public void setReleasedFunctions(List<String> releasedFunctions) {
        // Keeps the caller's list rather than a copy; null becomes a new empty list.
        this.releasedFunctions = releasedFunctions == null ? new ArrayList<>() : releasedFunctions;
    }

    public List<MobileAppBean> getMobileApps() {
        return mobileApps;
    }

    public void setMobileApps(List<MobileAppBean> mobileApps) {
        this.mobileApps = mobileApps == null ? new ArrayList<>() : mobileApps;
    }
}
