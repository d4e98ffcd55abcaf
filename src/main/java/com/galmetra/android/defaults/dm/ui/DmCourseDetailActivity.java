package com.galmetra.android.defaults.dm.ui;

import android.app.Activity;

/**
 * A downloaded course's detail: the screen that the course download screen names in the result it
 * gives back when opened from there. Its screen is not in this program.
 */
public class DmCourseDetailActivity extends Activity {
}
