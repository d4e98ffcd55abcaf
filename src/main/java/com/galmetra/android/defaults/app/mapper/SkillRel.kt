/*
 * Holds one name in qualityName; DescListVO keeps a nullable list of these as skillRel.
 */
package com.galmetra.android.defaults.app.mapper

import java.io.Serializable

data class SkillRel(
        val qualityName: String
): Serializable
