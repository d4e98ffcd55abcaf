package com.galmetra.biz.mine.ui

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.galmetra.biz.mine.R
import com.galmetra.biz.mine.mvp.model.bean.UserStatisticsBean

/**
 * A click on the page's statistics shows the score tips for these statistics.
 */
class StatisticsClickListener(
    val fragment: MineIndexFragment,
    val userStatisticsBean: UserStatisticsBean
) : View.OnClickListener {
    override fun onClick(v: View?) {
        AlertDialog.Builder(fragment.requireContext())
            .setTitle(R.string.biz_mine_score_tips_title)
            .setMessage(StatisticsMessageSpan(this)())
            .setPositiveButton(R.string.biz_mine_know, null)
            .show()
    }
}
