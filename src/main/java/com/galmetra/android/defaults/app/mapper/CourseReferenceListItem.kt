/*
 * Names one course reference with its source, stored file id and resource type.
 */
package com.galmetra.android.defaults.app.mapper

import java.io.Serializable

data class CourseReferenceListItem(
    val refName: String,
    val refSource: String,
    val refStoredFileId: String,
    val resourceType: String
): Serializable
