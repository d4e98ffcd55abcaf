package com.galmetra.android.defaults.km.ui;

import android.app.Activity;

/**
 * Target of the share screen (a knowledge's download screen, given the extra knowledgeId); its
 * screen is not in this program.
 */
public class KnowledgeDownloadActivity extends Activity {
}
