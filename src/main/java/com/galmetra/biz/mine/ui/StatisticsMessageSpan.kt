package com.galmetra.biz.mine.ui

import android.text.SpannableStringBuilder

import com.blankj.utilcode.util.SpanUtils
import com.galmetra.biz.mine.R
import com.galmetra.lib.base.utils.DateUtils
import com.galmetra.lib.base.utils.ResUtils

/**
 * Builds the score tips text for the statistics click listener as seven pairs: each pair is a
 * black heading followed by a gray body.
 */
internal class StatisticsMessageSpan(private val clickListener: StatisticsClickListener) :
    () -> SpannableStringBuilder {
    /**
     * Only the first gray body is formatted. It shows the listener's allTime as yyyy-MM-dd, and a
     * null allTime is passed as 0L.
     */
    override fun invoke() = SpanUtils()
        .append(ResUtils.getString(R.string.biz_mine_score_tips_1))
        .setForegroundColor(ResUtils.getColor(R.color.black))
        .append(
            ResUtils.getString(
                R.string.biz_mine_score_tips_11,
                DateUtils.transferLongToDate("yyyy-MM-dd", clickListener.userStatisticsBean.allTime ?: 0L)
            )
        )
        .setForegroundColor(ResUtils.getColor(R.color.gray_6))
        .append(ResUtils.getString(R.string.biz_mine_score_tips_2))
        .setForegroundColor(ResUtils.getColor(R.color.black))
        .append(ResUtils.getString(R.string.biz_mine_score_tips_22))
        .setForegroundColor(ResUtils.getColor(R.color.gray_6))
        .append(ResUtils.getString(R.string.biz_mine_score_tips_3))
        .setForegroundColor(ResUtils.getColor(R.color.black))
        .append(ResUtils.getString(R.string.biz_mine_score_tips_33))
        .setForegroundColor(ResUtils.getColor(R.color.gray_6))
        .append(ResUtils.getString(R.string.biz_mine_score_tips_4))
        .setForegroundColor(ResUtils.getColor(R.color.black))
        .append(ResUtils.getString(R.string.biz_mine_score_tips_44))
        .setForegroundColor(ResUtils.getColor(R.color.gray_6))
        .append(ResUtils.getString(R.string.biz_mine_score_tips_5))
        .setForegroundColor(ResUtils.getColor(R.color.black))
        .append(ResUtils.getString(R.string.biz_mine_score_tips_55))
        .setForegroundColor(ResUtils.getColor(R.color.gray_6))
        .append(ResUtils.getString(R.string.biz_mine_score_tips_6))
        .setForegroundColor(ResUtils.getColor(R.color.black))
        .append(ResUtils.getString(R.string.biz_mine_score_tips_66))
        .setForegroundColor(ResUtils.getColor(R.color.gray_6))
        .append(ResUtils.getString(R.string.biz_mine_score_tips_7))
        .setForegroundColor(ResUtils.getColor(R.color.black))
        .append(ResUtils.getString(R.string.biz_mine_score_tips_77))
        .setForegroundColor(ResUtils.getColor(R.color.gray_6))
        .create()
}
