package com.galmetra.android.defaults;

import android.app.Application;

import com.billy.cc.core.component.CC;
import com.blankj.utilcode.util.Utils;
import com.easefun.polyv.live.BizLiveComponent;
import com.galmetra.android.defaults.uc.service.MaintainSessionCoroutine;
import com.galmetra.android.defaults.uc.ui.LoginActivity;
import com.galmetra.biz.index.BizIndexComponent;
import com.galmetra.biz.mine.BizMineComponent;
import com.galmetra.lib.base.GlobalData;
import com.galmetra.lib.base.bean.UserInfoBean;
import com.galmetra.lib.base.utils.PreventCheatIntervalUtil;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

/**
 * The app's start: initialises the libraries and registers this app's CC components.
 */
public class MainApplication extends Application {
    private static MainApplication instance;

    public static MainApplication getInstance() {
        return instance;
    }

    /** The signed-in user's corp (null when nobody is signed in). */
    public static String getCorpCode() {
        UserInfoBean user = GlobalData.getInstance().getUserInfo();
        return user == null ? null : user.getCorpCode();
    }

    /** The signed-in user's id ("" when nobody is signed in). */
    public static String getCurrentUserId() {
        UserInfoBean user = GlobalData.getInstance().getUserInfo();
        return user == null ? "" : user.getUserId();
    }

    /** The signed-in user's session (null when nobody is signed in). */
    public static String getSessionId() {
        UserInfoBean user = GlobalData.getInstance().getUserInfo();
        return user == null ? null : user.getSessionId();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        Logger.addLogAdapter(new AndroidLogAdapter());
        // An error that no subscriber handles (one that comes after its request was disposed) is
        // logged; RxJava's default would end the app.
        RxJavaPlugins.setErrorHandler(e -> Logger.e(e, "unhandled RxJava error"));
        registerComponents();
        PreventCheatIntervalUtil.register(com.galmetra.biz.course.utils.PreventCheatIntervalUtil.INSTANCE);
        // The sign-in that LoginActivity saved stays after a restart, with the session keep-alive.
        if (LoginActivity.restore()) MaintainSessionCoroutine.start();
    }

    /** The components of the modules that this app holds. */
    private void registerComponents() {
        CC.registerComponent(new BizLiveComponent());
        CC.registerComponent(new BizMineComponent());
        CC.registerComponent(new BizIndexComponent());
        CC.registerComponent(new ChildProvideComponent());
    }
}
