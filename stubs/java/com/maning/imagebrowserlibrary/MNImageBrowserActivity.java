/* Stand-in for MNImageBrowser's browser screen (com.maning.imagebrowserlibrary): one image at a time, paged by taps. */
package com.maning.imagebrowserlibrary;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * This screen shows one image with no zoom, whereas the library's browser pages by swiping and
 * lets the user zoom the image.
 */
public class MNImageBrowserActivity extends Activity {
    private ImageView imageView;
    private TextView indexView;
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        indexView = new TextView(this);
        imageView = new ImageView(this);
        root.addView(indexView);
        root.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        // A tap shows the next image, wrapping round at the end.
        imageView.setOnClickListener(v -> show((position + 1) % Math.max(1, MNImageBrowser.imageList.size())));
        show(MNImageBrowser.currentPosition);
    }

    private void show(int index) {
        position = index;
        if (MNImageBrowser.imageList.isEmpty()) return;
        String url = MNImageBrowser.imageList.get(index);
        indexView.setText((index + 1) + "/" + MNImageBrowser.imageList.size());
        if (MNImageBrowser.imageEngine != null) {
            // Null goes in for the progress and custom views, where the library passes its own
            // loading view and custom view for the engine to use.
            MNImageBrowser.imageEngine.loadImage(this, url, imageView, null, null);
        }
    }
}
