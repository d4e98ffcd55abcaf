package com.galmetra.android.defaults.index.ui;

import android.app.Activity;

/** Target of the share screen (the app's index screen); its screen is not in this program. */
public class IndexActivity extends Activity {
}
