/*
 * Callbacks that LinkPresenter uses to hand contacts, terminals and the current concurrent count
 * to the link screen.
 */
package com.galmetra.android.defaults.link.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.app.mapper.EimContacts;
import com.galmetra.android.defaults.link.domain.OpenLinkTerminal;

import java.util.List;

public interface LinkView extends BaseMVPView {

    void showContactsList(List<EimContacts> contacts);

    void showTerminalList(List<OpenLinkTerminal> openLinkTerminals);

    /**
     * LinkPresenter passes only non-null counts here.
     */
    void setCurrentConcurrent(Integer currentConcurrent);
}
