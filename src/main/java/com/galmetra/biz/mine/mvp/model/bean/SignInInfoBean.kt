package com.galmetra.biz.mine.mvp.model.bean

/**
 * Answer to a sign-in: haveSign is true when the user had already signed today (nothing new stored);
 * signDays counts the days signed in all.
 */
data class SignInInfoBean(
    val haveSign: Boolean = false,
    val signDays: Int = 0
)
