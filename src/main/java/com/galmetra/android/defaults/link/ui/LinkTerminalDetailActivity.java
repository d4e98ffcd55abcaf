package com.galmetra.android.defaults.link.ui;

import android.app.Activity;

/** Target of the link screen; its screen is not in this program. */
public class LinkTerminalDetailActivity extends Activity {
}
