package com.galmetra.android.defaults.app.mapper

import java.io.Serializable

/**
 * A course as the course screens receive it in their intent ("courseInfo").
 */
data class ElsCourseInfo(
    var id: String? = null,
    var sourceCourseId: String? = null,
    var createCorpCode: String? = null,
    var coverPath: String? = null,
    var defaultCover: Boolean? = null,
    var courseName: String? = null,
    /** How many of its items can be downloaded. */
    var scoSize: Int = 0
) : Serializable
