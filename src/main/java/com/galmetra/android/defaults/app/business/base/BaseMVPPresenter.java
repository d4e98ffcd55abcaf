package com.galmetra.android.defaults.app.business.base;

/**
 * A presenter of the old app: attaching its view makes its model.
 */
public abstract class BaseMVPPresenter<V, M extends BaseMVPModel> {
    protected V mView;
    protected M mModel;

    protected abstract M initModel();

    public void attachView(V view) {
        mView = view;
        mModel = initModel();
    }

    public void detachView() {
        if (mModel != null) mModel.unsubscribe();
    }
}
