/*
 * Builds the bar in code as one horizontal row of TextViews around a weighted SeekBar, each given
 * a fixed id. The owning player view reads the public fields to attach its click handlers and
 * calls the setters to mirror the player's state. Speed, quality, handout and study time start
 * hidden until the owner enables them. The handout toggle keeps its own shown flag, which
 * setHandoutVisible resets when the button goes away.
 */
package com.galmetra.android.defaults.alivc.view.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.els.util.ElsPlayUtil;

/**
 * The player's control bar: play/pause, position, seek bar, speed, quality, handout, full screen, and
 * the study time text.
 */
public class ControlView extends LinearLayout {

    /** The handout button: show is true when the handout is to be shown. */
    public interface OnHandoutClickListener {
        void onClick(boolean show);
    }

    /** A seek the learner asked for, in milliseconds. */
    public interface OnSeekListener {
        void onSeek(int positionMs);
    }

    public final TextView playStateBtn;
    public final TextView positionText;
    public final SeekBar seekBar;
    public final TextView speedBtn;
    public final TextView qualityBtn;
    public final TextView handoutBtn;
    public final TextView screenModeBtn;
    public final TextView studyTimeText;
    /**
     * Flips on each handout click and is reported to the listener; forced back to false when the
     * button is hidden.
     */
    private boolean handoutShown;
    private OnHandoutClickListener onHandoutClickListener;

    public ControlView(Context context) {
        this(context, null);
    }

    public ControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.color.alivc_control_bg);
        playStateBtn = addText(R.id.alivc_player_state, R.string.alivc_play);
        positionText = addText(R.id.alivc_info_position, 0);
        seekBar = new SeekBar(context);
        seekBar.setId(R.id.alivc_info_seekbar);
        // Width 0 with weight 1 lets the seek bar take all the room left after the wrap-content
        // texts.
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        speedBtn = addText(R.id.alivc_speed, 0);
        qualityBtn = addText(R.id.alivc_quality, R.string.alivc_quality);
        handoutBtn = addText(R.id.alivc_handout, R.string.alivc_handout);
        screenModeBtn = addText(R.id.alivc_screen_mode, R.string.alivc_full_screen);
        studyTimeText = addText(R.id.alivc_study_time, 0);
        speedBtn.setVisibility(GONE);
        qualityBtn.setVisibility(GONE);
        handoutBtn.setVisibility(GONE);
        studyTimeText.setVisibility(GONE);
        handoutBtn.setOnClickListener(v -> {
            handoutShown = !handoutShown;
            if (onHandoutClickListener != null) onHandoutClickListener.onClick(handoutShown);
        });
        // Sets max and progress to 0 and fills the position text before any source is known.
        setProgress(0, 0);
    }

    private TextView addText(int id, int textRes) {
        TextView view = new TextView(getContext());
        view.setId(id);
        // A textRes of 0 means no initial text: positionText, speedBtn and studyTimeText are
        // filled later by their setters.
        if (textRes != 0) view.setText(textRes);
        view.setTextColor(getResources().getColor(R.color.alivc_control_text));
        // Padding is in raw pixels, 12 on each side.
        view.setPadding(12, 0, 12, 0);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    public void setOnHandoutClickListener(OnHandoutClickListener listener) {
        onHandoutClickListener = listener;
    }

    /** Shows the handout button; without a handout, a shown handout is closed. */
    public void setHandoutVisible(boolean visible) {
        handoutBtn.setVisibility(visible ? VISIBLE : GONE);
        if (!visible && handoutShown) {
            handoutShown = false;
            // The listener hears a close as if the learner toggled it off; nothing is sent when
            // the handout was already closed.
            if (onHandoutClickListener != null) onHandoutClickListener.onClick(false);
        }
    }

    /**
     * The seek bar holds a single change listener, so a later call replaces the earlier one.
     */
    public void setOnSeekListener(final OnSeekListener listener) {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Only the release of a drag reports, so one seek is asked per gesture rather than
                // one per progress step; the value is in the milliseconds that setProgress uses
                // for max.
                listener.onSeek(bar.getProgress());
            }
        });
    }

    public void setPlaying(boolean playing) {
        playStateBtn.setText(playing ? R.string.alivc_pause : R.string.alivc_play);
    }

    public void setProgress(long positionMs, long durationMs) {
        // The bar works in milliseconds: position 65000 of 300000 gives progress 65000 of max
        // 300000, and the text is built from 65 and 300 seconds.
        seekBar.setMax((int) durationMs);
        seekBar.setProgress((int) positionMs);
        positionText.setText(ElsPlayUtil.stringForTimeNew(positionMs / 1000) + "/" + ElsPlayUtil.stringForTimeNew(durationMs / 1000));
    }

    public void setSpeedText(String speed) {
        // The caller passes the bare number, so "1.25" shows as 1.25X and "2.0" as 2.0X.
        speedBtn.setText(speed + "X");
    }

    public void setScreenModeFull(boolean full) {
        screenModeBtn.setText(full ? R.string.alivc_small_screen : R.string.alivc_full_screen);
    }

    public void setStudyTimeText(String text) {
        studyTimeText.setText(text);
    }

    public void setStudyTimeVisible(boolean visible) {
        studyTimeText.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setQualityVisible(boolean visible) {
        qualityBtn.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setSpeedVisible(boolean visible) {
        speedBtn.setVisibility(visible ? VISIBLE : GONE);
    }
}
