/*
 * Holds one quality name; DescListVO keeps a nullable list of these as qualityRel.
 */
package com.galmetra.android.defaults.app.mapper

import java.io.Serializable

data class QualityRel(
        val qualityName: String
): Serializable
