/*
 * Wraps an AliPlayer in a FrameLayout that stacks the audio cover, the landscape end-action view
 * and a bottom control bar, and wires the bar's buttons to the player. A source enters through
 * setAuthInfo, which resets the course rules (start position, time to finish, drag, speed and
 * quality buttons) before prepare; onPrepared then seeks to the kept resume position. While the
 * player is started, a one-second tick on the main handler refreshes the bar, records the furthest
 * position watched and fires the time-to-finish listener once per source. Player callbacks go on
 * to listeners the owner sets, and an expired-token error goes to its own listener instead of the
 * error listener. onDestroy stops the tick and releases the player.
 */
package com.galmetra.android.defaults.alivc.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidAuth;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.alivc.listener.OnChangeQualityListener;
import com.galmetra.android.defaults.alivc.view.control.ControlView;
import com.galmetra.android.defaults.els.view.ElsDetailLandActionView;

import java.util.List;

/**
 * The course player: an Aliyun player with its control bar, the audio cover and the full-screen end
 * actions. It prepares a source at a start position, tells the time to finish once when the position
 * reaches it, and refuses a forward seek past the furthest point watched unless dragging is allowed.
 */
public class AliyunVodPlayerView extends FrameLayout {

    /**
     * Fired from updateProgress at most once per applied source, since timeToFinishReached is only
     * cleared in applyRules.
     */
    public interface OnTimeToFinishListener {
        /** The position (seconds) reached the time to finish. */
        void timeToFinish(int currentPosition);
    }

    /**
     * code is the state read before the click acted, so the listener also sees IPlayer.completion,
     * in which the button itself does nothing.
     */
    public interface OnPlayStateBtnClickListener {
        /** The play button was pressed in the given player state. */
        void onPlayBtnClick(int code);
    }

    /**
     * Called when a forward seek past the furthest point watched is refused.
     */
    public interface OnSeekShowToastListener {
        void onSeekShowToast();
    }

    /**
     * Receives every state the player reports, after the bar label and the tick have been updated.
     */
    public interface OnPlayStateChangeListener {
        void onStateChanged(int state);
    }

    /**
     * Only changes made with the speed button are reported; resets done in code are not.
     */
    public interface OnSpeedChangeListener {
        void onSpeedChanged(String speed);
    }

    /**
     * Takes ERROR_SERVER_POP_TOKEN_EXPIRED instead of the general error listener; a new auth
     * passed to resetPlayAuth resumes at the kept position.
     */
    public interface OnTimeExpiredErrorListener {
        void onTimeExpiredError();
    }

    /**
     * Cycled in order by the speed button; index 0 (1x) is forced when high speed is not allowed.
     */
    private static final float[] SPEEDS = {1f, 1.25f, 1.5f, 2f};

    private final AliPlayer player;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ControlView controlView;
    private final ElsDetailLandActionView landActionView;
    private final TextView audioCover;
    /**
     * -1 until autoChangeScreenModeUI first runs; from then on it holds the layout height read on
     * that call, restored in portrait.
     */
    private int portraitHeight = -1;
    /**
     * In seconds; 0 turns the check off.
     */
    private int timeToFinish;
    private boolean timeToFinishReached;
    private boolean allowDrag;
    /**
     * The furthest position seen by updateProgress, in ms, starting at the resume position; a
     * forward seek beyond it is refused unless allowDrag is set.
     */
    private long maxWatchedMs;
    /**
     * Where onPrepared seeks after prepare; 0 plays from the start.
     */
    private long resumePositionMs;
    private int speedIndex;

    private IPlayer.OnPreparedListener onPreparedListener;
    private IPlayer.OnCompletionListener onCompletionListener;
    private IPlayer.OnErrorListener onErrorListener;
    private OnTimeToFinishListener timeToFinishListener;
    private OnPlayStateBtnClickListener playStateBtnClickListener;
    private OnSeekShowToastListener seekShowToastListener;
    private OnPlayStateChangeListener playStateChangeListener;
    private OnSpeedChangeListener speedChangeListener;
    private OnChangeQualityListener changeQualityListener;
    private OnTimeExpiredErrorListener timeExpiredErrorListener;

    /**
     * Reschedules itself each second only while the player is started; onStateChanged removes any
     * pending tick before it posts a new one.
     */
    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (isPlaying()) handler.postDelayed(this, 1000);
        }
    };

    public AliyunVodPlayerView(Context context) {
        this(context, null);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        audioCover = new TextView(context);
        audioCover.setText(R.string.alivc_audio_cover);
        audioCover.setGravity(Gravity.CENTER);
        audioCover.setBackgroundResource(R.drawable.alivc_audio_cover);
        audioCover.setVisibility(GONE);
        addView(audioCover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        landActionView = new ElsDetailLandActionView(context);
        landActionView.setVisibility(GONE);
        addView(landActionView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controlView = new ControlView(context);
        addView(controlView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        player = AliPlayerFactory.createAliPlayer(context.getApplicationContext());
        player.setOnPreparedListener(this::onPrepared);
        player.setOnCompletionListener(this::onCompletion);
        player.setOnErrorListener(this::onError);
        player.setOnStateChangedListener(this::onStateChanged);
        // On success the quality button shows the new quality name, which changeQuality later
        // looks up to pick the next one.
        player.setOnTrackChangedListener(new IPlayer.OnTrackChangedListener() {
            @Override
            public void onChangedSuccess(String quality) {
                controlView.qualityBtn.setText(quality);
                if (changeQualityListener != null) changeQualityListener.onChangeQualitySuccess(quality);
            }

            @Override
            public void onChangedFail(String quality, ErrorInfo errorInfo) {
                // The ordinal of the ErrorCode enum is passed as the int code.
                if (changeQualityListener != null) changeQualityListener.onChangeQualityFail(errorInfo.getCode().ordinal(), errorInfo.getMsg());
            }
        });

        controlView.playStateBtn.setOnClickListener(v -> {
            int state = player.getState();
            // In completion the button does not restart playback; the listener gets the state and
            // can call rePlay.
            if (state != IPlayer.completion) switchPlayerState();
            if (playStateBtnClickListener != null) playStateBtnClickListener.onPlayBtnClick(state);
        });
        controlView.setOnSeekListener(this::seekTo);
        // Wraps around: from index 3 (2x) the next press gives (3 + 1) % 4 = 0, back to 1x.
        controlView.speedBtn.setOnClickListener(v -> setSpeedIndex((speedIndex + 1) % SPEEDS.length, true));
        controlView.qualityBtn.setOnClickListener(v -> changeQuality());
        // Only asks the activity for the other orientation; the view's height changes when
        // autoChangeScreenModeUI runs.
        controlView.screenModeBtn.setOnClickListener(v -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).setRequestedOrientation(isLandscape()
                        ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        });
        // Starts at 1x; the button reads 1.0X because String.valueOf(1f) is "1.0".
        setSpeedIndex(0, false);
    }

    // ---- sources

    public void setAuthInfo(VidAuth vidAuth, Integer currentPosition, Integer timeToFinish, boolean allowDrag,
                            boolean allowHighSpeed, boolean isShowVidResButton) {
        // The rules are applied before prepare, so onPrepared seeks to this source's resume
        // position.
        applyRules(currentPosition, timeToFinish, allowDrag, allowHighSpeed, isShowVidResButton);
        player.setDataSource(vidAuth);
        player.prepare();
    }

    public void setAuthInfo(UrlSource urlSource, Integer currentPosition, Integer timeToFinish, boolean allowDrag,
                            boolean allowHighSpeed, boolean isShowVidResButton) {
        applyRules(currentPosition, timeToFinish, allowDrag, allowHighSpeed, isShowVidResButton);
        player.setDataSource(urlSource);
        player.prepare();
    }

    private void applyRules(Integer currentPosition, Integer timeToFinish, boolean allowDrag, boolean allowHighSpeed,
                            boolean isShowVidResButton) {
        // A null time to finish becomes 0, which turns the once-only check off.
        this.timeToFinish = timeToFinish == null ? 0 : timeToFinish;
        this.timeToFinishReached = false;
        this.allowDrag = allowDrag;
        // Seconds to milliseconds with negatives clamped: 90 gives 90000, and -5 or null gives 0.
        resumePositionMs = currentPosition == null ? 0 : Math.max(0, currentPosition) * 1000L;
        // The resume point counts as watched, so the learner may seek forward up to it even with
        // dragging off.
        maxWatchedMs = resumePositionMs;
        controlView.setSpeedVisible(allowHighSpeed);
        // Without high speed the player goes back to 1x, whatever the learner chose before.
        if (!allowHighSpeed) setSpeedIndex(0, false);
        controlView.setQualityVisible(isShowVidResButton);
        // Resets the label to the generic text, so changeQuality finds no match (index -1) and
        // picks the first quality: (-1 + 1) % size = 0.
        controlView.qualityBtn.setText(R.string.alivc_quality);
    }

    /** A new auth for the same item: prepared again where it was. */
    public void resetPlayAuth(VidAuth vidAuth) {
        keepPosition();
        player.setDataSource(vidAuth);
        player.prepare();
    }

    public void resetPlayAuth(UrlSource urlSource) {
        keepPosition();
        player.setDataSource(urlSource);
        player.prepare();
    }

    private void keepPosition() {
        // In the error or initialized state the earlier resume position is kept instead of reading
        // the player's position.
        if (player.getState() != IPlayer.error && player.getState() != IPlayer.initalized) {
            resumePositionMs = player.getCurrentPosition();
        }
    }

    private void onPrepared() {
        // Seeks only for a positive resume point; 0 starts from the beginning.
        if (resumePositionMs > 0) player.seekTo(resumePositionMs);
        updateProgress();
        if (onPreparedListener != null) onPreparedListener.onPrepared();
    }

    private void onCompletion() {
        updateProgress();
        if (onCompletionListener != null) onCompletionListener.onCompletion();
    }

    private void onError(ErrorInfo errorInfo) {
        // Token expiry goes only to its own listener when one is set; without one it falls through
        // to the general error listener.
        if (errorInfo.getCode() == ErrorCode.ERROR_SERVER_POP_TOKEN_EXPIRED && timeExpiredErrorListener != null) {
            timeExpiredErrorListener.onTimeExpiredError();
        } else if (onErrorListener != null) {
            onErrorListener.onError(errorInfo);
        }
    }

    private void onStateChanged(int state) {
        // Any state but started shows the play label, including paused, completion and error.
        controlView.setPlaying(state == IPlayer.started);
        handler.removeCallbacks(progressTick);
        // The first tick comes one second after the start; onPrepared and seekTo refresh the bar
        // at once.
        if (state == IPlayer.started) handler.postDelayed(progressTick, 1000);
        if (playStateChangeListener != null) playStateChangeListener.onStateChanged(state);
    }

    /** Moves the bar, keeps the furthest point watched and tells the time to finish once. */
    private void updateProgress() {
        long position = player.getCurrentPosition();
        // Never decreases, so a seek back leaves the furthest point in place.
        maxWatchedMs = Math.max(maxWatchedMs, position);
        controlView.setProgress(position, player.getDuration());
        // Compares whole seconds: with timeToFinish 60, position 59999 ms gives 59 and waits,
        // 60000 gives 60 and fires. While the duration is 0 it never fires.
        if (!timeToFinishReached && timeToFinish > 0 && player.getDuration() > 0 && position / 1000 >= timeToFinish) {
            timeToFinishReached = true;
            if (timeToFinishListener != null) timeToFinishListener.timeToFinish((int) (position / 1000));
        }
    }

    // ---- playback

    public boolean isPlaying() {
        return player.getState() == IPlayer.started;
    }

    public long getDuration() {
        return player.getDuration();
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    /** Play when paused or prepared, pause when playing. */
    public void switchPlayerState() {
        int state = player.getState();
        // Any other state, such as idle, completion or error, is left as it is.
        if (state == IPlayer.started) {
            player.pause();
        } else if (state == IPlayer.paused || state == IPlayer.prepared) {
            player.start();
        }
    }

    /** Plays the item again from its start. */
    public void rePlay() {
        // Clearing the resume point makes onPrepared skip its seek; maxWatchedMs is kept, so the
        // learner can still seek up to what was watched before.
        resumePositionMs = 0;
        player.prepare();
    }

    /** A seek the learner asked for; forward past the furthest point watched only when dragging is allowed. */
    public void seekTo(int positionMs) {
        // Backward seeks, and forward seeks up to the furthest point, always go through. With
        // maxWatchedMs at 120000, a drag to 150000 snaps the bar back to the current position and
        // calls the toast listener instead.
        if (!allowDrag && positionMs > maxWatchedMs) {
            controlView.setProgress(player.getCurrentPosition(), player.getDuration());
            if (seekShowToastListener != null) seekShowToastListener.onSeekShowToast();
            return;
        }
        player.seekTo(positionMs);
        updateProgress();
    }

    private void setSpeedIndex(int index, boolean byLearner) {
        speedIndex = index;
        // The float's string form: 1.25f gives "1.25" and 2f gives "2.0", which the bar shows with
        // an X.
        String speed = String.valueOf(SPEEDS[index]);
        player.setSpeed(SPEEDS[index]);
        controlView.setSpeedText(speed);
        if (byLearner && speedChangeListener != null) speedChangeListener.onSpeedChanged(speed);
    }

    /** The next quality the source offers. */
    private void changeQuality() {
        List<String> qualities = player.getQualities();
        // An empty list is reported as a failure with code -1, and no quality is selected.
        if (qualities.isEmpty()) {
            if (changeQualityListener != null) changeQualityListener.onChangeQualityFail(-1, "no quality to choose");
            return;
        }
        // After a successful change the button text is the current quality; text not in the list
        // gives -1, so the first is picked. With [LD, SD, HD] and SD shown, HD comes next, and
        // from HD it wraps to LD.
        int current = qualities.indexOf(controlView.qualityBtn.getText().toString());
        player.selectQuality(qualities.get((current + 1) % qualities.size()));
    }

    /** Plays again (when asked to) if shown and paused. */
    public void onResume(boolean play) {
        int state = player.getState();
        // Starts only when play is true, the view is visible and the player is paused or prepared.
        if (play && getVisibility() == VISIBLE && (state == IPlayer.paused || state == IPlayer.prepared)) player.start();
    }

    /** Pauses playback; a later onResume may go on. */
    public void onStop() {
        if (isPlaying()) player.pause();
    }

    public void onDestroy() {
        // The tick is removed before the player is released, so no pending tick reads the player
        // afterwards.
        handler.removeCallbacks(progressTick);
        player.release();
    }

    // ---- settings

    /**
     * The local cache of played media. The stand-in renderer fetches no media, so nothing is cached.
     */
    public void setPlayingCache(boolean enable, String saveDir, int maxDuration, long maxSizeMB) {
    }

    public void setCirclePlay(boolean circlePlay) {
        player.setLoop(circlePlay);
    }

    public void setAutoPlay(boolean autoPlay) {
        player.setAutoPlay(autoPlay);
    }

    public void setIsAudio(boolean isAudio) {
        audioCover.setVisibility(isAudio ? VISIBLE : GONE);
    }

    public void setIsAllowMinStudyTime(boolean allow) {
        controlView.setStudyTimeVisible(allow);
        // Each call resets the shown time to 00:00.
        controlView.setStudyTimeText(getContext().getString(R.string.alivc_study_time, "00:00"));
    }

    public void setIsCourseComplete(boolean complete) {
        // false leaves the study-time text as it is.
        if (complete) setStudyTimeComplete();
    }

    public void setMinStudyTimeText(String time) {
        controlView.setStudyTimeText(getContext().getString(R.string.alivc_study_time, time));
    }

    public void setStudyTimeComplete() {
        controlView.setStudyTimeText(getContext().getString(R.string.alivc_study_time_complete));
    }

    public void setHandoutStatus(boolean hasHandout) {
        controlView.setHandoutVisible(hasHandout);
    }

    // ---- screen

    public void showLandActionView() {
        landActionView.setVisibility(VISIBLE);
    }

    public void hideLandActionView() {
        landActionView.setVisibility(GONE);
    }

    public void setPlayNextStatus(boolean enabled) {
        landActionView.setPlayNextEnabled(enabled);
    }

    /** Back to portrait when asked. */
    public void changedToPortrait(boolean fromPort) {
        // Does nothing when fromPort is false or the context is no Activity.
        if (fromPort && getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /** Fills the screen in landscape; back to its own height in portrait. */
    public void autoChangeScreenModeUI() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) return;
        // The portrait height is captured once, on the first call that has layout params, and
        // reused on later calls.
        if (portraitHeight == -1) portraitHeight = params.height;
        // Landscape fills the parent; portrait restores the captured height.
        params.height = isLandscape() ? ViewGroup.LayoutParams.MATCH_PARENT : portraitHeight;
        setLayoutParams(params);
        controlView.setScreenModeFull(isLandscape());
    }

    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    // ---- listeners

    public void setOnPreparedListener(IPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnCompletionListener(IPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnErrorListener(IPlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    public void setTimeToFinishListener(OnTimeToFinishListener l) {
        timeToFinishListener = l;
    }

    public void setOnPlayStateBtnClickListener(OnPlayStateBtnClickListener l) {
        playStateBtnClickListener = l;
    }

    public void setOnSeekShowToastListener(OnSeekShowToastListener l) {
        seekShowToastListener = l;
    }

    public void setOnPlayStateChangeListener(OnPlayStateChangeListener l) {
        playStateChangeListener = l;
    }

    public void setOnHandoutClickListener(ControlView.OnHandoutClickListener l) {
        controlView.setOnHandoutClickListener(l);
    }

    public void setLandActionClickListener(ElsDetailLandActionView.OnActionClickListener l) {
        landActionView.setOnActionClickListener(l);
    }

    public void setOnSpeedChangeListener(OnSpeedChangeListener l) {
        speedChangeListener = l;
    }

    public void setOnChangeQualityListener(OnChangeQualityListener l) {
        changeQualityListener = l;
    }

    public void setOnTimeExpiredErrorListener(OnTimeExpiredErrorListener l) {
        timeExpiredErrorListener = l;
    }
}
