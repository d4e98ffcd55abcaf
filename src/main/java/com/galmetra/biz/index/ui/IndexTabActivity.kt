/*
 * Hosts the app's main tab screen: a ViewPager2 of tab pages with a MagicIndicator navigation bar,
 * plus the startup popups. Tab data lives in one ArrayList shared by the nav adapter and the pager
 * adapter, so createIndexTab replaces it in place and then notifies both. initView wires the
 * indicator to the pager, asks the presenter for tabs, and (unless opened from settings) for
 * popups and a login check. The presenter calls back into showAppUpdateDialog, showAutoSignInPopup
 * and showPopularizePopup, and each later popup waits for the earlier ones to be dismissed.
 * startLoad and the EventBus handler start background jobs or open login through CC component
 * calls.
 */
package com.galmetra.biz.index.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.billy.cc.core.component.CC
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.galmetra.biz.index.R
import com.galmetra.biz.index.mvp.contract.IndexTabContract
import com.galmetra.biz.index.mvp.model.bean.AppVersionBean
import com.galmetra.biz.index.mvp.model.bean.IndexTabBean
import com.galmetra.biz.index.mvp.model.bean.PopUpInfoBean
import com.galmetra.biz.index.mvp.presenter.IndexTabPresenter
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.base.BaseMvpActivity
import com.galmetra.lib.base.bean.EventUserOfflineReLogin
import com.galmetra.lib.base.bean.PendingTransition
import com.galmetra.lib.base.constant.CommonConstant
import com.galmetra.lib.base.glide.ImageLoaderUtils
import com.galmetra.lib.base.utils.ACache
import com.galmetra.lib.base.utils.DialogUtils
import com.galmetra.lib.base.utils.FastClickUtil
import com.galmetra.lib.base.utils.PermissionUtils
import com.galmetra.lib.base.utils.ResUtils
import com.galmetra.lib.base.utils.StringFormatUtils
import com.galmetra.lib.base.utils.TbcSPUtils
import me.yokeyword.fragmentation.SupportFragment
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import razerdp.basepopup.BasePopupWindow

class IndexTabActivity : BaseMvpActivity<IndexTabPresenter>(), IndexTabContract.View {

    /**
     * Default three tabs used until the presenter delivers real tab data. The same instance is
     * passed to IndexTabAdapter, so it must be mutated in place, never reassigned.
     */
    private val mTabList: ArrayList<IndexTabBean> by lazy {
        arrayListOf(
                IndexTabBean("HOME", ResUtils.getString(R.string.index_tab_home), "appHome"),
                IndexTabBean("RESOURCE", ResUtils.getString(R.string.index_tab_resources), "appResource"),
                IndexTabBean("MINE", ResUtils.getString(R.string.index_tab_user), "appMy/1")
        )
    }

    /**
     * Holds a reference to mTabList rather than a copy, which is why createIndexTab only needs to
     * notify it after refilling the list.
     */
    private val mTabAdapter by lazy { IndexTabAdapter(mTabList, this) }

    /**
     * Builds one title view per entry in mTabList and draws no indicator line, because
     * getIndicator returns null.
     */
    private val mNavAdapter: CommonNavigatorAdapter by lazy {
        object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTabList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                return createCommonPagerTitleView(context, index)
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                return null
            }

            /**
             * Inflates the tab layout, sets its width, name and icon, and mirrors pager selection
             * onto the text and icon selected state.
             */
            private fun createCommonPagerTitleView(context: Context, index: Int): CommonPagerTitleView {
                val commonPagerTitleView = CommonPagerTitleView(context)
                val data = mTabList[index]
                val view = View.inflate(mContext, R.layout.biz_index_tab_nav_layout, null)
                view.findViewById<TextView>(R.id.tvIndexNavName).apply {
                    // Splits the screen evenly between tabs; for example, with a 1080 px wide
                    // screen and 3 tabs, each label is 360 px wide.
                    width = ScreenUtils.getScreenWidth() / count
                }
                view.findViewById<TextView>(R.id.tvIndexNavName).apply {
                    text = data.templateName
                }

                // Chooses a placeholder icon by tab type, shown until iconFileUrl loads; unknown
                // types get the generic tab icon.
                val placeholder = when (data.applicationResourceType) {
                    "HOME" -> R.mipmap.biz_index_ic_task_default
                    "RESOURCE" -> R.mipmap.biz_index_ic_res_default
                    "MINE" -> R.mipmap.biz_index_ic_mine_default
                    else -> R.mipmap.biz_index_ic_tab_default
                }
                ImageLoaderUtils.loadImage(view.findViewById(R.id.ivIndexNavIcon), 0, data.iconFileUrl, placeholder, false)
                commonPagerTitleView.addView(view)

                // The indicator calls onSelected and onDeselected as the pager moves, which
                // toggles isSelected on the label and icon. Enter and leave progress is ignored.
                commonPagerTitleView.setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
                    override fun onSelected(index: Int, totalCount: Int) {
                        view.findViewById<TextView>(R.id.tvIndexNavName).isSelected = true
                        view.findViewById<ImageView>(R.id.ivIndexNavIcon).isSelected = true
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        view.findViewById<TextView>(R.id.tvIndexNavName).isSelected = false
                        view.findViewById<ImageView>(R.id.ivIndexNavIcon).isSelected = false
                    }

                    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
                    }

                    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                    }

                })

                // Tapping a title jumps straight to its page without smooth scrolling; since
                // swiping is disabled, this is the only way users change tabs.
                commonPagerTitleView.setOnClickListener {
                    findViewById<ViewPager2>(R.id.vpIndexTab).setCurrentItem(index, false)
                }

                return commonPagerTitleView
            }
        }
    }

    /**
     * Read once from ACache on first use; a missing or non-Boolean value counts as false.
     */
    private val isWeChatLogin: Boolean by lazy {
        ACache.getInstance().getAsObject(CommonConstant.C_USER_LOGIN_FLAG) as? Boolean
                ?: false
    }
    /**
     * Kept so later popups can check whether it is showing and queue behind its dismissal.
     */
    private var mAutoSignInPopup: BasePopupWindow? = null
    /**
     * Set only after the update dialog is actually shown; stays null when no newer version exists.
     */
    private var mAppUpdateDialog: MaterialDialog? = null

    override fun createPresenter(): IndexTabPresenter {
        return IndexTabPresenter()
    }

    override fun layoutId(): Int {
        return R.layout.biz_index_index_tab_activity
    }

    /**
     * Links the MagicIndicator to the ViewPager2 by forwarding every pager callback to the
     * indicator, then sets up the video entry, startup popups and storage permission.
     */
    override fun initView() {
        findViewById<MagicIndicator>(R.id.navIndexTab).let {
            val navigator = CommonNavigator(mContext)
            navigator.adapter = mNavAdapter
            it.navigator = navigator

            findViewById<ViewPager2>(R.id.vpIndexTab).apply {
                // Keeps up to five pages on each side alive, so switching between the current tabs
                // does not recreate their fragments.
                offscreenPageLimit = 5
                // Swiping is turned off; pages change only through title clicks.
                isUserInputEnabled = false
                adapter = mTabAdapter
                registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                        it.onPageScrolled(position, positionOffset, positionOffsetPixels)
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                        it.onPageScrollStateChanged(state)
                    }

                    override fun onPageSelected(position: Int) {
                        it.onPageSelected(position)
                    }

                })
            }
        }

        // Tab data arrives asynchronously through createIndexTab; until then the default list is
        // shown.
        mPresenter.getIndexTabInfo()

        findViewById<ImageView>(R.id.ivNegativeScreenSVideo).setOnClickListener {
            // Drops repeated taps that come within FastClickUtil's threshold so the video screen
            // is not opened twice.
            if (FastClickUtil.isFastClick()) {
                return@setOnClickListener
            }
            CC.obtainBuilder("biz_endless")
                    .setActionName("endless_intent_endless_video")
                    .setContext(mContext)
                    .setParams(
                            mapOf(
                                    "pending_transition_enter_anim" to PendingTransition.SLIDE_IN_LEFT,
                                    "pending_transition_exit_anim" to PendingTransition.SLIDE_OUT_RIGHT
                            )
                    )
                    .build()
                    .call()
        }

        // Skips the popups and the login check when the screen was opened with FromSetting set to
        // true; a missing extra counts as false.
        if (intent?.getBooleanExtra("FromSetting", false) != true) {
            mPresenter.getAllPopUpInfo()

            val appBaseInfo = GlobalData.getInstance().appBaseInfo
            // Login check type 2 always triggers the check; type 1 triggers it only when
            // isWeChatLogin is true; any other value skips it.
            if ((appBaseInfo.loginCheckType == 1 && isWeChatLogin) || appBaseInfo.loginCheckType == 2) {
                CC.obtainBuilder("biz_login")
                        .setActionName("action_login_intent_check")
                        .setContext(mContext)
                        .build()
                        .call()
            }
        }

        // Requests storage permission with no handling of the result.
        PermissionUtils.requestStorage(null) {}
    }

    /**
     * Asks the presenter for judge info, then starts two job services and the push-message
     * handling through CC component calls, in that order.
     */
    override fun startLoad() {
        mPresenter.loadJudgeInfo()
        CC.obtainBuilder("biz_index_provide")
                .setActionName("index_start_ck_job_service_provide")
                .setContext(mContext)
                .build()
                .call()
        CC.obtainBuilder("name_course")
                .setActionName("action_course_start_course_study_log_job_service")
                .setContext(mContext)
                .build()
                .call()
        CC.obtainBuilder("biz_index_provide")
                .setActionName("index_intent_push_message_provide")
                .setContext(mContext)
                .build()
                .call()
    }

    /**
     * An empty list falls back to the same three default tabs, so the pager never ends up with
     * zero pages. Both adapters are notified only after the list has been refilled.
     */
    override fun createIndexTab(list: List<IndexTabBean>) {
        mTabList.clear()
        mTabList.addAll(
                if (list.isEmpty()) {
                    arrayListOf(
                            IndexTabBean("HOME", ResUtils.getString(R.string.index_tab_home), "appHome"),
                            IndexTabBean("RESOURCE", ResUtils.getString(R.string.index_tab_resources), "appResource"),
                            IndexTabBean("MINE", ResUtils.getString(R.string.index_tab_user), "appMy/1")
                    )
                } else {
                    list
                }
        )
        mNavAdapter.notifyDataSetChanged()
        mTabAdapter.notifyDataSetChanged()
    }

    /**
     * Shows nothing unless isNewVersion reports the offered version as newer than the installed
     * one. The confirm button opens bean.url in an external viewer.
     */
    override fun showAppUpdateDialog(bean: AppVersionBean) {
        if (!isNewVersion(bean.version)) return

        val span = SpanUtils().append(ResUtils.getString(R.string.biz_index_app_update_title, bean.version))
                .setForegroundColor(ResUtils.getColor(R.color.gray_3))
                .append(ResUtils.getString(R.string.biz_index_app_update_desc, bean.releaseNotes))
                .setForegroundColor(ResUtils.getColor(R.color.gray_6))
                .create()
        val dialog = MaterialDialog(mContext)
        dialog.title(R.string.biz_index_app_update)
        dialog.message(text = span)
        dialog.positiveButton(
                text = StringFormatUtils.formatColorCharSequence(R.string.biz_index_app_update_sure, R.color.blue_remind),
                click = {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(bean.url)))
                }
        )
        // For a forced upgrade the dialog stays open after the confirm button is pressed and has
        // no cancel button.
        if (bean.forceUpgrade) {
            dialog.noAutoDismiss()
        } else {
            dialog.negativeButton(
                    text = StringFormatUtils.formatColorCharSequence(R.string.cancel, R.color.gray_9)
            )
        }
        // Outside debug mode the dialog cannot be dismissed with Back or an outside tap, even for
        // optional updates; optional updates can still be closed with the cancel button.
        if (!CommonConstant.getDebugMode()) {
            dialog.cancelable(false)
            dialog.cancelOnTouchOutside(false)
        }

        dialog.show()
        mAppUpdateDialog = dialog
    }

    /**
     * If the update dialog is visible, the popup is shown only after that dialog is dismissed;
     * otherwise it is shown at once.
     */
    override fun showAutoSignInPopup(popupWindow: BasePopupWindow) {
        mAutoSignInPopup = popupWindow
        if (mAppUpdateDialog?.isShowing == true) {
            mAppUpdateDialog?.onDismiss {
                mAutoSignInPopup?.showPopupWindow()
            }
        } else {
            mAutoSignInPopup?.showPopupWindow()
        }
    }

    override fun showPopularizePopup(bean: PopUpInfoBean) {
        val popularizePopup = PopularizePopupAction(this, bean)

        // Shows the promotional popup at once when neither the update dialog nor the sign-in popup
        // is visible; otherwise it waits for a dismissal.
        if (mAppUpdateDialog?.isShowing == true || mAutoSignInPopup?.isShowing == true) {
            // Wait for the sign-in popup if there is one, otherwise for the update dialog
            if (mAutoSignInPopup != null) {
                // Registers a dismiss listener on the sign-in popup so the promotional popup
                // appears after it closes.
                mAutoSignInPopup?.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
                    override fun onDismiss() {
                        popularizePopup.show()
                    }
                })
            } else {
                mAppUpdateDialog?.onDismiss {
                    popularizePopup.show()
                }
            }
        } else {
            popularizePopup.show()
        }
    }

    override fun onResume() {
        super.onResume()
        // Opens the login flow whenever no CURRENTUSER value is stored, including after returning
        // from another screen.
        if (StringUtils.isEmpty(TbcSPUtils.getSP().getString("CURRENTUSER", ""))) {
            CC.obtainBuilder("child_provide")
                    .setActionName("child_intent_login_provide")
                    .setContext(mContext)
                    .build()
                    .call()
        }
    }

    /**
     * Back always asks whether to exit instead of finishing the activity directly.
     */
    override fun onBackPressedSupport() {
        DialogUtils.showAppExitDialog(mContext)
    }

    /**
     * Compares the first three numeric regex matches of each version string in order, and returns
     * at the first pair that differs. Example: matches 2,4,1 for the update and 2,3,9 installed
     * differ at index 1, giving 4 > 3, so true. Equal versions give false.
     */
    private fun isNewVersion(version: String): Boolean {
        val updateVersions = RegexUtils.getMatches("[0-9]+(\\\\.[0-9]+)*", version)
        val runningVersions = RegexUtils.getMatches("[0-9]+(\\\\.[0-9]+)*", AppUtils.getAppVersionName())
        return try {
            (0..2).forEach {
                val update = updateVersions[it].toInt()
                val running = runningVersions[it].toInt()
                if (update != running) {
                    return update > running
                }
            }
            false
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Runs on the main thread when an offline re-login event is posted; repeated events inside the
     * FastClickUtil window open the login screen only once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUserOfflineReLogin(eventUserOfflineReLogin: EventUserOfflineReLogin) {
        if (FastClickUtil.isFastClick()) {
            return
        }
        CC.obtainBuilder("child_provide")
                .setActionName("child_intent_login_provide")
                .setContext(mContext)
                .build()
                .call()
    }

    override fun useEventBus(): Boolean {
        return true
    }

    companion object {
        private const val ONE_DAY_TIMESTAMP = 24 * 60 * 60 * 1000
    }

    /**
     * Creates one fragment per tab bean and keys each page by its bean's hashCode, so
     * notifyDataSetChanged can keep or drop fragments correctly after createIndexTab swaps the
     * list.
     */
    class IndexTabAdapter(private val list: List<IndexTabBean>, fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {

        /**
         * Recomputed from the current list on every access, so it always reflects the latest tab
         * data.
         */
        private val ids: List<Long>
            get() {
                val result = ArrayList<Long>(list.size)
                list.forEach { result.add(it.hashCode().toLong()) }
                return result
            }

        override fun getItemCount(): Int {
            return list.size
        }

        /**
         * MINE tabs get a fragment from the mine component through a CC call; every other type
         * gets a WebIndexFragment built from the bean.
         */
        override fun createFragment(position: Int): Fragment {
            val indexTabBean = list[position]
            return when (indexTabBean.applicationResourceType) {
                "MINE" -> {
                    return CC.obtainBuilder("biz_mine")
                            .setActionName("mine_new_instance_mine_index_fragment")
                            .setParams(
                                    hashMapOf<String, Any>(
                                            "templateName" to indexTabBean.templateName
                                    ).apply {
                                        // moduleList is added, as JSON, only when the bean has
                                        // resourceData.
                                        indexTabBean.resourceData?.also {
                                            put("moduleList", GsonUtils.toJson(it))
                                        }
                                    }
                            )
                            .build()
                            .call()
                            .dataItemWithNoKey as SupportFragment
                }
                else -> WebIndexFragment(indexTabBean)
            }
        }

        /**
         * Must agree with containsItem; both use hashCode so that the stored fragment state
         * matches the current tabs.
         */
        override fun getItemId(position: Int): Long {
            return list[position].hashCode().toLong()
        }

        /**
         * Tells FragmentStateAdapter whether an existing fragment's id still belongs to a current
         * tab; ids that are no longer present have their fragments removed.
         */
        override fun containsItem(itemId: Long): Boolean {
            return ids.contains(itemId)
        }
    }

}
