package com.galmetra.android.defaults.app.business.base;

import android.content.Context;
import android.os.Bundle;

import com.blankj.utilcode.util.ToastUtils;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.lib.base.utils.LoadingUtils;

import butterknife.ButterKnife;
import me.yokeyword.fragmentation.SupportActivity;

/**
 * A screen of the old app: its presenter comes from initPresenter; ButterKnife binds the views
 * right after setContentView (and stay bound: subclasses use them in their own onDestroy); progress
 * and errors show as a loading and a toast.
 */
public abstract class BaseMVPActivity<P extends BaseMVPPresenter> extends SupportActivity {
    protected P mPresenter;
    protected Context mContext;

    protected abstract P initPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mPresenter = initPresenter();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) mPresenter.detachView();
        LoadingUtils.INSTANCE.dismissLoading();
        super.onDestroy();
    }

    public void showToast(String message) {
        ToastUtils.showShort(message);
    }

    public void showProgress() {
        LoadingUtils.INSTANCE.showLoading(this);
    }

    public void hideProgress() {
        LoadingUtils.INSTANCE.dismissLoading();
    }

    public void showErrorMessage(AppErrorInfo errorInfo) {
        if (errorInfo != null) showToast(errorInfo.getCause());
    }
}
