package com.galmetra.android.defaults.els.presenter;

import com.galmetra.lib.base.base.BasePresenter;
import com.galmetra.lib.base.base.IBaseView;

/**
 * Presenter of the course's reference-files page; the page loads nothing through it.
 */
public class ElsDetailDataPresenter extends BasePresenter<IBaseView> {
}
