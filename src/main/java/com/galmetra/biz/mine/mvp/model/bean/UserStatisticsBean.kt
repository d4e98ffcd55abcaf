package com.galmetra.biz.mine.mvp.model.bean

/**
 * The user's study statistics; a null value is one the corp does not count. levelNumber -1: no
 * level; allTime: start of the counting, in milliseconds.
 */
data class UserStatisticsBean(
    val levelNumber: Int = -1,
    val studyScore: Double? = null,
    val finishPeriod: Double? = null,
    val learnTime: Double? = null,
    val creditCanUse: Double? = null,
    val creditTotal: Double? = null,
    val coinAmount: Long? = null,
    val allTime: Long? = null
)
