package com.galmetra.android.defaults.index.ui;

import android.app.Activity;

/** Target of the share screen (the app's index screen), in its plainest form. */
public class IndexActivity extends Activity {
}
