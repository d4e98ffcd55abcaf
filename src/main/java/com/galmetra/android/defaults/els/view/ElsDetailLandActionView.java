/*
 * Builds its two buttons in code, replay first and next second, centred on the player control
 * background. Both clicks go to one listener, and a click before a listener is set does nothing.
 */
package com.galmetra.android.defaults.els.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

/**
 * What the full-screen player offers when an item has ended: replay it, or play the next one.
 */
public class ElsDetailLandActionView extends LinearLayout {

    public interface OnActionClickListener {
        void onReplay();

        void onPlayNext();
    }

    public final TextView replayBtn;
    public final TextView nextBtn;
    private OnActionClickListener listener;

    public ElsDetailLandActionView(Context context) {
        this(context, null);
    }

    /**
     * The one-argument constructor ends here too, so the buttons exist however the view is made.
     */
    public ElsDetailLandActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.color.alivc_control_bg);
        replayBtn = addButton(R.id.els_land_action_replay, R.string.els_land_action_replay);
        nextBtn = addButton(R.id.els_land_action_next, R.string.els_land_action_next);
        replayBtn.setOnClickListener(v -> {
            if (listener != null) listener.onReplay();
        });
        nextBtn.setOnClickListener(v -> {
            if (listener != null) listener.onPlayNext();
        });
    }

    /**
     * Ids come from resources so other code can find the buttons by id. The padding is in pixels,
     * not dp, and the colour state list lets the text follow the button's state, such as disabled.
     */
    private TextView addButton(int id, int text) {
        TextView button = new TextView(getContext());
        button.setId(id);
        button.setText(text);
        button.setTextColor(getResources().getColorStateList(R.color.els_land_action_text));
        button.setPadding(24, 12, 24, 12);
        addView(button);
        return button;
    }

    public void setOnActionClickListener(OnActionClickListener listener) {
        this.listener = listener;
    }

    /** The next button works only while there is a next item. */
    public void setPlayNextEnabled(boolean enabled) {
        nextBtn.setEnabled(enabled);
    }
}
