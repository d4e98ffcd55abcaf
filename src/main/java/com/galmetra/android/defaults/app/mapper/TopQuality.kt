/*
 * Holds one quality name; DescListVO keeps a nullable list of these as topQualities.
 */
package com.galmetra.android.defaults.app.mapper

import java.io.Serializable

data class TopQuality(
        val qualityName: String
): Serializable
