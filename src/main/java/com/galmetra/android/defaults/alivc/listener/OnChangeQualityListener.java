package com.galmetra.android.defaults.alivc.listener;

/**
 * The outcome of a change of the video's quality.
 */
public interface OnChangeQualityListener {
    void onChangeQualitySuccess(String finalQuality);

    void onChangeQualityFail(int code, String msg);
}
