package com.galmetra.lib.base.base;

import android.os.Bundle;

/**
 * A screen with a presenter: created and attached before initData, detached when destroyed.
 */
public abstract class BaseMvpActivity<P extends BasePresenter<?>> extends BaseActivity {
    protected P mPresenter;

    protected abstract P createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPresenter = createPresenter();
        ((BasePresenter<IBaseView>) mPresenter).attachView(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        mPresenter.detachView();
        super.onDestroy();
    }
}
