/*
 * Shows a course's reference materials as a list under a count header, with a lock icon. Items
 * passed to the constructor are copied into listData the first time the fragment becomes visible,
 * and the adapter displays that list. A tap opens the item in the web view only while the lock
 * icon is hidden. setUnlockStatus shows or hides the lock based on whether the course is selected.
 */
package com.galmetra.android.defaults.els.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galmetra.android.defaults.R
import com.galmetra.android.defaults.app.mapper.CourseReferenceListItem
import com.galmetra.android.defaults.els.adapter.ElsDetailDataFragmentAdapter
import com.galmetra.android.defaults.els.presenter.ElsDetailDataPresenter
import com.galmetra.lib.base.base.BaseMvpFragment
import com.galmetra.lib.base.intent2TbcWeb
import com.galmetra.lib.base.utils.ResUtils

class ElsDetailDataFragment(val data: MutableList<CourseReferenceListItem>) :
    BaseMvpFragment<ElsDetailDataPresenter>() {

    /**
     * The adapter holds this exact list, so clear and addAll here followed by notifyDataSetChanged
     * update the rows.
     */
    private val listData by lazy { mutableListOf<CourseReferenceListItem>() }

    private val elsDetailDataFragmentAdapter by lazy { ElsDetailDataFragmentAdapter(listData) }

    /**
     * Makes sure the list is filled only once per fragment instance.
     */
    private var firstTimeVisible = true

    override fun layoutId(): Int {
        return R.layout.activity_els_data_fragment
    }

    override fun initView() {
        // The count comes from the constructor data, so the header is correct even before listData
        // is filled.
        requireView().findViewById<TextView>(R.id.tvElsDetailDataFragmentTextView)
            .text = ResUtils.getString(R.string.els_course_detail_data_fragment_title_size,data.size)
        requireView().findViewById<RecyclerView>(R.id.rvElsDetailDataFragment).run {
            layoutManager = LinearLayoutManager(mContext)
            adapter = elsDetailDataFragmentAdapter
        }
        // position indexes listData. The lock check reads the single fragment-wide icon, so while
        // the lock is visible every tap is ignored.
        elsDetailDataFragmentAdapter.setOnItemClickListener { _, _, position ->
            val item = listData[position]
            if (requireView().findViewById<ImageView>(R.id.ivElsDetailDataFragmentIconLock).visibility == View.GONE) {
                mContext.intent2TbcWeb(item.refName, item.refStoredFileId)
            }
        }
    }

    override fun onSupportVisible() {
        // On later visibility changes the list is not reloaded from data.
        if (firstTimeVisible) {
            listData.clear()
            listData.addAll(data)
            elsDetailDataFragmentAdapter.notifyDataSetChanged()
            firstTimeVisible = false
        }
    }

    override fun createPresenter(): ElsDetailDataPresenter {
        return ElsDetailDataPresenter()
    }

    /**
     * Uses requireView, so it must be called while the fragment's view exists; otherwise it
     * throws.
     */
    fun setUnlockStatus(isCourseSelected: Boolean) {
        requireView().findViewById<ImageView>(R.id.ivElsDetailDataFragmentIconLock)
            .visibility = if (isCourseSelected) View.GONE else View.VISIBLE
    }
}
