package com.galmetra.android.defaults.link.ui;

import android.app.Activity;

/** Target of the link screen, in its plainest form. */
public class LinkContactsActivity extends Activity {
}
