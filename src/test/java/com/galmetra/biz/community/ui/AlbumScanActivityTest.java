/*
 * Robolectric tests for the community album picker and its image engine. A ContentProvider
 * registered under the MediaStore authority serves three image rows whatever the query, and the
 * activity is built with a count of images already chosen. Grid clicks then exercise the pick
 * limit, the preview and complete labels, the image browser launch and the returned paths. The
 * second test checks that ContentImageEngine accepts a null target and attaches a Glide target to
 * a real ImageView.
 */
package com.galmetra.biz.community.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmetra.biz.community.R;
import com.maning.imagebrowserlibrary.MNImageBrowser;
import com.maning.imagebrowserlibrary.MNImageBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AlbumScanActivityTest {

    /** The device's gallery: three images. */
    public static class Gallery extends ContentProvider {
        /**
         * Returning true reports the provider as created, so the resolver sends queries to it.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Projection, selection and sort are ignored: every query gets ids 1 to 3 with paths
            // /sdcard/DCIM/1.jpg to 3.jpg.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA});
            for (int i = 1; i <= 3; i++) cursor.addRow(new Object[]{i, "/sdcard/DCIM/" + i + ".jpg"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void selectsWithinTheLimitPreviewsAndReturnsThePaths() {
        // Registering under MediaStore.AUTHORITY makes the activity's media query reach Gallery.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // Seven already chosen elsewhere: two more may be picked.
        AlbumScanActivity activity = Robolectric.buildActivity(AlbumScanActivity.class,
                new Intent().putExtra("count", 7)).setup().get();
        RecyclerView grid = activity.findViewById(R.id.rcAlbumScan);
        // Measure and layout bind all three cells, so findViewHolderForAdapterPosition returns
        // each of them.
        grid.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        grid.layout(0, 0, 800, grid.getMeasuredHeight());
        assertEquals(3, grid.getAdapter().getItemCount());
        TextView preview = activity.findViewById(R.id.tvAlbumScanPreview);
        Button complete = activity.findViewById(R.id.btnAlbumScanComplete);
        // Complete stays disabled while nothing is picked.
        assertFalse(complete.isEnabled());

        // Clicks go from position 2 down to 0; with room for two, positions 2 and 1 are picked and
        // 0 is refused.
        for (int i = 2; i >= 0; i--) grid.findViewHolderForAdapterPosition(i).itemView.performClick();
        // The third pick is refused; deselecting works, and then a new pick does.
        assertEquals("完成(2/2)", complete.getText().toString());
        // Unpicking position 2 drops the count to one, so position 0 can then be picked.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("预览(1)", preview.getText().toString());
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("完成(2/2)", complete.getText().toString());
        // Unpicking 0 and 1 leaves nothing picked: complete loses its count and preview is
        // disabled.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("完成", complete.getText().toString());
        assertFalse(preview.isEnabled());
        // Picking 2 and then 0 leaves the third and first images chosen.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();

        // Preview opens the image browser library's activity.
        preview.performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(MNImageBrowserActivity.class.getName(), browser.getComponent().getClassName());

        complete.performClick();
        assertEquals(1, shadowOf(activity).getResultCode());
        // The result code is 1, and "path" lists the chosen files in gallery order, 1.jpg before
        // 3.jpg, even though 3.jpg was picked first.
        assertEquals(Arrays.asList("/sdcard/DCIM/1.jpg", "/sdcard/DCIM/3.jpg"),
                shadowOf(activity).getResultIntent().getStringArrayListExtra("path"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void contentImageEngineLoadsIntoTheViewAndIgnoresNone() {
        ImageView view = new ImageView(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        // A call with a null ImageView must return without throwing.
        ContentImageEngine.INSTANCE.loadImage(view.getContext(), "http://127.0.0.1:9/a.png", null, null, null);
        ContentImageEngine.INSTANCE.loadImage(view.getContext(), "http://127.0.0.1:9/a.png", view, null, null);
        // Glide records its view target on the view under this tag, which shows the load was bound
        // to it.
        assertNotNull(view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
    }
}
