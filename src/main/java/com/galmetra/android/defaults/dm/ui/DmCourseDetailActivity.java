package com.galmetra.android.defaults.dm.ui;

import android.app.Activity;

/**
 * A downloaded course's detail (its screen is not in the code): it opens the course download screen
 * and reads its result.
 */
public class DmCourseDetailActivity extends Activity {
}
