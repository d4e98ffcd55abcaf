/*
 * Holds one course's type, interactivity, language, version code and nullable price, and is
 * Serializable so it can be passed whole.
 */
package com.galmetra.android.defaults.app.mapper

import java.io.Serializable

data class CourseDetail(
    val courseType: String,
    val interactivity: Int,
    val language: String,
    val price: Double?,
    val versionCode: String
): Serializable
{
    // Four fixed strings naming course content kinds.
    companion object{
        const val DOCUMENTS = "DOCUMENTS"
        const val FLASH = "FLASH"
        const val AUDIO = "AUDIO"
        const val VIDEO = "VIDEO"
    }
}
