/*
 * Fetches the data behind the user's profile screen and reports each outcome to MeMainPresenter.
 * User info, statistics and the custom background upload each run as an RxJava chain composed with
 * RxJavaUtil.applySchedulers. Any error becomes an AppErrorInfo passed to the presenter's matching
 * failed callback. The three subscriptions are kept in fields so that close can cancel those still
 * running. getMeAppList is synchronous: it filters the grid's app codes by feature switches and
 * pairs each with a title.
 */
package com.galmetra.android.defaults.me.model;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.me.adapter.MeMainAppGridViewAdapter;
import com.galmetra.android.defaults.me.api.MeService;
import com.galmetra.android.defaults.me.domain.UserStatistics;
import com.galmetra.android.defaults.me.presenter.MeMainPresenter;
import com.galmetra.android.defaults.me.util.MeUtil;
import com.galmetra.android.defaults.ry.util.RyUtil;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.defaults.uc.repository.LoginLocalDataSource;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.functions.Func1;

public class MeMainModel extends BaseMVPModel {

    private MeMainPresenter mMeMainPresenter;

    /**
     * These are kept only so close can unsubscribe them. Each is null until its fetch has been
     * started.
     */
    private Subscription mScoreSubscription;
    private Subscription mUploadSubscription;
    private Subscription mUserSubscription;

    public MeMainModel(MeMainPresenter meMainPresenter) {
        mMeMainPresenter = meMainPresenter;
    }

    /**
     * 获取用户基本信息
     */
    public void getUserBaseInfo() {
        // A null user from the service is not an error as long as a last-login user is stored
        // locally. Only when both are missing does the presenter get a failure, with a fixed
        // cause.
        UcService ucService = ServiceManager.getService(UcService.class);
        Observable<UserInfo> userInfoObservable = ucService.getUserInfo();
        mUserSubscription = userInfoObservable.compose(RxJavaUtil.<UserInfo>applySchedulers())
                .subscribe(new Observer<UserInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);
                        mMeMainPresenter.getUserBaseInfoFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        if (userInfo == null) {
                            // 接口未返回用户信息时，使用上次登录的用户信息
                            UserInfo lastUser = LoginLocalDataSource.getLastLoginUser();
                            if (lastUser != null) {
                                // The presenter receives the stored last-login user itself. Only
                                // afterwards is the in-memory current user, if there is one, given
                                // that user's face URL and saved in its place, so the saved record
                                // keeps the session's other fields.
                                mMeMainPresenter.getUserBaseInfoSuccess(lastUser);
                                UserInfo currentUser = MainApplication.getUserInfo();
                                if (currentUser != null) {
                                    currentUser.setFaceUrl(lastUser.getFaceUrl());
                                    lastUser = currentUser;
                                }
                                LoginLocalDataSource.saveUserInfo(lastUser);
                                RyUtil.setCurrentUserInfo();
                            } else {
                                AppErrorInfo appErrorInfo = new AppErrorInfo();
                                appErrorInfo.setCause("获取当前用户信息失败");
                                mMeMainPresenter.getUserBaseInfoFailed(appErrorInfo);
                            }
                        } else {
                            mMeMainPresenter.getUserBaseInfoSuccess(userInfo);
                        }
                    }
                });
    }

    /**
     * 获取用户统计信息
     */
    public void getUserScoreInfo() {
        MeService service = ServiceManager.getService(MeService.class);
        // The id is read from MainApplication at call time. A null body is reported as a failure
        // carrying the empty-info string, not passed to the success callback.
        Observable<UserStatistics> userStatisticsObservable = service.getUserStatisticsNew(MainApplication.getCurrentUserId());
        mScoreSubscription = userStatisticsObservable.compose(RxJavaUtil.<UserStatistics>applySchedulers())
                .subscribe(new Observer<UserStatistics>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);
                        mMeMainPresenter.getUserScoreInfoFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(UserStatistics userStatistics) {
                        if (userStatistics != null) {
                            mMeMainPresenter.getUserScoreInfoSuccess(userStatistics);
                        } else {
                            AppErrorInfo appErrorInfo = new AppErrorInfo();
                            appErrorInfo.setCause(ResourcesUtils.getString(R.string.me_main_get_user_info_empty));
                            mMeMainPresenter.getUserScoreInfoFailed(appErrorInfo);
                        }

                    }
                });
    }

    /**
     * 上传自定义背景图
     */
    public void uploadCustomBg(String imageUrl) {
        final UcService ucService = ServiceManager.getService(UcService.class);

        Observable<List<String>> listObservable = new MeUtil().getFileServerId(imageUrl);

        // The file-server call must produce the id list first, and flatMap then saves only its
        // first id as the background. An empty list makes get(0) throw. RxJava turns that into
        // onError, so the presenter's failure callback runs.
        mUploadSubscription = listObservable.flatMap(new Func1<List<String>, Observable<Void>>() {
            @Override
            public Observable<Void> call(List<String> strings) {
                return ucService.saveBgImage(strings.get(0));
            }
        }).compose(RxJavaUtil.<Void>applySchedulers()).subscribe(new Observer<Void>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);
                mMeMainPresenter.upLoadCustomBgFailed(appErrorInfo);
            }

            @Override
            public void onNext(Void aVoid) {
                // Success is reported per emitted item, so it depends on saveBgImage emitting a
                // value. A stream that only completes reaches onCompleted, which does nothing.
                mMeMainPresenter.upLoadCustomBgSuccess();
            }
        });
    }

    /**
     * 读取我的的App列表
     */
    public void getMeAppList() {

        // Titles are matched to MeMainAppGridViewAdapter.appCodeArr by position: entry i here must
        // describe code i there, and both arrays must change together.
        String[] titleResArr = {ResourcesUtils.getString(R.string.me_main_function_sign), ResourcesUtils.getString(R.string.me_main_function_card), ResourcesUtils.getString(R.string.me_main_function_fulishe)
                , ResourcesUtils.getString(R.string.me_main_function_exchange_record), ResourcesUtils.getString(R.string.me_main_function_download), ResourcesUtils.getString(R.string.me_main_function_my_collection)
                , "我的课程" , ResourcesUtils.getString(R.string.me_main_my_lecture),ResourcesUtils.getString(R.string.me_main_function_level),ResourcesUtils.getString(R.string.me_main_function_my_publish)
                , ResourcesUtils.getString(R.string.me_main_function_my_comment), ResourcesUtils.getString(R.string.me_main_function_learning_file), ResourcesUtils.getString(R.string.me_main_function_task)};

        List<MobileApp> dataList = new ArrayList<MobileApp>();
        // The same index picks both code and title, so skipping a code never shifts later titles.
        // If sign_center is switched off, the next code still gets its own title.
        for (int i = 0; i < MeMainAppGridViewAdapter.appCodeArr.length; i++) {
            String appCode = MeMainAppGridViewAdapter.appCodeArr[i];

            //需要配置可见
            //签到 | 等级 | 福利射 | 兑换记录 | 卡券
            if ("sign_center".equals(appCode) && !WelcomeLocalDataSource.getEnableSign()) {
                continue;
            }
            if ("my_level".equals(appCode) && !WelcomeLocalDataSource.getEnableCreditLevel()) {
                continue;
            }
            // These two codes are listed only when MobileAppUtil finds an app with that code.
            if("up_my_course".equals(appCode) && !MobileAppUtil.appIsExistByAppCode(appCode)){
                continue;
            }
            if("els_course_center".equals(appCode) && !MobileAppUtil.appIsExistByAppCode(appCode)){
                continue;
            }

            // One switch governs all three welfare-related codes.
            if (("guang_hua_fulishe".equals(appCode) || "imall_exchange_record".equals(appCode) || "my_card".equals(appCode)) && !MainApplication.isshowFuLiShe()) {
                continue;
            }
            //我的任务
            if ("my_task".equals(appCode) && !MainApplication.isIsShowCurrent()) {
                continue;
            }

            MobileApp app = new MobileApp();
            app.setAppCode(appCode);
            app.setAppName(titleResArr[i]);
            dataList.add(app);
        }

        // The list is delivered on the calling thread and is empty if every code is filtered out.
        mMeMainPresenter.getGridViewAppListSuccess(dataList);
    }

    /**
     * Both checks are needed because a fetch may never have started or may already be finished.
     * After unsubscribing, that chain sends no further callbacks to the presenter.
     */
    public void close() {
        if (mScoreSubscription != null && !mScoreSubscription.isUnsubscribed()) {
            mScoreSubscription.unsubscribe();
        }
        if (mUploadSubscription != null && !mUploadSubscription.isUnsubscribed()) {
            mUploadSubscription.unsubscribe();
        }
        if (mUserSubscription != null && !mUserSubscription.isUnsubscribed()) {
            mUserSubscription.unsubscribe();
        }
    }
}
