/* Stand-in for the push SDK's login listener. */
package com.easefun.polyvsdk.rtmp.core.login;

public interface IPolyvRTMPLoginListener {
    void onSuccess(String... previewNicknameAvatar);

    void onError(PolyvRTMPLoginErrorReason errorReason);
}
