/*
 * Relays the link screen's requests from LinkView to LinkModel and routes each result back to the
 * view. loadContactsData shows a progress indicator first, and the contact and terminal success
 * and failure callbacks each hide it before passing on the list or the AppErrorInfo. The
 * concurrent-count result has one callback, and it reaches the view only for a non-null value.
 */
package com.galmetra.android.defaults.link.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.EimContacts;
import com.galmetra.android.defaults.link.domain.OpenLinkTerminal;
import com.galmetra.android.defaults.link.model.LinkModel;
import com.galmetra.android.defaults.link.view.LinkView;

import java.util.List;

public class LinkPresenter extends BaseMVPPresenter<LinkView, LinkModel>{

    public LinkPresenter(LinkView view) {
        this.attachView(view);
    }

    @Override
    protected LinkModel initModel() {
        return new LinkModel(this);
    }

    public void loadContactsData() {
        mView.showProgress();
        mModel.getAllContacts();
    }

    public void getAllContactsFailed(AppErrorInfo errorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }

    public void getAllContactsSuccess(List<EimContacts> list) {
        mView.hideProgress();
        mView.showContactsList(list);
    }

    /**
     * Unlike loadContactsData, this shows no progress, yet both terminal callbacks still hide it.
     */
    public void getLinkTerminal() {
        mModel.getLinkTerminal();
    }

    public void getLinkTerminalSuccess(List<OpenLinkTerminal> result) {
        mView.hideProgress();
        mView.showTerminalList(result);
    }

    public void getLinkTerminalFailed(AppErrorInfo errorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }

    public void getCurrentConcurrent() {
        mModel.getCurrentConcurrent();
    }

    public void getCurrentConcurrentSuccess(Integer concurrent) {
        // A null count is dropped, so the view's setCurrentConcurrent, and the navigation it
        // starts, does not run for it.
        if (concurrent != null) {
            mView.setCurrentConcurrent(concurrent);
        }
    }
}
