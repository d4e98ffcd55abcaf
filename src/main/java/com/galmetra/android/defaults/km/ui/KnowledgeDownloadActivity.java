package com.galmetra.android.defaults.km.ui;

import android.app.Activity;
import android.os.Bundle;

/** Target of the share screen (a knowledge's download screen), in its plainest form. */
public class KnowledgeDownloadActivity extends Activity {
    /** The knowledge to download. */
    String knowledgeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        knowledgeId = getIntent().getStringExtra("knowledgeId");
    }
}
