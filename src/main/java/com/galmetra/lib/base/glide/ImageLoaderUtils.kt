/*
 * Wraps Glide loading for ImageViews. Every overload ends in the full loadImage, which builds the
 * request options, picks the source, and applies or skips the transition.
 */
package com.galmetra.lib.base.glide

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

/**
 * Loads images with Glide: a URL when there is one, else a resource; a placeholder shows meanwhile.
 */
object ImageLoaderUtils {

    @JvmStatic
    fun loadImage(view: ImageView?, url: String?) = loadImage(view, 0, url)

    @JvmStatic
    fun loadImage(
        view: ImageView?,
        resId: Int = 0,
        url: String? = null,
        placeholder: Int = 0,
        crossFade: Boolean = true,
        optionOperator: (RequestOptions.() -> Unit)? = null
    ) {
        // A null view loads nothing.
        view ?: return
        val options = RequestOptions()
        // A placeholder of 0 means none; any other value also serves as the error image.
        if (placeholder != 0) options.placeholder(placeholder).error(placeholder)
        optionOperator?.invoke(options)
        // The resource is used only when url is null or empty and resId is nonzero; for example, a
        // null url with resId 0 passes null to Glide.
        val builder = Glide.with(view).load(if (url.isNullOrEmpty() && resId != 0) resId else url).apply(options)
        if (crossFade) builder.transition(DrawableTransitionOptions.withCrossFade()) else builder.dontAnimate()
        builder.into(view)
    }

    @JvmStatic
    @JvmOverloads
    fun loadImageCircle(view: ImageView?, url: String?, placeholder: Int = 0) {
        // circleCrop is added through optionOperator, after the placeholder options are set.
        loadImage(view, 0, url, placeholder) { circleCrop() }
    }

    fun ImageView.loadImage(resId: Int = 0, imageUrl: String? = null, placeHolderId: Int = 0) =
        loadImage(this, resId, imageUrl, placeHolderId)
}
