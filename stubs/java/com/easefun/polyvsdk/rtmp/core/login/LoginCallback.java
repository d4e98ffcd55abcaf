/* Stand-in for the push SDK's login task callback. */
package com.easefun.polyvsdk.rtmp.core.login;

import com.easefun.polyvsdk.rtmp.core.vo.PolyvPublishVO;

public interface LoginCallback {
    void onError(PolyvRTMPLoginErrorReason errorReason);

    void onSuccess(PolyvPublishVO publishVO);
}
