/*
 * Feeds the image browser's loading callback into ImageLoaderUtils, using only the target view and
 * URL.
 */
package com.galmetra.biz.community.ui

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.maning.imagebrowserlibrary.ImageEngine
import com.galmetra.lib.base.glide.ImageLoaderUtils

object ContentImageEngine : ImageEngine {
    override fun loadImage(
            context: Context?,
            url: String?,
            view: ImageView?,
            placeholderView: View?,
            errorView: View?
    ) {
        // A null view skips loading. The context, placeholderView and errorView are ignored.
        view?.run {
            ImageLoaderUtils.loadImage(view, 0, url)
        }
    }
}
