package com.galmetra.android.defaults.dm.ui;

import android.app.Activity;

/**
 * The downloads index (its screen is not in this program): opened from the course download screen.
 */
public class DmIndexActivity extends Activity {
}
