/*
 * Stand-in for MNImageBrowser (com.maning.imagebrowserlibrary), which no registry serves: a builder
 * that opens a plain browser screen paging through a list of images, each loaded by the engine.
 */
package com.maning.imagebrowserlibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public final class MNImageBrowser {
    /** What the open browser shows (one browser at a time). */
    static List<String> imageList = new ArrayList<>();
    static ImageEngine imageEngine;
    static int currentPosition;

    private final Context context;
    private final List<String> images = new ArrayList<>();
    private ImageEngine engine;
    private int position;

    private MNImageBrowser(Context context) {
        this.context = context;
    }

    public static MNImageBrowser with(Context context) {
        return new MNImageBrowser(context);
    }

    public MNImageBrowser setCurrentPosition(int position) {
        this.position = position;
        return this;
    }

    public MNImageBrowser setImageEngine(ImageEngine engine) {
        this.engine = engine;
        return this;
    }

    public MNImageBrowser setImageList(List<String> images) {
        this.images.clear();
        if (images != null) this.images.addAll(images);
        return this;
    }

    public void show() {
        imageList = new ArrayList<>(images);
        imageEngine = engine;
        currentPosition = Math.max(0, Math.min(position, images.size() - 1));
        Intent intent = new Intent(context, MNImageBrowserActivity.class);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
