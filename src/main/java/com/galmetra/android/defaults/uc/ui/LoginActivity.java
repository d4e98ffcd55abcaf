/*
 * Stand-in for the sign-in screen (a service that is not rebuilt here): a user name field and a
 * button. It asks the backend for that user and the corp's settings, fills GlobalData, saves them
 * (CURRENTUSER and CURRENTSIGNIN, which the app's start restores), starts the session keep-alive and
 * opens the main screen through component biz_index. It is the signed-out state: when it opens, the
 * saved sign-in is dropped.
 */
package com.galmetra.android.defaults.uc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.blankj.utilcode.util.GsonUtils;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.uc.service.MaintainSessionCoroutine;
import com.galmetra.lib.base.GlobalData;
import com.galmetra.lib.base.bean.AppBaseInfoBean;
import com.galmetra.lib.base.bean.CloudSettingBean;
import com.galmetra.lib.base.bean.MobileAppBean;
import com.galmetra.lib.base.bean.UserInfoBean;
import com.galmetra.lib.base.constant.CommonConstant;
import com.galmetra.lib.base.net.BaseResponse;
import com.galmetra.lib.base.net.BizResultNullable;
import com.galmetra.lib.base.net.ResponseUtils;
import com.galmetra.lib.base.net.RetrofitManager;
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils;
import com.galmetra.lib.base.utils.ACache;
import com.galmetra.lib.base.utils.TbcSPUtils;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Sign-in runs through signIn, which chains the login with four settings requests, and then
 * onSignedIn, which applies the result, saves it and leaves the screen. restore reuses fill, so
 * the app's start rebuilds the same GlobalData from the saved JSON without the network.
 */
public class LoginActivity extends AppCompatActivity {
    /** The saved sign-in: the user and the corp's settings. */
    private static final String CURRENT_SIGN_IN = "CURRENTSIGNIN";
    /**
     * The running sign-in, kept so onDestroy can dispose it.
     */
    private Disposable signIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both keys are cleared before the layout is shown, so leaving this screen without signing
        // in leaves the app signed out, and restore then returns false.
        TbcSPUtils.getSP().remove("CURRENTUSER");
        TbcSPUtils.getSP().remove(CURRENT_SIGN_IN);
        setContentView(R.layout.uc_login_activity);
        // The name is trimmed first, so a name of only spaces counts as empty and is refused
        // below.
        findViewById(R.id.btnLogin).setOnClickListener(v -> signIn(((EditText) findViewById(R.id.etLoginUserName)).getText().toString().trim()));
    }

    private void signIn(String userName) {
        if (userName.isEmpty()) {
            Toast.makeText(this, R.string.uc_login_name_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        UcApiService api = RetrofitManager.createApiService(UcApiService.class);
        // login runs first because each settings request needs the session id of the user it
        // returns.
        signIn = api.login(Collections.singletonMap("userName", userName))
                .compose(ResponseUtils.<UserInfoBean>handleResult())
                .flatMap(user -> {
                    String session = user.getSessionId();
                    // zip builds one SignedIn once all four settings requests have answered, and
                    // any one of them failing fails the whole sign-in. Each answer is wrapped in
                    // BizResultNullable because RxJava cannot emit null.
                    return Observable.zip(
                            api.getAppBaseInfo(session).compose(ResponseUtils.<AppBaseInfoBean>handleResultNullable()),
                            api.getCloudSetting(session).compose(ResponseUtils.<CloudSettingBean>handleResultNullable()),
                            api.listReleasedFunctions(session).compose(ResponseUtils.<List<String>>handleResultNullable()),
                            api.listMobileApps(session).compose(ResponseUtils.<List<MobileAppBean>>handleResultNullable()),
                            (base, cloud, functions, apps) -> new SignedIn(user, base, cloud, functions, apps));
                })
                .compose(SchedulerUtils.<SignedIn>ioToMain())
                .subscribe(this::onSignedIn,
                        e -> Toast.makeText(this, getString(R.string.uc_login_failed, e.getMessage()), Toast.LENGTH_SHORT).show());
    }

    /**
     * fill runs before the values are saved and before the keep-alive and the main screen start,
     * so GlobalData already holds the user and the settings when they do.
     */
    private void onSignedIn(SignedIn s) {
        fill(s);
        // CURRENTUSER gets the user alone and CURRENTSIGNIN gets the whole SignedIn, which restore
        // reads back.
        TbcSPUtils.getSP().put("CURRENTUSER", GsonUtils.toJson(s.user));
        TbcSPUtils.getSP().put(CURRENT_SIGN_IN, GsonUtils.toJson(s));
        // Signed in with a user name, not through WeChat.
        ACache.getInstance().put(CommonConstant.C_USER_LOGIN_FLAG, false);
        MaintainSessionCoroutine.start();
        // The main screen's class comes from component biz_index through a CC call rather than a
        // direct reference, and it arrives as the result's keyless data item.
        CCResult result = CC.obtainBuilder("biz_index")
                .setActionName("index_intent_index_tab_activity")
                .setContext(this)
                .build()
                .call();
        // NEW_TASK with CLEAR_TASK leaves the main screen alone in its task, so back does not
        // return here. When the call fails nothing starts, and finish below still closes this
        // screen.
        if (result.isSuccess()) {
            Class<?> mainScreen = (Class<?>) result.getDataItemWithNoKey();
            startActivity(new Intent(this, mainScreen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
        finish();
    }

    /** At the app's start: GlobalData from the saved sign-in; false when there is none. */
    public static boolean restore() {
        // A missing key reads as the empty default, so a sign-in that was never saved, or was
        // cleared at onCreate, gives false.
        String saved = TbcSPUtils.getSP().getString(CURRENT_SIGN_IN, "");
        if (saved.isEmpty()) return false;
        // The JSON is what onSignedIn wrote through GsonUtils.
        fill(GsonUtils.fromJson(saved, SignedIn.class));
        return true;
    }

    /**
     * Shared by sign-in and restore so both fill GlobalData the same way. The coin and credit
     * names are read back from GlobalData after setAppBaseInfo, so that call must stay before
     * them.
     */
    private static void fill(SignedIn s) {
        GlobalData data = GlobalData.getInstance();
        data.setUserInfo(s.user);
        data.setAdminRole(s.user.getAdminRole());
        data.setAppBaseInfo(s.base.getValue());
        data.setCoinName(data.getAppBaseInfo().getCoinName());
        data.setCredit(data.getAppBaseInfo().getCreditName());
        data.setCloudSetting(s.cloud.getValue());
        data.setReleasedFunctions(s.functions.getValue());
        data.setMobileApps(s.apps.getValue());
    }

    @Override
    protected void onDestroy() {
        // Drops a sign-in still in flight, so its callbacks do not run on a destroyed activity.
        if (signIn != null) signIn.dispose();
        super.onDestroy();
    }

    /**
     * Gson writes and reads these fields by reflection, so renaming or retyping one changes what
     * restore makes of a sign-in saved before the change.
     */
    private static final class SignedIn {
        final UserInfoBean user;
        final BizResultNullable<AppBaseInfoBean> base;
        final BizResultNullable<CloudSettingBean> cloud;
        final BizResultNullable<List<String>> functions;
        final BizResultNullable<List<MobileAppBean>> apps;

        SignedIn(UserInfoBean user, BizResultNullable<AppBaseInfoBean> base, BizResultNullable<CloudSettingBean> cloud,
                 BizResultNullable<List<String>> functions, BizResultNullable<List<MobileAppBean>> apps) {
            this.user = user;
            this.base = base;
            this.cloud = cloud;
            this.functions = functions;
            this.apps = apps;
        }
    }

    /** The backend's sign-in: a user by name (with a new session), then the corp's settings for that session. */
    interface UcApiService {
        /**
         * The name goes in the body, while the settings calls below pass the session id as the
         * query parameter RetrofitManager.SESSION_PARAM.
         */
        @POST("uc/login.do")
        Observable<BaseResponse<UserInfoBean>> login(@Body Map<String, String> body);

        @POST("uc/getAppBaseInfo.do")
        Observable<BaseResponse<AppBaseInfoBean>> getAppBaseInfo(@Query(RetrofitManager.SESSION_PARAM) String sessionId);

        @POST("uc/getCloudSetting.do")
        Observable<BaseResponse<CloudSettingBean>> getCloudSetting(@Query(RetrofitManager.SESSION_PARAM) String sessionId);

        @POST("uc/listReleasedFunctions.do")
        Observable<BaseResponse<List<String>>> listReleasedFunctions(@Query(RetrofitManager.SESSION_PARAM) String sessionId);

        @POST("mobile/listMobileApps.do")
        Observable<BaseResponse<List<MobileAppBean>>> listMobileApps(@Query(RetrofitManager.SESSION_PARAM) String sessionId);
    }
}
