/*
 * Plays the chapter items of one course and keeps the server's study record current: video and
 * audio items play in the Aliyun player view, while document and URL items show a cover and open a
 * web page. onCreate calls initData, which asks the presenter for the course info.
 * showAliChapterList stores the chapters and requests the study records. showStudyRecordList then
 * picks the item to play, sets the drag, speed and minimum-study-time rules, and for media items
 * requests a play auth. showVideoPlayAuth computes the finish threshold and hands the source to
 * the player. Progress goes back through updateCourseRecord from a periodic runnable, completion,
 * the finish threshold, the study-time timer and finish(). Every handler reads the shared group
 * and child positions and the resource fields copied from the item they select.
 */
package com.galmetra.android.defaults.els.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidAuth;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.orhanobut.logger.Logger;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.alivc.listener.OnChangeQualityListener;
import com.galmetra.android.defaults.alivc.utils.FixedToastUtils;
import com.galmetra.android.defaults.alivc.view.control.ControlView;
import com.galmetra.android.defaults.alivc.widget.AliyunVodPlayerView;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.AppCommonUtil;
import com.galmetra.android.defaults.els.adapter.ElsAliChapterListAdapter;
import com.galmetra.android.defaults.els.domain.AliChapterInfo;
import com.galmetra.android.defaults.els.domain.AliVideoInfo;
import com.galmetra.android.defaults.els.domain.AliplayAuthInfo;
import com.galmetra.android.defaults.els.domain.AliplayRecordInfo;
import com.galmetra.android.defaults.els.presenter.ElsDetailAliPresenter;
import com.galmetra.android.defaults.els.util.ElsPlayUtil;
import com.galmetra.android.defaults.els.util.StudyLogUtils;
import com.galmetra.android.defaults.els.util.TimeRecordUtil;
import com.galmetra.android.defaults.els.view.ElsDetailAliView;
import com.galmetra.android.defaults.els.view.ElsDetailLandActionView;
import com.galmetra.android.defaults.els.widget.CustomExpandableListView;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;
import com.galmetra.lib.base.ExtensionsKt;
import com.galmetra.lib.base.GlobalData;
import com.galmetra.lib.base.bean.EventFinishCourseAct;
import com.galmetra.lib.base.constant.CommonConstant;
import com.galmetra.lib.base.constant.WebBizConstant;
import com.galmetra.lib.base.dao.AppRemoteDatabase;
import com.galmetra.lib.base.dao.CourseStudyRecordBean;
import com.galmetra.lib.base.utils.LoadingUtils;
import com.galmetra.lib.base.utils.OrientationDetectorUtils;
import com.galmetra.lib.base.utils.PreventCheatIntervalUtil;
import com.galmetra.lib.base.utils.WebUrlUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc 阿里云视频课程播放
 */
public class ElsDetailAliActivity extends BaseMVPActivity<ElsDetailAliPresenter> implements ElsDetailAliView {

    /**
     * Player view that the playback, record and prevent-cheat code below calls into;
     * initAliyunPlayerView attaches its listeners.
     */
    @BindView(R.id.els_detail_alivcplayer)
    AliyunVodPlayerView mAliyunVodPlayerView;
    @BindView(R.id.els_detail_cover_back)
    ImageView mElsDetailCoverBack;
    @BindView(R.id.els_detail_course_cover_img)
    ImageView mElsDetailCourseCoverImg;
    @BindView(R.id.els_detail_alivc_list)
    CustomExpandableListView mElsDetailAlivcList;
    /**
     * Cover layout that is shown for non-media items. While it is visible, the orientation
     * detector set up in onAttachedToWindow refuses rotation.
     */
    @BindView(R.id.els_detail_cover_rl)
    RelativeLayout mElsDetailCoverRl;
    /**
     * Shown and hidden by MyHandoutClickListener when the player's handout button is toggled.
     */
    @BindView(R.id.els_detail_ali_handout_layout)
    LinearLayout mElsHandoutLayout;
    @BindView(R.id.els_detail_ali_handout_title)
    TextView mElsHandoutTitle;
    /**
     * Loads the handout page for the current item's noteId and is destroyed in onDestroy.
     */
    @BindView(R.id.els_detail_ali_handout_content)
    X5WebView mElsHandoutWebView;

    /**
     * Starts empty and is replaced only by a non-empty list in showAliChapterList. It is indexed
     * as
     * mAliChapterInfos.get(currentSelectGroupPosition).getResourceDTOS().get(currentVideoPosition).
     */
    private List<AliChapterInfo> mAliChapterInfos;
    private ElsAliChapterListAdapter mElsAliChapterListAdapter;
    private int currentVideoPosition = 0;//当前播放章节位置
    /**
     * Group index that goes with currentVideoPosition. The item click handler and onPlayNext
     * update the pair; showStudyRecordList updates it only when no item has been chosen yet.
     */
    private int currentSelectGroupPosition = 0;
    private String providerCorpCode = null;
    private String sourceId = null;
    private String courseId = null;
    private String coverPath = null;
    /**
     * Set from the current chapter's allowHighSpeed == 1 in showStudyRecordList and passed to the
     * player with the auth.
     */
    private boolean allowHighSpeed = false;//是否允许调高速
    /**
     * True when the record shows the item confirmed finished, or else when the chapter's allowDrag
     * is 1.
     */
    private boolean allowDrag = false;//是否允许拖拽进度条
    /**
     * Makes sure the "content changed" toast appears at most once for the life of the activity.
     */
    private boolean isShow = false;

    //传递的数据类型
    private String resourceId = null;
    private String resourceType = null;
    /**
     * Study time taken from the record. It seeds timeRecordUtil when minimum study time is enabled
     * and is reset to 0 for an item that has no record.
     */
    private long currentStudyTime = 0L; //当前学习时长 最短学习时长条件需要使用
    private String resourceName = null;
    private String resourceRelId = null;
    /**
     * Null for an item with no server record; it is sent as is with every record update.
     */
    private String recordId = null;
    /**
     * Set once a media item has been handed to the player and cleared when a document or URL item
     * opens its web page. The item click flush and the record written in finish depend on it.
     */
    private boolean isVideoplay = false;
    private String chapterId = null;
    /**
     * Stays -1 until the first record list has been handled, so QUIT_COURSE_ITEM is logged only
     * after an item was entered. It is also the start position passed to setAuthInfo.
     */
    private Integer currentPosition = -1;//阿里视频当前播放时间
    /**
     * Play time needed to count the item as finished, computed in showVideoPlayAuth. While it is
     * 0, finish writes no record.
     */
    private Integer timeToFinish = 0;//阿里视频达到完成所需的播放时长
    /**
     * Used only for document and URL items. When it is false, showStudyRecordList just sets it and
     * shows the cover; when it is true, the web page opens. A click sets it to true, and returning
     * from the web page sets it back to false.
     */
    private boolean isFirst = false;
    private boolean isShowVidResButton; // 是否展示清晰度按钮
    /**
     * Set when a new auth is shown and cleared by changeStudyStatus, so an item is marked studied
     * only once per load.
     */
    private boolean needUpdate = false;
    private ElsCourseInfo mCourseInfo;
    private boolean mIsFullScreen;
    /**
     * Set by onCompletion and cleared by any replay, next or play-button action. In landscape it
     * decides whether the end-of-play actions are shown.
     */
    private boolean isPlayComplete = false;
    /**
     * Period of the record updater: 10 s in debug mode, otherwise 60 s.
     */
    private int delayMills = CommonConstant.getDebugMode() ? 10 * 1000 : 60 * 1000;
    //网页要求传递
    private String urlContent;

    private boolean isAllowMinStudyTime; //是否开启最短学习时长
    private Long minStudyTime; //当前学习最短学习时长
    private boolean isCurrentCourseComplete; //当前课程是否学习完成，用于最短学习时长的判断
    private boolean isRecordComplete; //当前课程最短学习时长是否学习完成，只会触发一次接口，用于最短学习时长的判断
    private TimeRecordUtil timeRecordUtil; //时间记录工具
    private OrientationDetectorUtils orientationEventListener;
    /**
     * True after the user or the prevent-cheat popup toggles playback. It is passed inverted to
     * the player's onResume. Only onStop clears it, and only if the player is still playing when
     * the activity leaves the foreground.
     */
    private boolean isManualSwitchPlayerState = false;
    /**
     * Held so that onDestroy can remove the self-reposting runnable from the player view's queue.
     */
    private Runnable recordUpdater;

    @Override
    protected ElsDetailAliPresenter initPresenter() {
        return new ElsDetailAliPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCommonUtil.addWindowFlagSecure(getWindow(), "up_my_course");
        setContentView(R.layout.els_detail_ali_activity);

        // Filled in before initData so that any early callback indexing the list sees an empty
        // list, not null.
        mAliChapterInfos = new ArrayList<>();
        // The player is configured before initData starts the presenter calls whose callbacks
        // drive it.
        initAliyunPlayerView();
        initData();
        ImmersionBar.with(this)
                .titleBar(R.id.titlebar)
                .init();

        // Periodic record update: every delayMills, if the player is playing, progress is
        // reported. Every fifth playing tick is sent with sync, and paused ticks do not advance
        // the count. At 60 s that is a synced update about every 5 minutes of playback. The
        // runnable reposts itself every time, whatever the play state, until onDestroy removes it.
        mAliyunVodPlayerView.postDelayed(recordUpdater = new Runnable() {
            int count = 0;

            @Override
            public void run() {
                if (mAliyunVodPlayerView.isPlaying()) {
                    count++;
                    boolean needSync = count % 5 == 0;
                    updateCourseRecord(needSync);
                }
                mAliyunVodPlayerView.postDelayed(this, delayMills);
            }
        }, delayMills);

        // Paired with unregister in onDestroy. onEventFinishCourseAct receives the event that the
        // prevent-cheat logout callback posts.
        EventBus.getDefault().register(this);
    }

    private void initData() {
        // The courseInfo extra must be present; if it is missing, the next line throws a
        // NullPointerException.
        mCourseInfo = (ElsCourseInfo) getIntent().getSerializableExtra("courseInfo");
        providerCorpCode = mCourseInfo.getCreateCorpCode();
        courseId = mCourseInfo.getId();
        sourceId = mCourseInfo.getSourceCourseId();
        // A custom cover is used only when the path is non-empty and defaultCover is explicitly
        // false. A null defaultCover, for example, falls back to the empty cover path.
        if (mCourseInfo.getCoverPath() != null && !StringUtils.isEmpty(mCourseInfo.getCoverPath()) && (mCourseInfo.getDefaultCover() != null && !mCourseInfo.getDefaultCover())) {
            coverPath = mCourseInfo.getCoverPath();
        } else {
            coverPath = "";
        }
        // Starts the load chain. The result comes back in showAliChapterList, or in
        // getCourseInfoFailed, which closes the screen.
        mPresenter.getCourseInfo(sourceId, courseId, providerCorpCode);
        mElsDetailCoverBack.setOnClickListener(view -> {
            onBackPressedSupport();
        });
        mElsAliChapterListAdapter = new ElsAliChapterListAdapter(this);
        mElsDetailAlivcList.setAdapter(mElsAliChapterListAdapter);
        // Item click: skips fast double clicks and items without a resourceRelId. It flushes the
        // playing item with a synced update, stops the timer, copies the new item's fields and
        // requests the records. showStudyRecordList then plays that item.
        mElsAliChapterListAdapter.setOnScoItemClickListener(aliVideoInfo -> {
            if (TbcFastClickUtil.isFastDoubleClick()) {
                return;
            }
            if (aliVideoInfo.getResourceRelId() == null) {
                return;
            }
            isPlayComplete = false;
            if (isVideoplay) {
                updateCourseRecord(true);
            }
            // Stopping the timer here keeps time spent on the previous item from counting toward
            // the new one.
            timeRecordUtil.stopRecord();
            currentVideoPosition = mElsAliChapterListAdapter.getCurrentSelectChildPosition();
            currentSelectGroupPosition = mElsAliChapterListAdapter.getCurrentSelectGroupPosition();
            // The adapter may report -1 for no selection, which is clamped to 0, the first group
            // or child.
            currentVideoPosition = currentVideoPosition > -1 ? currentVideoPosition : 0;
            currentSelectGroupPosition = currentSelectGroupPosition > -1 ? currentSelectGroupPosition : 0;
            resourceId = aliVideoInfo.getResourceId();
            resourceType = aliVideoInfo.getResourceType();
            resourceRelId = aliVideoInfo.getResourceRelId();
            resourceName = aliVideoInfo.getResourceName();
            minStudyTime = aliVideoInfo.getMinStudyTime();
            urlContent = aliVideoInfo.getContent();
            chapterId = mAliChapterInfos.get(currentSelectGroupPosition).getChapterId();
            mPresenter.getStudyRecordList(courseId, sourceId, providerCorpCode);
            // Set so that a clicked document or URL item opens its web page at once instead of
            // only showing the cover.
            isFirst = true;
        });
        // Created last in initData. The click handler, updateCourseRecord and finish use it, and
        // its listener receives the ticks and the completion of the minimum study time.
        timeRecordUtil = new TimeRecordUtil(new MyTimeCompleteListener(this));
    }

    private void initAliyunPlayerView() {
        //保持屏幕常亮
        mAliyunVodPlayerView.setKeepScreenOn(true);
        //设置缓存路径
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/test_save_cache";
        mAliyunVodPlayerView.setPlayingCache(false, filePath, 60 * 60, 300L);
        /*关闭循环播放*/
        mAliyunVodPlayerView.setCirclePlay(false);
        // With autoplay on, playback starts once the source is ready, and the one-shot prepared
        // listener from showVideoPlayAuth fires at that point.
        mAliyunVodPlayerView.setAutoPlay(true);
        mAliyunVodPlayerView.setOnCompletionListener(new MyCompletionListener(this));
        mAliyunVodPlayerView.setTimeToFinishListener(new MyTimeToFinishListener(this));
        mAliyunVodPlayerView.setOnPlayStateBtnClickListener(new MyPlayStateBtnClickListener(this));
        mAliyunVodPlayerView.setOnSeekShowToastListener(new MySeekShowToastListener(this));
        mAliyunVodPlayerView.setOnPlayStateChangeListener(new MyPlayStateChangeListener(this));
        mAliyunVodPlayerView.setOnHandoutClickListener(new MyHandoutClickListener());
        mAliyunVodPlayerView.setLandActionClickListener(new MyLandActionClickListener());
        // The new speed is stored as the mark on the current log bean when one exists; the
        // SPEED_CHANGE entry is saved either way.
        mAliyunVodPlayerView.setOnSpeedChangeListener(speed -> {
            if (StudyLogUtils.logBean != null) {
                StudyLogUtils.logBean.setMark(speed);
            }
            StudyLogUtils.saveStudyLog("SPEED_CHANGE");
        });
        //设置切换清晰度成功监听
        mAliyunVodPlayerView.setOnChangeQualityListener(new MyChangeQualityListener(this));
        // Only ERROR_SERVER_POP_UNKNOWN leads to a new play auth for the current resourceRelId;
        // other errors are only logged. The new auth arrives in refreshVideoPlayAuth.
        mAliyunVodPlayerView.setOnErrorListener(errorInfo -> {
            Logger.t("AliyunVodPlayerErrorListener").d("errorInfo = " + errorInfo);
            if (ErrorCode.ERROR_SERVER_POP_UNKNOWN.equals(errorInfo.getCode())) {
                mPresenter.refreshVideoPlayAuth(resourceRelId);
            }
        });
        // An expired auth is refreshed the same way, through the presenter and then
        // refreshVideoPlayAuth.
        mAliyunVodPlayerView.setOnTimeExpiredErrorListener(() -> {
            mPresenter.refreshVideoPlayAuth(resourceRelId);
        });
    }

    private void onChangeQualitySuccess(String finalQuality) {
        FixedToastUtils.show(getApplicationContext(), getString(R.string.log_change_quality_success));
    }

    void onChangeQualityFail(int code, String msg) {

        FixedToastUtils.show(getApplicationContext(), getString(R.string.log_change_quality_fail));
    }

    /**
     * A null or empty chapter list shows a toast and closes the screen. Otherwise the list is kept
     * and the study records are requested next.
     */
    @Override
    public void showAliChapterList(List<AliChapterInfo> aliChapterInfos) {
        if (aliChapterInfos != null && aliChapterInfos.size() > 0) {
            mAliChapterInfos = aliChapterInfos;
            mPresenter.getStudyRecordList(courseId, sourceId, providerCorpCode);

        } else {
            FixedToastUtils.show(getApplicationContext(), "课程视频不存在");
            finish();

        }
    }

    @Override
    public void getCourseInfoFailed() {
        finish();
    }

    /**
     * Chooses the source the same way as showVideoPlayAuth: a non-empty playAuth makes a VidAuth,
     * and otherwise the plain URL is used. The source goes to resetPlayAuth, so the finish
     * threshold and the flags set earlier stay as they are.
     */
    @Override
    public void refreshVideoPlayAuth(AliplayAuthInfo aliplayAuthInfo) {
        if (!StringUtils.isEmpty(aliplayAuthInfo.getPlayAuth())) {
            VidAuth vidAuth = new VidAuth();
            vidAuth.setPlayAuth(aliplayAuthInfo.getPlayAuth());
            vidAuth.setVid(aliplayAuthInfo.getVideoId());
            mAliyunVodPlayerView.resetPlayAuth(vidAuth);
        } else {
            //传入的是播放地址
            UrlSource urlSource = new UrlSource();
            urlSource.setTitle(aliplayAuthInfo.getTitle());
            urlSource.setCoverPath(aliplayAuthInfo.getCoverURL());
            urlSource.setUri(aliplayAuthInfo.getPlayUrl());
            mAliyunVodPlayerView.resetPlayAuth(urlSource);
        }
    }

    @Override
    public void showVideoPlayAuth(AliplayAuthInfo aliplayAuthInfo) {
        // The prepared listener removes itself on first use, so one prevent-cheat countdown starts
        // per auth. The first callback declines with false when nothing is playing; otherwise it
        // pauses the video and the countdown. The verify callback resumes both, and the logout
        // callback closes the activity through EventBus.
        mAliyunVodPlayerView.setOnPreparedListener(() -> {
            mAliyunVodPlayerView.setOnPreparedListener(null);
            PreventCheatIntervalUtil.getUtil().startPreventCheatCountdown(
                    mContext,
                    () -> {
                        if (!mAliyunVodPlayerView.isPlaying()) {
                            return false;
                        }
                        StudyLogUtils.saveStudyLog("PREVENT_CHEAT_POPUP");
                        switchPlayerState();
                        PreventCheatIntervalUtil.getUtil().pause();
                        return true;
                    },
                    () -> {
                        StudyLogUtils.saveStudyLog("PREVENT_CHEAT_VERIFY_SUCCESS");
                        switchPlayerState();
                        PreventCheatIntervalUtil.getUtil().resume();
                        return null;
                    },
                    () -> {
                        StudyLogUtils.saveStudyLog("PREVENT_CHEAT_LOGOUT");
                        EventBus.getDefault().post(new EventFinishCourseAct());
                        return null;
                    });
        });


        // The chapter's finish percent defaults to 0.9. With a duration of 600, timeToFinish is
        // 540; with 605 the int cast truncates 544.5 to 544.
        Double finishPer = mAliChapterInfos.get(currentSelectGroupPosition).getFinishPercent();
        if (finishPer == null) {
            finishPer = 0.9d;
        }
        timeToFinish = (int) (aliplayAuthInfo.getDuration() * finishPer);
        // Lets the finish threshold or completion mark this item studied exactly once.
        needUpdate = true;
        if (!StringUtils.isEmpty(aliplayAuthInfo.getPlayAuth())) {
            VidAuth vidAuth = new VidAuth();
            vidAuth.setPlayAuth(aliplayAuthInfo.getPlayAuth());
            vidAuth.setVid(aliplayAuthInfo.getVideoId());
            mAliyunVodPlayerView.setAuthInfo(vidAuth, currentPosition, timeToFinish, allowDrag, allowHighSpeed, isShowVidResButton);
        } else {
            //传入的是播放地址
            UrlSource urlSource = new UrlSource();
            urlSource.setTitle(aliplayAuthInfo.getTitle());
            urlSource.setCoverPath(aliplayAuthInfo.getCoverURL());
            urlSource.setUri(aliplayAuthInfo.getPlayUrl());
            mAliyunVodPlayerView.setAuthInfo(urlSource, currentPosition, timeToFinish, allowDrag, allowHighSpeed, isShowVidResButton);
        }
    }

    /**
     * Skipped while the player reports no duration. The position is multiplied by 0.001 and
     * truncated, so 125400 is sent as 125. A synced update also calls syncRecordWithUpdate on the
     * timer after the presenter call.
     */
    private void updateCourseRecord(boolean needSync) {
        if (mAliyunVodPlayerView.getDuration() > 0) {
            mPresenter.updateCourseRecord(needSync, recordId, sourceId, courseId,
                    chapterId, resourceId, timeRecordUtil.getRecordTime(), timeToFinish,
                    (long) (mAliyunVodPlayerView.getCurrentPosition() * 0.001), providerCorpCode,
                    resourceType, 0L);
            if (needSync) {
                timeRecordUtil.syncRecordWithUpdate();
            }
        }
    }

    /**
     * Runs after every record list request: on the first load, item clicks, next, and return from
     * the web page. It logs the quit of the previous item, refreshes and expands the chapter list,
     * resolves the item to play and its rules, and then starts playback or the web page.
     */
    @Override
    public void showStudyRecordList(List<AliplayRecordInfo> aliplayRecordInfos) {
        if (currentPosition >= 0) {
            StudyLogUtils.saveStudyLog("QUIT_COURSE_ITEM");
        }
        // Every group is expanded after the adapter receives the new record data.
        mElsAliChapterListAdapter.updateRecordData(mAliChapterInfos, aliplayRecordInfos);

        if (mAliChapterInfos != null) {
            for (int i = 0; i < mAliChapterInfos.size(); i++) {
                mElsDetailAlivcList.expandGroup(i);
            }
        }
        AliVideoInfo aliVideoInfo = null;
        if (aliplayRecordInfos != null && aliplayRecordInfos.size() > 0) {
            //提示课程有变化
            if (!isShow) {
                if (aliplayRecordInfos.get(0).isAlert()) {
                    showToast("管理员调整了这门课程的内容，您的学习记录可能因此发生变化");
                    isShow = true;
                }
            }
            AliplayRecordInfo aliplayRecordInfo = null;
            // resourceId is null only before any item has been chosen. In that case the record and
            // both positions come from getRecordInfoByConfirmLearning. Otherwise the caller has
            // already set the positions and only the matching record is looked up.
            if (this.resourceId == null) {
                aliplayRecordInfo = ElsPlayUtil.getRecordInfoByConfirmLearning(aliplayRecordInfos);
                currentSelectGroupPosition = ElsPlayUtil.getGroupPositionByChapterId(aliplayRecordInfo, mAliChapterInfos);
                currentVideoPosition = ElsPlayUtil.getChildPositionByVideoId(aliplayRecordInfo, mAliChapterInfos.get(currentSelectGroupPosition).getResourceDTOS());
            } else {
                aliplayRecordInfo = ElsPlayUtil.getRecordInfoByVideoId(this.resourceId, aliplayRecordInfos);
            }

            if (aliplayRecordInfo != null) {
                isCurrentCourseComplete = aliplayRecordInfo.getConfirmFinish() != null && aliplayRecordInfo.getConfirmFinish().compareTo(1) == 0;
                int currentProgress = getProgressCompareLocal(aliplayRecordInfo.getResourceId(), (int) aliplayRecordInfo.getCurrentPosition());
                // Takes the larger of the server and local progress. If it equals the item's
                // playTime, playback restarts at 0: with a playTime of 300, a progress of 300
                // gives 0 and 280 gives 280.
                currentPosition = currentProgress == mAliChapterInfos.get(currentSelectGroupPosition).getResourceDTOS().get(currentVideoPosition).getPlayTime()
                        ? 0 : currentProgress;

                recordId = aliplayRecordInfo.getRecordId();
                this.resourceId = aliplayRecordInfo.getResourceId();
                chapterId = aliplayRecordInfo.getChapterId();
                aliVideoInfo = ElsPlayUtil.getAliVideoInfoByVideoId(this.resourceId, chapterId, mAliChapterInfos);
                resourceRelId = aliVideoInfo.getResourceRelId();
                resourceType = aliVideoInfo.getResourceType();
                //传递的数据类型
                resourceName = aliVideoInfo.getResourceName();
                minStudyTime = aliVideoInfo.getMinStudyTime();
                urlContent = aliVideoInfo.getContent();
                currentStudyTime = aliplayRecordInfo.getCurrentStudyTime();
                // A record confirmed finished (value 1) allows seeking; otherwise the chapter
                // setting below decides.
                allowDrag = aliplayRecordInfo.getConfirmFinish() != null && aliplayRecordInfo.getConfirmFinish().compareTo(1) == 0;
            } else {
                //新开课程
                recordId = null;
                currentPosition = 0;
                isCurrentCourseComplete = false;
                allowDrag = false;
                currentStudyTime = 0;
            }

        } else {
            // With no records at all, the item at the current positions is used. On the first load
            // these are 0 and 0, the first child of the first group.
            aliVideoInfo = mAliChapterInfos.get(currentSelectGroupPosition).getResourceDTOS().get(currentVideoPosition);
            //新开课程
            chapterId = mAliChapterInfos.get(currentSelectGroupPosition).getChapterId();
            resourceId = mAliChapterInfos.get(currentSelectGroupPosition).getResourceDTOS().get(currentVideoPosition).getResourceId();
            resourceRelId = mAliChapterInfos.get(currentSelectGroupPosition).getResourceDTOS().get(currentVideoPosition).getResourceRelId();
            resourceType = mAliChapterInfos.get(currentSelectGroupPosition).getResourceDTOS().get(currentVideoPosition).getResourceType();
            //传递的数据类型
            resourceName = mAliChapterInfos.get(currentSelectGroupPosition).getResourceDTOS().get(currentVideoPosition).getResourceName();
            minStudyTime = mAliChapterInfos.get(currentSelectGroupPosition).getResourceDTOS().get(currentVideoPosition).getMinStudyTime();
            urlContent = mAliChapterInfos.get(currentSelectGroupPosition).getResourceDTOS().get(currentVideoPosition).getContent();
            isCurrentCourseComplete = false;
            allowDrag = false;
            currentStudyTime = 0;
        }
        //如果记录 有 看看记录是否通过这个课程 没有 就看章节列表中是否可以拖动
        if (!allowDrag) {
            allowDrag = mAliChapterInfos.get(currentSelectGroupPosition).getAllowDrag() != null && mAliChapterInfos.get(currentSelectGroupPosition).getAllowDrag() == 1;
        }

        //是否允许倍速播放
        allowHighSpeed = mAliChapterInfos.get(currentSelectGroupPosition).getAllowHighSpeed() != null && mAliChapterInfos.get(currentSelectGroupPosition).getAllowHighSpeed() == 1;
        // A null customAliVideoCorp hides the quality button.
        isShowVidResButton = mAliChapterInfos.get(currentSelectGroupPosition).getCustomAliVideoCorp() != null ? mAliChapterInfos.get(currentSelectGroupPosition).getCustomAliVideoCorp() : false;
        isAllowMinStudyTime = mAliChapterInfos.get(currentSelectGroupPosition).getAllowMinStudyTime() == 1;
        mElsAliChapterListAdapter.setSelected(currentVideoPosition, currentSelectGroupPosition);
        mElsAliChapterListAdapter.notifyDataSetChanged();
        // Without a resourceRelId or resourceType, nothing is played and only a toast is shown.
        if (resourceRelId != null && resourceType != null) {
            if (StudyLogUtils.logBean != null) {
                Logger.t("AliEls").d(aliVideoInfo != null);
                if (aliVideoInfo != null) {
                    StudyLogUtils.logBean.setCourseItemId(aliVideoInfo.getResourceId());
                    StudyLogUtils.logBean.setCourseItemName(aliVideoInfo.getResourceName());
                    StudyLogUtils.logBean.setVideoDuration(aliVideoInfo.getPlayTime());
                    StudyLogUtils.logBean.setMinStudyTime(aliVideoInfo.getMinStudyTime());
                }
            }
            StudyLogUtils.saveStudyLog("ENTER_COURSE_ITEM");
            // A media item is any type containing "video", or exactly "audio". When minimum study
            // time is enabled, the timer is seeded with the stored study time and the item's
            // minimum, with a null minimum treated as 0.
            if (resourceType.contains("video") || resourceType.equals("audio")) {
                if (isAllowMinStudyTime) {
                    if (minStudyTime == null) {
                        minStudyTime = 0L;
                    }
                    timeRecordUtil.updateRecordTime(currentStudyTime, minStudyTime);
                }
                // Reset for each item so that MyPlayStateChangeListener times the new item until
                // its own minimum is reached.
                isRecordComplete = false;
                mElsDetailCoverRl.setVisibility(View.GONE);
                mAliyunVodPlayerView.setIsAudio(resourceType.equals("audio"));
                //是否允许开启最短学习时长功能
                mAliyunVodPlayerView.setIsAllowMinStudyTime(isAllowMinStudyTime);
                mAliyunVodPlayerView.setIsCourseComplete(isCurrentCourseComplete);
                mAliyunVodPlayerView.setHandoutStatus(mAliChapterInfos.get(currentSelectGroupPosition).getResourceDTOS().get(currentVideoPosition).getNoteResource() != null);
                // The inverted manual flag is passed so that a pause made by hand is kept when the
                // item reloads.
                mAliyunVodPlayerView.onResume(!isManualSwitchPlayerState);
                mAliyunVodPlayerView.setVisibility(View.VISIBLE);
                // The auth comes back in showVideoPlayAuth, which hands the source to the player.
                mPresenter.getVideoPlayAuth(resourceRelId);
                isVideoplay = true;
            } else {
                // Document and URL items leave full screen, show the cover, and stop and hide the
                // player.
                if (mIsFullScreen) {
                    //全屏的话是关闭全屏，也就是切换至竖屏
                    mAliyunVodPlayerView.changedToPortrait(true);
                }
                mElsDetailCoverRl.setVisibility(View.VISIBLE);
                if (coverPath != null) {
                    RequestOptions options = new RequestOptions().placeholder(R.drawable.els_course_cover_default_new);
                    Glide.with(this).asBitmap().load(coverPath).apply(options).into(mElsDetailCourseCoverImg);
                    mElsDetailCourseCoverImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
                } else {
                    mElsDetailCourseCoverImg.setImageResource(R.drawable.els_course_cover_default_new);
                    mElsDetailCourseCoverImg.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                mAliyunVodPlayerView.setVisibility(View.GONE);
                mAliyunVodPlayerView.onStop();
                // On a first pass without a click, the cover is only shown; otherwise playback is
                // marked off and the web page opens.
                if (!isFirst) {
                    isFirst = true;
                } else {
                    isVideoplay = false;
                    //跳转网页
                    jumpToWebview();
                }
            }
        } else {
            FixedToastUtils.show(getApplicationContext(), "资源不存在");
        }

    }

    /**
     * Compares the progress stored locally for this resource with the server's and returns the
     * larger; a missing local row counts as 0. For example, local 120 and server 90 give 120.
     */
    private int getProgressCompareLocal(String resourceId, int currentProgress) {
        CourseStudyRecordBean courseStudyRecordBean =
                AppRemoteDatabase.Companion.getInstance().getCourseStudyRecordDao()
                        .queryCourseStudyRecordByResourceId(resourceId);
        int localProgress = courseStudyRecordBean == null ? 0 : courseStudyRecordBean.getCurrentPosition();
        return Math.max(localProgress, currentProgress);
    }

    /**
     * A document item opens the detail URL. A URL item has its content URL-encoded and embedded in
     * the course URL. When the page returns with REQUEST_CODE_WEB_COURSE, onActivityResult reloads
     * the records.
     */
    public void jumpToWebview() {
        String url = "";
        if (resourceType.equals("document")) {
            //doc
            url = WebUrlUtils.INSTANCE.getElsDetailAliUrl(courseId, providerCorpCode, sourceId, chapterId, resourceId);
        } else if (resourceType.equals("url")) {
            String encodeContent = EncodeUtils.urlEncode(urlContent);
            url = WebUrlUtils.INSTANCE.getElsUrlCourseUrl(courseId, providerCorpCode, sourceId, chapterId, resourceId, encodeContent);
        }
        ExtensionsKt.intent2TbcWeb(mContext, resourceName, url, WebBizConstant.WebType.WEB_COURSE);
    }

    /**
     * Pauses the countdown and sends a synced update. The item is marked studied here only when
     * minimum study time is off, since in that mode the timer does the marking. In full screen,
     * the end actions appear with "next" enabled unless this is the last item.
     */
    private void onCompletion() {
        PreventCheatIntervalUtil.getUtil().pause();
        updateCourseRecord(true);
        if (needUpdate && !isAllowMinStudyTime) {
            changeStudyStatus();
        }
        mAliyunVodPlayerView.onStop();
        isPlayComplete = true;
        if (mIsFullScreen) {
            mAliyunVodPlayerView.showLandActionView();
            mAliyunVodPlayerView.setPlayNextStatus(!isCurrentCourseLast());
        }
    }

    /**
     * needUpdate is cleared first, so a later threshold or completion does not mark the item
     * again.
     */
    private void changeStudyStatus() {
        needUpdate = false;
        mElsAliChapterListAdapter.changeStudyStatus(currentVideoPosition, currentSelectGroupPosition);
        mElsAliChapterListAdapter.notifyDataSetChanged();

    }

    /**
     * 在播放器状态变迁的时候进行时长记录的暂停 和 开始
     *
     * @param state 播放器所处的状态，如暂停播放，开始播放
     */
    private void recordTime(int state) {
        // Any state other than those checked below leaves the timer as it is.
        if (state == IPlayer.started) { //开始播放
            timeRecordUtil.startRecord();
        } else if (state == IPlayer.paused) { //暂停播放
            timeRecordUtil.stopRecord();
        } else if (state == 5 || state == IPlayer.completion) {
            timeRecordUtil.stopRecord();
        }
    }

    /**
     * 开始播放视频
     */
    private void startCourse(int groupPosition, int childPosition) {
        AliChapterInfo aliChapterInfo = mAliChapterInfos.get(groupPosition);
        AliVideoInfo aliVideoInfo = aliChapterInfo.getResourceDTOS().get(childPosition);
        resourceId = aliVideoInfo.getResourceId();
        resourceType = aliVideoInfo.getResourceType();
        resourceRelId = aliVideoInfo.getResourceRelId();
        resourceName = aliVideoInfo.getResourceName();
        minStudyTime = aliVideoInfo.getMinStudyTime();
        urlContent = aliVideoInfo.getContent();
        chapterId = aliChapterInfo.getChapterId();
        mPresenter.getStudyRecordList(courseId, sourceId, providerCorpCode);
    }

    /**
     * True only for the last child of the last group. With 3 groups and 4 children in group 2,
     * that is group 2, child 3.
     */
    private boolean isCurrentCourseLast() {
        return currentSelectGroupPosition == mElsAliChapterListAdapter.getGroupCount() - 1
                && currentVideoPosition == mElsAliChapterListAdapter.getChildrenCount(currentSelectGroupPosition) - 1;
    }

    /**
     * Here code 3 pauses the anti-cheat countdown and logs PAUSE (a pause by hand, which onResume
     * keeps), code 4 resumes it and logs PLAY, and code 6 replays.
     */
    private void onPlayStateSwitch(int result) {
        // Any button action clears the completed state and hides the landscape end actions.
        isPlayComplete = false;
        mAliyunVodPlayerView.hideLandActionView();
        if (result == IPlayer.started) {
            // The flag stays true after playback resumes; only onStop resets it.
            isManualSwitchPlayerState = true;
            PreventCheatIntervalUtil.getUtil().pause();
            StudyLogUtils.saveStudyLog("PAUSE");
        } else if (result == IPlayer.paused) {
            PreventCheatIntervalUtil.getUtil().resume();
            StudyLogUtils.saveStudyLog("PLAY");
        } else if (result == IPlayer.completion) {
            mAliyunVodPlayerView.rePlay();
        }
    }

    /**
     * Called by the prevent-cheat popup callbacks. It marks the change as manual, toggles playback
     * and sends an unsynced progress update.
     */
    private void switchPlayerState() {
        isManualSwitchPlayerState = true;
        mAliyunVodPlayerView.switchPlayerState();
        updateCourseRecord(false);
    }

    private void onShowToast() {
        FixedToastUtils.show(getApplicationContext(), getString(R.string.sorry_seek_content));
    }

    @Override
    public void showProgress() {
        LoadingUtils.INSTANCE.showLoading(mContext);
    }

    @Override
    public void hideProgress() {
        LoadingUtils.INSTANCE.dismissLoading();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // The countdown that onPause paused is resumed, and the player resumes unless the user
        // paused it by hand.
        PreventCheatIntervalUtil.getUtil().resume();
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onResume(!isManualSwitchPlayerState);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        PreventCheatIntervalUtil.getUtil().pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mAliyunVodPlayerView != null) {
            // When another activity covers this one, the player stops. If it was playing, the
            // manual flag is cleared so that onResume restarts it.
            if (!(ActivityUtils.getTopActivity().equals(this))) {
                if (mAliyunVodPlayerView.isPlaying()) {
                    isManualSwitchPlayerState = false;
                }
                mAliyunVodPlayerView.onStop();
            }
            // When the cloud setting allows playing with the screen off, the player is not stopped
            // any further here.
            if (GlobalData.getInstance().getCloudSetting().getAllowCloseScreenPlay()) {
                //允许锁屏播放
                return;
            }
            if (mAliyunVodPlayerView.isPlaying()) {
                isManualSwitchPlayerState = false;
            }
            mAliyunVodPlayerView.onStop();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from a document or URL page reloads the records. Resetting isFirst makes the
        // reloaded item show only its cover instead of opening the page again.
        if (requestCode == ExtensionsKt.REQUEST_CODE_WEB_COURSE) {
            mPresenter.getStudyRecordList(courseId, sourceId, providerCorpCode);
            isFirst = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The runnable is posted on the player view, so it is removed before the view is
        // destroyed.
        mAliyunVodPlayerView.removeCallbacks(recordUpdater);
        mAliyunVodPlayerView.onDestroy();
        if (mElsHandoutWebView != null) {
            mElsHandoutWebView.destroy();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void finish() {
        // Stops timing before the final record reads the recorded time.
        timeRecordUtil.stopRecord();
        if (mAliyunVodPlayerView != null) {
            //播放状态 且 记录开始播放 才对数据保存
            if (isVideoplay && timeToFinish > 0) {
                mPresenter.writeRecordWhileClose(recordId, sourceId, courseId, chapterId, resourceId, timeRecordUtil.getRecordTime(), timeToFinish,
                        (long) (mAliyunVodPlayerView.getCurrentPosition() * 0.001), providerCorpCode, resourceType, 0L);
            }
            if (mElsAliChapterListAdapter != null) {
                // Result code 510 is set whenever the chapter adapter exists.
                setResult(510);
            }
        }
        PreventCheatIntervalUtil.getUtil().destroy();
        if (currentPosition >= 0) {
            StudyLogUtils.saveStudyLog("QUIT_COURSE_ITEM");
        }
        // The detector is created in onAttachedToWindow and is switched off here before the
        // activity finishes.
        orientationEventListener.disable();
        super.finish();
    }

    /**
     * Delivered on the main thread. The prevent-cheat logout callback posts this event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFinishCourseAct(EventFinishCourseAct eventFinishCourseAct) {
        finish();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rotation is allowed only while the cover is gone, that is, while a media item is
        // showing.
        orientationEventListener = new OrientationDetectorUtils(this);
        if (orientationEventListener.canDetectOrientation()) {
            orientationEventListener.enable();
        } else {
            orientationEventListener.disable();
        }
        orientationEventListener.setOnOrientationChangeAllowed(() -> mElsDetailCoverRl.getVisibility() == View.GONE);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Portrait hides the end actions. Landscape shows them again when playback has completed,
        // with "next" disabled on the last item.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mIsFullScreen = false;
            mAliyunVodPlayerView.hideLandActionView();
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mIsFullScreen = true;
            if (isPlayComplete) {
                mAliyunVodPlayerView.showLandActionView();
                mAliyunVodPlayerView.setPlayNextStatus(!isCurrentCourseLast());
            }
        }
        mAliyunVodPlayerView.autoChangeScreenModeUI();
    }

    /**
     * Holds the activity weakly; once the activity has been collected, the event is dropped.
     */
    private static class MySeekShowToastListener implements AliyunVodPlayerView.OnSeekShowToastListener {

        WeakReference<ElsDetailAliActivity> weakReference;

        MySeekShowToastListener(ElsDetailAliActivity elsDetailAliActivity) {
            this.weakReference = new WeakReference<>(elsDetailAliActivity);
        }

        @Override
        public void onSeekShowToast() {
            ElsDetailAliActivity elsDetailAliActivity = weakReference.get();
            if (elsDetailAliActivity != null) {
                elsDetailAliActivity.onShowToast();
            }
        }
    }

    /**
     * Forwards the play button's state code to onPlayStateSwitch through a weak reference.
     */
    private static class MyPlayStateBtnClickListener implements AliyunVodPlayerView.OnPlayStateBtnClickListener {

        WeakReference<ElsDetailAliActivity> weakReference;

        MyPlayStateBtnClickListener(ElsDetailAliActivity elsDetailAliActivity) {
            this.weakReference = new WeakReference<>(elsDetailAliActivity);
        }

        @Override
        public void onPlayBtnClick(int code) {
            ElsDetailAliActivity elsDetailAliActivity = weakReference.get();
            if (elsDetailAliActivity != null) {
                elsDetailAliActivity.onPlayStateSwitch(code);
            }
        }
    }

    /**
     * onTick shows the formatted recorded time on the player. onComplete sets isRecordComplete,
     * which stops further timing, tells the player, sends a synced update and marks the item
     * studied.
     */
    private class MyTimeCompleteListener implements TimeRecordUtil.OnTimeRecordListener {
        private final WeakReference<ElsDetailAliActivity> weakReference;

        public MyTimeCompleteListener(ElsDetailAliActivity elsDetailAliActivity) {
            weakReference = new WeakReference<>(elsDetailAliActivity);
        }

        @Override
        public void onTick(long recordTime) {
            mAliyunVodPlayerView.setMinStudyTimeText(ElsPlayUtil.stringForTimeNew(recordTime));
        }

        @Override
        public void onComplete() {
            ElsDetailAliActivity elsDetailAliActivity = weakReference.get();
            if (elsDetailAliActivity == null) {
                return;
            }
            isRecordComplete = true;
            Log.d("Els", "onComplete : " + timeRecordUtil.getRecordTime());
            mAliyunVodPlayerView.setStudyTimeComplete();
            elsDetailAliActivity.updateCourseRecord(true);
            elsDetailAliActivity.changeStudyStatus();
        }
    }

    //对暂停开始状态的监听，用于时间记录
    private class MyPlayStateChangeListener implements AliyunVodPlayerView.OnPlayStateChangeListener {

        private final WeakReference<ElsDetailAliActivity> weakReference;

        public MyPlayStateChangeListener(ElsDetailAliActivity elsDetailAliActivity) {
            weakReference = new WeakReference<>(elsDetailAliActivity);
        }

        @Override
        public void onStateChanged(int state) {
            ElsDetailAliActivity elsDetailAliActivity = weakReference.get();
            if (elsDetailAliActivity == null) {
                return;
            }
            if (isAllowMinStudyTime && !isCurrentCourseComplete && !isRecordComplete) {
                elsDetailAliActivity.recordTime(state);
            }
        }
    }

    private class MyHandoutClickListener implements ControlView.OnHandoutClickListener {

        /**
         * Id of the note last loaded into the web view, so reopening the same handout does not
         * reload it.
         */
        String preNoteId;

        @Override
        public void onClick(boolean show) {
            if (show) {
                mElsHandoutLayout.setVisibility(View.VISIBLE);
                String noteId = mAliChapterInfos.get(currentSelectGroupPosition).getResourceDTOS().get(currentVideoPosition).getNoteId();
                if (!noteId.equals(preNoteId)) {
                    mElsHandoutWebView.loadUrl(WebUrlUtils.INSTANCE.getElsDetailHandoutUrl(noteId));
                    preNoteId = noteId;
                }
            } else {
                mElsHandoutLayout.setVisibility(View.GONE);
            }
        }
    }

    private class MyLandActionClickListener implements ElsDetailLandActionView.OnActionClickListener {
        @Override
        public void onReplay() {
            isPlayComplete = false;
            mAliyunVodPlayerView.rePlay();
            mAliyunVodPlayerView.hideLandActionView();
        }

        /**
         * Moves to the next child, or to child 0 of the next group when the current group is done.
         * For example, child 2 of a 3-item group 0 moves to group 1, child 0. On the very last
         * item the positions stay the same and startCourse reloads it.
         */
        @Override
        public void onPlayNext() {
            isPlayComplete = false;
            int childLength = mAliChapterInfos.get(currentSelectGroupPosition).getResourceDTOS().size() - 1;
            if (currentVideoPosition < childLength) {
                currentVideoPosition++;
            } else if (currentSelectGroupPosition < mAliChapterInfos.size() - 1) {
                currentSelectGroupPosition++;
                currentVideoPosition = 0;
            }
            mAliyunVodPlayerView.hideLandActionView();
            startCourse(currentSelectGroupPosition, currentVideoPosition);
        }
    }

    private class MyTimeToFinishListener implements AliyunVodPlayerView.OnTimeToFinishListener {

        private final WeakReference<ElsDetailAliActivity> weakReference;

        public MyTimeToFinishListener(ElsDetailAliActivity elsDetailAliActivity) {
            weakReference = new WeakReference<>(elsDetailAliActivity);
        }

        @Override
        public void timeToFinish(int currentPosition) {
            Logger.t("AliyunVodPlayer").d("timeToFinish\n"
                    + "currentPosition = " + currentPosition);
            // In minimum-study-time mode the timer marks completion, so the play-time threshold is
            // ignored.
            if (isAllowMinStudyTime) {
                return;
            }
            final ElsDetailAliActivity elsDetailAliActivity = weakReference.get();
            if (elsDetailAliActivity != null && elsDetailAliActivity.needUpdate) {
                // The reported position is stored before the synced update, which then marks the
                // item studied. needUpdate makes this happen only once.
                elsDetailAliActivity.currentPosition = currentPosition;
                elsDetailAliActivity.updateCourseRecord(true);
                elsDetailAliActivity.changeStudyStatus();
            }
        }
    }

    /**
     * 播放结束监听
     */
    private static class MyCompletionListener implements IPlayer.OnCompletionListener {
        private WeakReference<ElsDetailAliActivity> activityWeakReference;

        public MyCompletionListener(ElsDetailAliActivity elsDetailAliActivity) {
            this.activityWeakReference = new WeakReference<>(elsDetailAliActivity);
        }

        @Override
        public void onCompletion() {
            Logger.t("AliyunVodPlayer").d("onCompletion");
            ElsDetailAliActivity elsDetailAliActivity = activityWeakReference.get();
            if (elsDetailAliActivity != null) {
                elsDetailAliActivity.onCompletion();
            }
        }
    }

    // 切换清晰度监听器
    private static class MyChangeQualityListener implements OnChangeQualityListener {

        private WeakReference<ElsDetailAliActivity> activityWeakReference;

        public MyChangeQualityListener(ElsDetailAliActivity elsDetailAliActivity) {
            this.activityWeakReference = new WeakReference<>(elsDetailAliActivity);
        }

        @Override
        public void onChangeQualitySuccess(String finalQuality) {
            ElsDetailAliActivity elsDetailAliActivity = activityWeakReference.get();
            if (elsDetailAliActivity != null) {
                elsDetailAliActivity.onChangeQualitySuccess(finalQuality);
            }
        }

        @Override
        public void onChangeQualityFail(int code, String msg) {
            ElsDetailAliActivity elsDetailAliActivity = activityWeakReference.get();
            if (elsDetailAliActivity != null) {
                elsDetailAliActivity.onChangeQualityFail(code, msg);
            }
        }
    }
}
