package com.galmetra.android.defaults.link.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.link.view.LinkMainView;

/** Presenter of the link main page; the page shows the contacts it is given and asks for nothing. */
public class LinkMainPresenter extends BaseMVPPresenter<LinkMainView, BaseMVPModel> {

    public LinkMainPresenter(LinkMainView view) {
        this.attachView(view);
    }

    @Override
    protected BaseMVPModel initModel() {
        return new BaseMVPModel();
    }
}
