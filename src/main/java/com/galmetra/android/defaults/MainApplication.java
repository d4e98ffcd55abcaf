package com.galmetra.android.defaults;

import android.app.Application;

import com.billy.cc.core.component.CC;
import com.blankj.utilcode.util.Utils;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.galmetra.biz.index.BizIndexComponent;

/**
 * The app's start: initialises the libraries and registers this app's CC components.
 */
public class MainApplication extends Application {
    private static MainApplication instance;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        Logger.addLogAdapter(new AndroidLogAdapter());
        registerComponents();
    }

    /** The components of the modules that this app holds. */
    private void registerComponents() {
        CC.registerComponent(new BizIndexComponent());
        CC.registerComponent(new ChildProvideComponent());
    }
}
