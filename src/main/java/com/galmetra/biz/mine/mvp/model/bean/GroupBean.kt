package com.galmetra.biz.mine.mvp.model.bean

/**
 * A corp of the user's group that the user may switch to by SSO, with the user's login name there
 * and the corp's SSO secret.
 */
data class GroupBean(
    val corpCode: String = "",
    val corpName: String = "",
    val loginName: String = "",
    val secret: String = ""
)
