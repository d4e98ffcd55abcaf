/*
 * Stand-in for the live room SDK's room screens: a live room is a player and a chat, so this is a
 * plain screen showing the channel, the viewer and the playback id it was opened with.
 */
package com.easefun.polyv.livecommon.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.easefun.polyv.livecommon.module.config.PLVLiveChannelConfigFiller;
import com.easefun.polyv.livecommon.module.model.bean.PolyvActivityInfo;
import com.easefun.polyv.livecommon.module.utils.result.PLVLaunchResult;

public abstract class PLVRoomActivity extends Activity {

    /** Opens the room when the account is set up and the ids are given; else answers why not. */
    protected static PLVLaunchResult launch(Activity activity, Class<? extends PLVRoomActivity> room,
                                            String channelId, String channelType, String vid, String viewerId,
                                            String viewerName, PolyvActivityInfo info, int videoListType) {
        if (!PLVLiveChannelConfigFiller.hasAccount()) return PLVLaunchResult.error("账号未设置");
        if (TextUtils.isEmpty(channelId)) return PLVLaunchResult.error("频道号不能为空");
        if (TextUtils.isEmpty(viewerId)) return PLVLaunchResult.error("观众 id 不能为空");
        Intent intent = new Intent(activity, room)
                .putExtra("channelId", channelId)
                .putExtra("channelType", channelType)
                .putExtra("vid", vid)
                .putExtra("viewerId", viewerId)
                .putExtra("viewerName", viewerName);
        activity.startActivity(intent);
        return PLVLaunchResult.success();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        String text = "频道: " + in.getStringExtra("channelId")
                + "\n观众: " + in.getStringExtra("viewerName") + " (" + in.getStringExtra("viewerId") + ")";
        if (in.getStringExtra("vid") != null) text += "\n回放: " + in.getStringExtra("vid");
        TextView view = new TextView(this);
        view.setText(text);
        setContentView(view);
    }
}
