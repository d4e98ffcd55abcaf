/*
 * Marker view of the link main page; it adds nothing to BaseMVPView.
 */
package com.galmetra.android.defaults.link.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;

public interface LinkMainView extends BaseMVPView {
}
