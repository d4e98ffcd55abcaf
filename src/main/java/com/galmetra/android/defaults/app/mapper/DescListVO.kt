/*
 * Pairs a quality name and a skill name with nullable lists of related and top qualities.
 */
package com.galmetra.android.defaults.app.mapper

import java.io.Serializable

data class DescListVO(
    val qualityName: String,
    val qualityRel: List<QualityRel>?,
    val skillName: String,
    val skillRel: List<SkillRel>?,
    val topQualities: List<TopQuality>?
): Serializable
