/*
 * Keeps one shared client object that holds a room id and sets up Bugly crash reporting, tagging
 * each report with the SDK name and version. Callers get it through getInstance. The room id is a
 * plain stored value with no checks.
 */
package com.easefun.polyvsdk.rtmp.core;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

public class PolyvRTMPSDKClient {

    // <editor-fold defaultstate="collapsed" desc="常量">
    public static final String POLYV_RTMP_ANDROID_VERSION = "2.4.0-20210324"; //版本号
    public static final String POLYV_RTMP_ANDROID_SDK_NAME = "polyv-android-rtmp-sdk"; //SDK 名字
    /**
     * Joined with no separator, so the version digits follow the name directly; initCrashReport
     * attaches this combined value to crash reports.
     */
    public static final String POLYV_RTMP_ANDROID_SDK = POLYV_RTMP_ANDROID_SDK_NAME + POLYV_RTMP_ANDROID_VERSION; //SDK 版本
    private static final String TAG = PolyvRTMPSDKClient.class.getSimpleName();
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="全局变量">
    private static PolyvRTMPSDKClient instance;

    private String roomId;
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="对外方法">
    public static synchronized PolyvRTMPSDKClient getInstance() {
        // The lazy creation is guarded by the lock of this synchronized method, so concurrent
        // first calls still share one instance.
        if (instance == null)
            instance = new PolyvRTMPSDKClient();
        return instance;
    }

    /**
     * 初始化Bugly
     * @param context
     */
    public void initCrashReport(Context context){
        CrashReport.initCrashReport(context,"YOUR_BUGLY_APP_ID",false); //使用bugly
        CrashReport.putUserData(context,"PolyvAndroidRTMPSDK",POLYV_RTMP_ANDROID_SDK);
    }

    public String getRoomId() {
        return roomId;
    }

    /**
     * 设置房间号
     * @param roomId
     */
    public void setRoomId(String roomId) {
        // Stored as given; null or empty values are accepted and returned unchanged by getRoomId.
        this.roomId = roomId;
    }

    public void crashReportSetUserId(String userId) {
        CrashReport.setUserId(userId);
    }
    // </editor-fold>
}
