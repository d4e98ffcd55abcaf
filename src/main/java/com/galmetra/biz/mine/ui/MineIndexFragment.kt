package com.galmetra.biz.mine.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.billy.cc.core.component.CC
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SizeUtils
import com.gyf.immersionbar.ImmersionBar
import com.galmetra.biz.mine.R
import com.galmetra.biz.mine.mvp.contract.MineIndexContract
import com.galmetra.biz.mine.mvp.model.bean.GroupBean
import com.galmetra.biz.mine.mvp.model.bean.SignInInfoBean
import com.galmetra.biz.mine.mvp.model.bean.UserStatisticsBean
import com.galmetra.biz.mine.mvp.presenter.MineIndexPresenter
import com.galmetra.biz.mine.ui.adapter.MineIndexHeaderFooterAdapter
import com.galmetra.biz.mine.ui.popup.MineGroupPopup
import com.galmetra.biz.mine.ui.popup.MineSignInPopup
import com.galmetra.biz.mine.utils.SSOUtil
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.base.BaseMvpFragment
import com.galmetra.lib.base.bean.UserInfoBean
import com.galmetra.lib.base.glide.ImageLoaderUtils
import com.galmetra.lib.base.intent2TbcWeb
import com.galmetra.lib.base.utils.FunctionName
import com.galmetra.lib.base.utils.FunctionReleaseUtils
import com.galmetra.lib.base.utils.LanguageUtils
import com.galmetra.lib.base.utils.ResUtils
import com.galmetra.lib.base.utils.TbcSPUtils
import com.galmetra.lib.base.utils.WebUrlUtils
import com.galmetra.lib.base.weiget.RecycleViewDivider

import java.text.DecimalFormat

import q.rorbin.badgeview.QBadgeView

/**
 * Fragment for the "mine" page. It takes the list of module tabs and a title; the init block below
 * replaces data with a filtered copy, so the adapter only sees entries allowed by the feature
 * switches.
 */
class MineIndexFragment(
    var data: ArrayList<LabelBean>,
    private var tabTitle: String?
) : BaseMvpFragment<MineIndexPresenter>(), MineIndexContract.View {

    /** The system recreates a saved page with this one; initView then reads its modules and title back. */
    constructor() : this(arrayListOf(), null)

    internal var groupPopup: MineGroupPopup? = null //单位切换popup
    private var signInEnable = false  //是否开启签到功能
    private var communicationEnable = false  //是否开启沟通中心
    private var unreadAppNoticeCount = 0  //未读应用通知信息数
    private var unreadCommunicationNoticeCount = 0  //未读沟通中心信息数
    /**
     * Lazy and bound through requireView, so the first access must come after the view exists, or
     * requireView throws.
     */
    private val badgeMsgNotice by lazy {
        QBadgeView(mContext).bindTarget(requireView().findViewById(R.id.ivMineIndexMsgNotice)).setGravityOffset(12f, true)
            .setBadgePadding(3f, true)
    } //消息徽章View
    /**
     * A null intent is ignored. A broadcast without UNREAD_COUNT sets the count to 0, which clears
     * this source's share of the badge.
     */
    private val unreadCommunicationNoticeBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            intent?.let {
                unreadCommunicationNoticeCount = it.getIntExtra("UNREAD_COUNT", 0)
                updateMsgNoticeBadge()
            }
        }
    }  //沟通中心未读信息广播

    //初始化数据显示
    init {
        // An empty list from the caller is filled in place with the eight default modules, so the
        // caller's own list also gains these defaults, unfiltered.
        if (data.isEmpty()) {
            data.addAll(
                arrayListOf(
                    LabelBean("module_course"),
                    LabelBean("module_record"),
                    LabelBean("module_cm"),
                    LabelBean("module_collect"),
                    LabelBean("module_offline_download"),
                    LabelBean("module_publish_reply"),
                    LabelBean("module_newbie_task"),
                    LabelBean("module_cos")
                )
            )
        }
        // filter builds a new list, so the caller's list keeps entries that are hidden here. The
        // adapter is lazy and first built in initView, after this runs, so it always gets the
        // filtered list.
        data = ArrayList(data.filter {
            when (it.moduleType) {
                //1.根据功能开关显示tbc币任务tab
                //2.根据应用开关显示我的课程tab
                //3.英文环境不显示在线服务
                //4.根据福利功能开关显示我的采购
                "module_course" -> FunctionReleaseUtils.hasMobileApp("els_mobile_my_course")
                "module_newbie_task" -> FunctionReleaseUtils.isReleaseFunction(FunctionName.TBC_COIN)
                "module_language" -> false
                "module_cos" -> {
                    val language = LanguageUtils.getSystemLanguage()
                    val selectLang = TbcSPUtils.getSP().getString("language", language)
                    val onlineServiceOpen = FunctionReleaseUtils.isReleaseFunction(FunctionName.ONLINE_SERVICE)
                    // Online service is shown only when the switch is open and the language is not
                    // English. A saved "language" preference overrides the system language. The
                    // check is a substring match, so both "en" and "en_US" hide it.
                    !selectLang.contains("en") && onlineServiceOpen
                }
                "module_my_purchase" -> FunctionReleaseUtils.isReleaseFunction(FunctionName.WELFARE)
                else -> true
            }
        })
        arguments = Bundle().apply {
            putString("data", GsonUtils.toJson(data))
            putString("tabTitle", tabTitle)
        }
    }


    private val adapterBizMineIndex: MineIndexHeaderFooterAdapter by lazy {
        MineIndexHeaderFooterAdapter(data)
    }

    /**
     * Inflated against the RecyclerView without attaching it, so the header gets RecyclerView
     * layout params before the adapter adds it.
     */
    private val headerView by lazy {
        layoutInflater.inflate(
            R.layout.biz_mine_index_fragment_recyclerview_header,
            requireView().findViewById(R.id.rvBizMineIndexFragment),
            false
        )
    }

    /**
     * The RecyclerView parent gives the footer margin-capable layout params, which the
     * MarginLayoutParams cast before setMargins relies on.
     */
    private val footerView by lazy {
        layoutInflater.inflate(
            R.layout.biz_mine_index_fragment_recyclerview_item_view,
            requireView().findViewById(R.id.rvBizMineIndexFragment),
            false
        )
    }


    override fun createPresenter() = MineIndexPresenter()

    override fun layoutId() = R.layout.biz_mine_index_fragment

    override fun initImmersionBar() {
        ImmersionBar.with(this).run {
            titleBar(requireView().findViewById<ConstraintLayout>(R.id.llRelative))
            statusBarDarkFont(true) //深色字体
            init()
        }
    }

    override fun initData() {
        communicationEnable = FunctionReleaseUtils.isReleaseFunction(FunctionName.COMMUNICATION)

        //获取签到开放功能状态
        signInEnable = GlobalData.getInstance().cloudSetting.sign
    }

    override fun initView() {
        data = GsonUtils.fromJson(requireArguments().getString("data"), GsonUtils.getListType(LabelBean::class.java))
        tabTitle = requireArguments().getString("tabTitle")
        //初始化normalTab显示标题
        tabTitle?.let {
            requireView().findViewById<TextView>(R.id.tvMineIndexNormalTitle).text = it
        }

        //group选择弹框
        requireView().findViewById<TextView>(R.id.tvMineIndexGroupName).setOnClickListener {

            // groupPopup stays null until getGroupSsoListResult finds the login corp in the list,
            // so taps before that, or when no match is found, do nothing.
            groupPopup?.showPopupWindow(requireView().findViewById<ConstraintLayout>(R.id.llRelative)) { group ->
                //跳转集团并关闭弹框
                if (GlobalData.getInstance().userInfo?.corpCode != group.corpCode) {   //当前选择的集团与登录集团相同则不跳转
                    // Switching corp is handed to the SSO component with a URI built from the
                    // chosen group's secret, code and login name.
                    CC.obtainBuilder("biz_mine_provide")
                        .setActionName("mine_sso_login_provide")
                        .setParamWithNoKey(
                            SSOUtil.getSSOUri(
                                group.secret,
                                group.corpCode,
                                group.loginName
                            )
                        )
                        .setContext(mContext)
                        .build()
                        .call()
                }
            }
        }

        //RecyclerView
        requireView().findViewById<RecyclerView>(R.id.rvBizMineIndexFragment).apply {
            layoutManager = LinearLayoutManager(context)

            addItemDecoration(RecycleViewDivider())

            headerView.findViewById<TextView>(R.id.tvMineIndexTbcCoinName).text =
                GlobalData.getInstance().coinName  //设置显示tbc币的名称

            //点击跳转消息通知中心
            requireView().findViewById<ImageView>(R.id.ivMineIndexMsgNotice)
                .setOnClickListener {
                    CC.obtainBuilder("biz_mine_provide")
                        .setActionName("mine_click_msg_notice_provide")
                        .setContext(mContext)
                        .build()
                        .call()
                }

            //点击跳转个人资料
            headerView.findViewById<ConstraintLayout>(R.id.clMineIndexUserInfo)
                .setOnClickListener {
                    CC.obtainBuilder("biz_mine_provide")
                        .setActionName("mine_click_user_info_provide")
                        .setContext(mContext)
                        .build()
                        .call()
                }

            //点击跳转签到
            headerView.findViewById<Button>(R.id.btnMineIndexSignIn).setOnClickListener {
                //判断按钮显示状态来区分已签到状态和正常状态
                if (headerView.findViewById<Button>(R.id.btnMineIndexSignIn).isSelected) {
                    //已签到，点击交由组件处理
                    CC.obtainBuilder("biz_mine_provide")
                        .setActionName("mine_click_notice_provide")
                        .setContext(mContext)
                        .build()
                        .call()
                } else {
                    // The button's selected state doubles as the signed-in flag. When it is not
                    // selected, a sign request is sent, and the result arrives in saveSignResult.
                    mPresenter.saveSign()
                }
            }

            //TBC币任务跳转
            headerView.findViewById<LinearLayout>(R.id.llMineIndexTbcCoin).setOnClickListener {
                CC.obtainBuilder("biz_mine_provide")
                    .setActionName("mine_click_tbc_coin_provide")
                    .setContext(mContext)
                    .build()
                    .call()
            }

            //添加header
            adapterBizMineIndex.addHeaderView(headerView)

            //添加footer
            (footerView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                // 10dp gap above the settings footer and 60dp below it.
                setMargins(0, SizeUtils.dp2px(10f), 0, SizeUtils.dp2px(60f))
            }
            with(ImageLoaderUtils) {
                footerView.findViewById<ImageView>(R.id.ivBizMineIndexFragmentRvItemView)
                    .loadImage(R.drawable.biz_mine_ic_system_set)
            }
            footerView.findViewById<TextView>(R.id.tvBizMineIndexFragmentRvItemView).text =
                ResUtils.getString(R.string.biz_mine_system_settings)
            footerView.setOnClickListener {
                CC.obtainBuilder("biz_mine_provide")
                    .setActionName("mine_click_system_settings_provide")
                    .setContext(mContext)
                    .build()
                    .call()
            }
            // Footer is inserted at index 0 with vertical orientation.
            adapterBizMineIndex.addFooterView(footerView, 0, RecyclerView.VERTICAL)

            //点击事件
            adapterBizMineIndex.setOnItemClickListener { _, _, position ->
                when (adapterBizMineIndex.data[position].moduleType) {
                    //我的课程
                    "module_course" -> {
                        CC.obtainBuilder("name_course")
                            .setActionName("action_course_intent_my_course_activity")
                            .setContext(mContext)
                            .build()
                            .call()
                    }

                    //TBC币任务
                    "module_newbie_task" -> {
                        CC.obtainBuilder("biz_mine_provide")
                            .setActionName("mine_click_novice_task_provide")
                            .setContext(mContext)
                            .build()
                            .call()
                    }

                    //认证管理
                    "module_cm" -> {
                        mContext.intent2TbcWeb(
                            ResUtils.getString(R.string.biz_mine_certification),
                            WebUrlUtils.getCertificationURL()
                        )
                    }
                    //学习档案
                    "module_record" -> {
                        //根据功能开关决定跳转目标
                        if (FunctionReleaseUtils.isReleaseFunction(FunctionName.LEARNING_FILE)) {
                            mContext.intent2TbcWeb(
                                ResUtils.getString(R.string.biz_mine_learning_files),
                                WebUrlUtils.getLearningFileURL()
                            )
                        } else {
                            CC.obtainBuilder("biz_mine_provide")
                                .setActionName("mine_click_learning_files_provide")
                                .setContext(mContext)
                                .build()
                                .call()
                        }
                    }
                    //在线服务
                    "module_cos" -> {
                        //获取在线服务链接
                        mPresenter.getOnlineServiceLink()
                    }
                    //我的收藏
                    "module_collect" -> {
                        //埋点  我的收藏
                        CC.obtainBuilder("biz_mine_provide")
                            .setActionName("mine_click_collection_only_analytics_provide")
                            .build()
                            .call()
                        mContext.startActivity(Intent(mContext, MineCollectionsIndexActivity::class.java))
                    }
                    //离线下载
                    "module_offline_download" -> {
                        CC.obtainBuilder("biz_mine_provide")
                            .setActionName("mine_click_offline_download_provide")
                            .setContext(mContext)
                            .build()
                            .call()
                    }
                    /*福利商城*/
                    "module_imall" -> {
                        mContext.intent2TbcWeb(url = WebUrlUtils.getWelfareURL())
                    }
                    /*我的采购*/
                    "module_my_purchase" -> {
                        CC.obtainBuilder("biz_mine_provide")
                            .setActionName("mine_click_my_purchases_provide")
                            .setContext(mContext)
                            .build()
                            .call()
                    }
                    //我发布/回复的
                    "module_publish_reply" -> {
                        CC.obtainBuilder("biz_mine_provide")
                            .setActionName("mine_click_release_and_reply_only_analytics_provide")
                            .build()
                            .call()
                        mContext.startActivity(Intent(mContext, MineReleaseAndReplyActivity::class.java))
                    }
                }
            }

            // The adapter is set only after its header, footer and click listener are in place.
            adapter = adapterBizMineIndex
        }

    }

    /**
     * The receiver is registered only when communication is enabled. communicationEnable is set
     * once in initData, so onDestroyView unregisters under the same condition.
     */
    override fun startLoad() {
        mPresenter.getGroupSsoList()

        //注册广播，获取沟通中心消息未读条数
        if (communicationEnable) {
            LocalBroadcastManager.getInstance(mContext).registerReceiver(
                unreadCommunicationNoticeBroadcastReceiver,
                IntentFilter("unread_count_broadcast")
            )
            // The fetched count and later broadcasts both write unreadCommunicationNoticeCount, so
            // the latest one to arrive wins.
            mPresenter.getUnreadCommunicationNoticeCount(this)
        }
    }

    /**
     * Besides filling the header, this stores the user info globally and sends it as JSON to the
     * other components.
     */
    override fun getUserBaseInfoResult(userInfoBean: UserInfoBean) {
        //设置用户信息
        ImageLoaderUtils.loadImageCircle(
            headerView.findViewById<ImageView>(R.id.ivMineIndexAvatar),
            userInfoBean.faceUrl,
            R.drawable.ic_avatar_default
        )
        with(ImageLoaderUtils) {
            headerView.findViewById<ImageView>(R.id.ivMineIndexAvatarBg)
                .loadImage(imageUrl = userInfoBean.frameUrl)
        }
        headerView.findViewById<TextView>(R.id.tvMineIndexUserName).text = userInfoBean.userName
        headerView.findViewById<TextView>(R.id.tvMineIndexOrganize).text =
            userInfoBean.organizeName

        //发送组件化userInfo数据更新
        GlobalData.getInstance().userInfo = userInfoBean
        CC.obtainBuilder("biz_mine_provide")
            .setActionName("mine_update_user_info_provide")
            .setParamWithNoKey(GsonUtils.toJson(userInfoBean))
            .build()
            .call()
    }

    override fun getUserStatisticsInfoResult(userStatisticsBean: UserStatisticsBean) {
        //当开启显示等级开关并且用户等级不是默认-1继续向下正常显示，否则直接隐藏
        if (GlobalData.getInstance().cloudSetting.enableCreditLevel != true || -1 == userStatisticsBean.levelNumber) {
            headerView.findViewById<TextView>(R.id.tvMineIndexLevel).visibility = View.GONE
        } else {
            headerView.findViewById<TextView>(R.id.tvMineIndexLevel).visibility = View.VISIBLE
            headerView.findViewById<TextView>(R.id.tvMineIndexLevel).text =
                getString(R.string.biz_mine_what_level, userStatisticsBean.levelNumber)
        }
        //学习统计跳转
        headerView.findViewById<LinearLayout>(R.id.llMineIndexStatisticsLayout)
            .setOnClickListener(StatisticsClickListener(this, userStatisticsBean))

        //格式化取1位小数的转换
        val decimalFormat = DecimalFormat("#0.0")

        //格式化显示学分
        userStatisticsBean.studyScore?.let {
            // Each statistic below shows its row only when its value is non-null; a null value
            // hides the whole row.
            headerView.findViewById<LinearLayout>(R.id.llMineIndexCredits).visibility =
                View.VISIBLE
            headerView.findViewById<TextView>(R.id.tvMineIndexCredits).text =
                decimalFormat.format(it)
        } ?: let {
            headerView.findViewById<LinearLayout>(R.id.llMineIndexCredits).visibility = View.GONE
        }
        //格式化显示结业周期
        userStatisticsBean.finishPeriod?.let {
            headerView.findViewById<LinearLayout>(R.id.llMineIndexFinishPeriod).visibility =
                View.VISIBLE
            headerView.findViewById<TextView>(R.id.tvMineIndexFinishPeriod).text =
                decimalFormat.format(it)
        } ?: let {
            headerView.findViewById<LinearLayout>(R.id.llMineIndexFinishPeriod).visibility =
                View.GONE
        }
        //格式化显示学习周期
        userStatisticsBean.learnTime?.let {
            headerView.findViewById<LinearLayout>(R.id.llMineIndexLearnPeriod).visibility =
                View.VISIBLE
            headerView.findViewById<TextView>(R.id.tvMineIndexLearnPeriod).text =
                decimalFormat.format(it)
        } ?: let {
            headerView.findViewById<LinearLayout>(R.id.llMineIndexLearnPeriod).visibility =
                View.GONE
        }
        //格式化显示可用积分
        userStatisticsBean.creditCanUse?.let {
            headerView.findViewById<LinearLayout>(R.id.llMineIndexAvailableIntegral).visibility =
                View.VISIBLE
            headerView.findViewById<TextView>(R.id.tvMineIndexAvailableIntegral).text =
                decimalFormat.format(it)

            // The label uses the global credit name, not the value above.
            headerView.findViewById<TextView>(R.id.tvMineIndexUsableCredit).text =
                ResUtils.getString(
                    R.string.biz_mine_available_integral,
                    GlobalData.getInstance().credit
                )  //格式化可用积分
        } ?: let {
            headerView.findViewById<LinearLayout>(R.id.llMineIndexAvailableIntegral).visibility =
                View.GONE
        }
        //格式化显示总积分
        userStatisticsBean.creditTotal?.let {
            headerView.findViewById<LinearLayout>(R.id.llMineIndexTotalIntegral).visibility =
                View.VISIBLE
            headerView.findViewById<TextView>(R.id.tvMineIndexTotalIntegral).text =
                decimalFormat.format(it)

            headerView.findViewById<TextView>(R.id.tvMineIndexTotalCredit).text =
                ResUtils.getString(
                    R.string.biz_mine_total_integral,
                    GlobalData.getInstance().credit
                )  //格式化总积分
        } ?: let {
            headerView.findViewById<LinearLayout>(R.id.llMineIndexTotalIntegral).visibility =
                View.GONE
        }
        //显示TBC记录
        val isTbcCoinOpen = FunctionReleaseUtils.isReleaseFunction(FunctionName.TBC_COIN)
        val tbcCoin = userStatisticsBean.coinAmount
        // The coin row needs both the TBC coin switch and a non-null amount. The amount is shown
        // raw, without decimal formatting.
        if (isTbcCoinOpen && tbcCoin != null) {
            headerView.findViewById<LinearLayout>(R.id.llMineIndexTbcCoin).visibility =
                View.VISIBLE
            headerView.findViewById<TextView>(R.id.tvMineIndexTbcCoin).text =
                tbcCoin.toString()
        } else {
            headerView.findViewById<LinearLayout>(R.id.llMineIndexTbcCoin).visibility = View.GONE
        }
    }

    /**
     * Only a fresh sign-in (haveSign false) shows the popup and flips the button to signed. If the
     * user had already signed, nothing changes.
     */
    override fun saveSignResult(signInInfoBean: SignInInfoBean) {
        if (!signInInfoBean.haveSign) {
            MineSignInPopup(mContext, signInInfoBean)//弹出签到弹窗
                .showPopupWindow()
            //签到成功后更新签到按钮状态
            getUserHaveSignResult(true)
        }
    }

    override fun getUnreadCommunicationNoticeCountResult(count: Int) {
        unreadCommunicationNoticeCount = count
        updateMsgNoticeBadge()
    }

    override fun getUnreadAppNoticeCountResult(count: Int) {
        unreadAppNoticeCount = count
        updateMsgNoticeBadge()
    }

    override fun getUserHaveSignResult(haveSign: Boolean) {
        // The button becomes visible whichever state is set. The text and the selected flag always
        // change together, because the click handler reads the flag.
        headerView.findViewById<Button>(R.id.btnMineIndexSignIn).run {
            visibility = View.VISIBLE
            if (haveSign) {   //已签到，更改文字和选中状态
                text = getString(R.string.biz_mine_signed_in)
                this.isSelected = true
            } else {   //未签到，更改文字和选中状态
                text = getString(R.string.biz_mine_sign_in)
                this.isSelected = false
            }
        }
    }

    /**
     * 获取在线服务link回调
     */
    override fun getOnlineServiceLinkResult(link: String) {
        //跳转外链
        CC.obtainBuilder("biz_mine_provide")
            .setActionName("provide_action_mine_open_online_service")
            .setParamWithNoKey(link)
            .setContext(mContext)
            .build()
            .call()
    }

    override fun getGroupSsoListResult(groupList: List<GroupBean>?) {
        //当单位列表数据为空，应用标题展示，单位名称隐藏。否则 标题隐藏，单位名称展示
        val listIsEmpty = groupList.isNullOrEmpty()
        if (listIsEmpty) {  //空，显示app名
            requireView().findViewById<TextView>(R.id.tvMineIndexNormalTitle).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvMineIndexGroupName).visibility =
                View.GONE
        } else {  //非空，显示当前集团名
            requireView().findViewById<TextView>(R.id.tvMineIndexNormalTitle).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.tvMineIndexGroupName).visibility =
                View.VISIBLE

            //选择当前登录集团名字显示并初始化单位切换popup
            val loginCorp = groupList?.firstOrNull {
                it.corpCode == GlobalData.getInstance().userInfo?.corpCode
            }
            // If the login corp is not in the list, the group name stays visible with its previous
            // text and no popup is created.
            loginCorp?.let {
                requireView().findViewById<TextView>(R.id.tvMineIndexGroupName).text = it.corpName
                groupPopup = MineGroupPopup(mContext, groupList as MutableList<GroupBean>)
            }
        }
    }

    /**
     * 更新消息Badge显示
     */
    private fun updateMsgNoticeBadge() {
        // Both unread counts are summed, and the badge shows only a dot, never a number: -1 makes
        // QBadgeView draw a dot, and 0 hides it. For example, 0 app notices plus 3 communication
        // messages shows a dot.
        badgeMsgNotice
            .setBadgeNumber(if (unreadAppNoticeCount + unreadCommunicationNoticeCount > 0) -1 else 0)
    }

    override fun onSupportVisible() {
        super.onSupportVisible()

        // Reapplied on every return to visible so the status bar style is restored.
        initImmersionBar()

        //重新获取组件的用户数据和刷新消息通知显示
        mPresenter.getUserBaseInfo()
        mPresenter.getUnreadAppNoticeCount(this)
        // Without user info, an empty user id is sent.
        mPresenter.getUserStatisticsInfo(GlobalData.getInstance().userInfo?.userId ?: "")

        //初始化是否签到
        if (signInEnable && !headerView.findViewById<Button>(R.id.btnMineIndexSignIn).isSelected) {
            mPresenter.getUserHaveSign(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (communicationEnable) {
            //注销广播
            LocalBroadcastManager.getInstance(mContext)
                .unregisterReceiver(unreadCommunicationNoticeBroadcastReceiver)
        }
    }

    /**
     * One module entry; moduleType selects the filter rule and click target, and every field
     * defaults to an empty string.
     */
    data class LabelBean constructor(
        val moduleType: String = "",
        val appIcon: String = "",
        val name: String = ""
    )
}
