package com.galmetra.android.defaults.me.adapter.entity

import com.chad.library.adapter.base.entity.SectionEntity

/**
 * A row of the frame chooser: a header with its title, or a frame.
 */
class MySection(override val isHeader: Boolean, val obj: Any?) : SectionEntity
