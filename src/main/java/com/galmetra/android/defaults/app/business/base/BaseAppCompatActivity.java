package com.galmetra.android.defaults.app.business.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen of the old app that is no MVP screen: an AppCompat activity under the app's theme.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {
}
