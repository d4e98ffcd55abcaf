package com.galmetra.lib.base.bean

/**
 * The signed-in user, as the server describes it.
 */
data class UserInfoBean(
    var userId: String = "",
    var corpCode: String = "",
    var userName: String = "",
    var faceUrl: String? = null,
    var frameUrl: String? = null,
    var organizeName: String? = null,
    var sessionId: String? = null,
    var adminRole: Boolean = false
)
