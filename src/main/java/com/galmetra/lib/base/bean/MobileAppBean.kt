package com.galmetra.lib.base.bean

/**
 * A mobile app the corp holds.
 */
data class MobileAppBean(
    var appCode: String = "",
    var appName: String? = null
)
