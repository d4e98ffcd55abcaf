/*
 * Handles CC calls addressed to child_provide: the login action starts LoginActivity and replies
 * success, and any other action name gets an unsupported-action error.
 */
package com.galmetra.android.defaults;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;
import com.blankj.utilcode.util.Utils;
import com.galmetra.android.defaults.uc.ui.LoginActivity;

/**
 * What the app shell provides to the modules: child_intent_login_provide opens the sign-in screen.
 */
public class ChildProvideComponent implements IComponent {
    @Override
    public String getName() {
        return "child_provide";
    }

    @Override
    public boolean onCall(CC cc) {
        if ("child_intent_login_provide".equals(cc.getActionName())) {
            Context context = cc.getContext() != null ? cc.getContext() : Utils.getApp();
            Intent intent = new Intent(context, LoginActivity.class);
            // A context that is no Activity, such as the application from Utils.getApp(), needs
            // FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            CC.sendCCResult(cc.getCallId(), CCResult.success());
        } else {
            CC.sendCCResult(cc.getCallId(), CCResult.errorUnsupportedActionName());
        }
        // Both branches have already sent their result within this call, so false tells CC not to
        // wait for a later one.
        return false;
    }
}
