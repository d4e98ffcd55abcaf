/* Stand-in for the live room SDK's e-commerce room: a plain screen (see PLVRoomActivity). */
package com.easefun.polyv.liveecommerce.scenes;

import android.app.Activity;

import com.easefun.polyv.livecommon.module.model.bean.PolyvActivityInfo;
import com.easefun.polyv.livecommon.module.utils.result.PLVLaunchResult;
import com.easefun.polyv.livecommon.ui.PLVRoomActivity;

public class PLVECLiveEcommerceActivity extends PLVRoomActivity {

    public static PLVLaunchResult launchLive(Activity activity, String channelId, String viewerId, String viewerName,
                                             PolyvActivityInfo info) {
        return launch(activity, PLVECLiveEcommerceActivity.class, channelId, null, null, viewerId, viewerName, info, 0);
    }

    public static PLVLaunchResult launchPlayback(Activity activity, String channelId, String vid, String viewerId,
                                                 String viewerName, PolyvActivityInfo info, int videoListType) {
        return launch(activity, PLVECLiveEcommerceActivity.class, channelId, null, vid, viewerId, viewerName, info,
                videoListType);
    }
}
