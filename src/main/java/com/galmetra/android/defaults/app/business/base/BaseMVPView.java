/*
 * Callbacks a presenter calls on its screen: progress shown, then hidden, and errors reported.
 */
package com.galmetra.android.defaults.app.business.base;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;

public interface BaseMVPView {
    void showProgress();

    void hideProgress();

    void showErrorMessage(AppErrorInfo errorInfo);
}
