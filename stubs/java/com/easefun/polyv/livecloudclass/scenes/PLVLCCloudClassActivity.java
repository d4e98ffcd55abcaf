/* Stand-in for the live room SDK's cloud class room: a plain screen (see PLVRoomActivity). */
package com.easefun.polyv.livecloudclass.scenes;

import android.app.Activity;

import com.easefun.polyv.livecommon.module.model.bean.PolyvActivityInfo;
import com.easefun.polyv.livecommon.module.utils.result.PLVLaunchResult;
import com.easefun.polyv.livecommon.ui.PLVRoomActivity;

public class PLVLCCloudClassActivity extends PLVRoomActivity {

    public static PLVLaunchResult launchLive(Activity activity, String channelId, String channelType,
                                             String viewerId, String viewerName, PolyvActivityInfo info) {
        return launch(activity, PLVLCCloudClassActivity.class, channelId, channelType, null, viewerId, viewerName, info, 0);
    }

    public static PLVLaunchResult launchPlayback(Activity activity, String channelId, String channelType, String vid,
                                                 String viewerId, String viewerName, PolyvActivityInfo info,
                                                 int videoListType) {
        return launch(activity, PLVLCCloudClassActivity.class, channelId, channelType, vid, viewerId, viewerName, info,
                videoListType);
    }
}
