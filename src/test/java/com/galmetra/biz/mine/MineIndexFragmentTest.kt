/*
 * Builds the "mine" page through the biz_mine CC component, adds it to a plain AppCompatActivity,
 * and runs it against a StubServer seeded with one user, that user's statistics, two corps,
 * notices and messages. In setUp, GlobalData fields and the language preference decide which
 * modules, rows and titles appear; tearDown clears them again. Two recording components capture
 * every action the page calls on them and each action's keyless param, which the assertions then
 * read. show() waits until the level and name from the server are shown, so later checks see
 * loaded data.
 */
package com.galmetra.biz.mine

import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.galmetra.biz.mine.mvp.model.bean.UserStatisticsBean
import com.galmetra.biz.mine.ui.MineIndexFragment
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.bean.MobileAppBean
import com.galmetra.lib.base.bean.UserInfoBean
import com.galmetra.lib.base.utils.TbcSPUtils
import com.galmetra.stub.StubServer
import com.galmetra.test.TestServer
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import q.rorbin.badgeview.QBadgeView

@RunWith(RobolectricTestRunner::class)
class MineIndexFragmentTest {
    /**
     * Written with single quotes and turned into JSON by the replace in setUp; allTime is in
     * milliseconds.
     */
    private val seed = """{'users':[{'userId':'u1','corpCode':'acme','userName':'张三','organizeName':'研发部'}],
        'statistics':[{'userId':'u1','levelNumber':3,'studyScore':12.345,'learnTime':2,'creditCanUse':5,'coinAmount':7,'allTime':1699963200000}],
        'groups':[{'userId':'u1','corpCode':'acme','corpName':'甲公司'},{'userId':'u1','corpCode':'beta','corpName':'乙公司','loginName':'zs2'}],
        'notices':[{'userId':'u1','read':true}],'messages':[{'userId':'u1'}],
        'corps':[{'corpCode':'acme','onlineServiceLink':'http://cs/acme'}]}"""
    private val g = GlobalData.getInstance()
    /** Actions called on the recording components, and each one's keyless param. */
    private val calls = mutableListOf<String>()
    private val params = mutableMapOf<String, Any?>()
    /**
     * The user-info update sent on load goes only into params, so calls holds just the actions
     * caused by taps.
     */
    private val recorders = listOf("biz_mine_provide", "name_course").map { name ->
        object : IComponent {
            override fun getName() = name
            override fun onCall(cc: CC): Boolean {
                if (cc.actionName != "mine_update_user_info_provide") calls += cc.actionName
                params[cc.actionName] = cc.getParamItemWithNoKey<Any>()
                CC.sendCCResult(cc.callId, CCResult.success())
                return false
            }
        }
    }
    private lateinit var server: StubServer
    private lateinit var controller: ActivityController<AppCompatActivity>
    private lateinit var f: MineIndexFragment

    @Before
    fun setUp() {
        server = TestServer.start(seed.replace('\'', '"'))
        g.userInfo = UserInfoBean(userId = "u1", corpCode = "acme")
        // These change the existing cloud setting object, which tearDown then sets to null.
        g.cloudSetting.sign = true
        g.cloudSetting.enableCreditLevel = true
        g.credit = "积分"
        g.coinName = "学币"
        // Released functions and held mobile apps decide which modules the component keeps.
        g.releasedFunctions = mutableListOf("TBC_COIN", "COMMUNICATION", "ONLINE_SERVICE", "LEARNING_FILE")
        g.mobileApps = mutableListOf(MobileAppBean("els_mobile_my_course"))
        TbcSPUtils.getSP().put("language", "zh_CN")
        recorders.forEach { CC.registerComponent(it) }
    }

    @After
    fun tearDown() {
        recorders.forEach { CC.unregisterComponent(it) }
        g.userInfo = null
        g.cloudSetting = null
        g.releasedFunctions = null
        g.mobileApps = null
        g.credit = ""
        g.coinName = ""
        TbcSPUtils.getSP().clear()
        server.stop()
    }

    /**
     * moduleList, when given, is single-quoted JSON converted the same way as the seed.
     */
    private fun page(moduleList: String? = null): MineIndexFragment = CC.obtainBuilder("biz_mine")
        .setActionName("mine_new_instance_mine_index_fragment")
        .setParams(listOfNotNull("templateName" to "我的", moduleList?.let { "moduleList" to it.replace('\'', '"') }).toMap())
        .build().call().dataItemWithNoKey as MineIndexFragment

    /**
     * The page's module types, without the "module_" prefix and joined by spaces.
     */
    private fun types(page: MineIndexFragment) = page.data.joinToString(" ") { it.moduleType.removePrefix("module_") }

    /** The page from the component, on an activity, once the user's data is in. */
    private fun show() {
        f = page()
        controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, f).commitNow()
        // Polled until the statistics and the user record have both arrived.
        TestServer.await { text(R.id.tvMineIndexLevel) == "Lv.3" && text(R.id.tvMineIndexUserName) == "张三" }
    }

    private fun <T : View> view(id: Int): T = f.requireView().findViewById(id)

    private fun text(id: Int) = f.requireView().findViewById<TextView?>(id)?.text?.toString()

    /**
     * True only when every id given is GONE.
     */
    private fun gone(vararg ids: Int) = ids.all { view<View>(it).visibility == View.GONE }

    /** Clicks the view showing the text in any window (page, popups). */
    private fun clickText(text: String) {
        // Depth-first search for the first shown TextView whose text matches exactly.
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text && v.isShown) v
        else (0 until ((v as? ViewGroup)?.childCount ?: 0)).firstNotNullOfOrNull { find((v as ViewGroup).getChildAt(it)) }
        // All window roots are read through WindowManagerGlobal's field and copied, so popups
        // count too and a click cannot change the list being walked.
        val roots = ReflectionHelpers.getField<List<View>>(WindowManagerGlobal.getInstance(), "mViews")
        roots.toList().firstNotNullOf { find(it) }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun componentFiltersTheModules() {
        // Defaults: the course app is held, the coin task and online service released, the language Chinese.
        assertEquals("course record cm collect offline_download publish_reply newbie_task cos", types(page()))
        TbcSPUtils.getSP().put("language", "en")
        g.mobileApps = null
        g.releasedFunctions = mutableListOf("WELFARE")
        // With English, no mobile apps and only WELFARE released, the six types come down to
        // "imall my_purchase"; with nothing released, to "imall".
        val all = listOf("course", "newbie_task", "cos", "language", "imall", "my_purchase").joinToString(",", "[", "]") { "{'moduleType':'module_$it'}" }
        assertEquals("imall my_purchase", types(page(all)))
        g.releasedFunctions = null
        assertEquals("imall", types(page(all)))
        assertEquals(CCResult.CODE_ERROR_UNSUPPORTED_ACTION_NAME, CC.obtainBuilder("biz_mine").setActionName("x").build().call().code)
    }

    @Test
    fun headerShowsUserStatisticsTipsAndBadge() {
        show()
        // The user's record replaces GlobalData's and goes to the other components as JSON.
        assertEquals("研发部 研发部", text(R.id.tvMineIndexOrganize) + " " + g.userInfo.organizeName)
        // The user record sent to the other components is JSON carrying the loaded name.
        val json = JsonParser.parseString(params["mine_update_user_info_provide"] as String).asJsonObject
        assertEquals("张三", json["userName"].asString)
        // One decimal; a null value hides its row; the coin amount raw, under the coin name.
        assertEquals("12.3 2.0 5.0 可用积分 学币 7", listOf(R.id.tvMineIndexCredits, R.id.tvMineIndexLearnPeriod, R.id.tvMineIndexAvailableIntegral,
            R.id.tvMineIndexUsableCredit, R.id.tvMineIndexTbcCoinName, R.id.tvMineIndexTbcCoin).joinToString(" ") { text(it)!! })
        // The seed has no finished-period or total-integral value, so both rows are hidden.
        assertTrue(gone(R.id.llMineIndexFinishPeriod, R.id.llMineIndexTotalIntegral))

        // The statistics click shows the seven tip pairs, black heading then grey body.
        view<View>(R.id.llMineIndexStatisticsLayout).performClick()
        val tips = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text as Spanned
        assertTrue(tips.startsWith("学分\n自2023-11-14起") && tips.contains("等级\n按总积分"))
        // Seven heading/body pairs give 14 color spans.
        assertEquals(14, tips.getSpans(0, tips.length, ForegroundColorSpan::class.java).size)

        // No level when it is -1 or levels are off.
        f.getUserStatisticsInfoResult(UserStatisticsBean(levelNumber = -1))
        assertTrue(gone(R.id.tvMineIndexLevel, R.id.llMineIndexCredits))
        g.cloudSetting.enableCreditLevel = false
        f.getUserStatisticsInfoResult(UserStatisticsBean(levelNumber = 3))
        assertTrue(gone(R.id.tvMineIndexLevel))

        // Badge: a dot while either count is above 0 (one unread message), none at 0.
        val notice = view<View>(R.id.ivMineIndexMsgNotice).parent as ViewGroup
        // The badge is the notice container's second child; -1 is the dot shown while the one
        // unread message counts.
        TestServer.await { (notice.getChildAt(1) as? QBadgeView)?.badgeNumber == -1 }
        val badge = notice.getChildAt(1) as QBadgeView
        // An unread-count broadcast carrying no count brings the badge to 0.
        LocalBroadcastManager.getInstance(f.requireContext()).sendBroadcast(Intent("unread_count_broadcast"))
        TestServer.await { badge.badgeNumber == 0 }
        server.table("notices").add(JsonParser.parseString("{\"userId\":\"u1\"}"))
        // Adding an unread notice and resuming the page reloads the counts, and the dot returns.
        controller.pause().resume()
        TestServer.await { badge.badgeNumber == -1 }
    }

    @Test
    fun signInAndCorpSwitch() {
        show()
        val sign = view<TextView>(R.id.btnMineIndexSignIn)
        TestServer.await { sign.isShown }
        assertEquals("签到", sign.text.toString())
        // Sign: stored on the server, the result popup, then the signed state; signed: the component.
        sign.performClick()
        TestServer.await { sign.isSelected }
        assertEquals("已签到", sign.text.toString())
        // The sign is stored as one row in the server's signs table.
        assertEquals(1, server.table("signs").size())
        // Tapping the result popup's text closes it.
        clickText("已累计签到1天")
        sign.performClick()
        // When already signed, a tap calls the notice action instead.
        assertEquals(listOf("mine_click_notice_provide"), calls)

        // The login corp's name stands for the title; its popup lists the corps, and another one goes to SSO.
        assertEquals("甲公司", text(R.id.tvMineIndexGroupName))
        assertTrue(gone(R.id.tvMineIndexNormalTitle))
        view<View>(R.id.tvMineIndexGroupName).performClick()
        clickText("乙公司")
        // The SSO URI carries the other corp's code and login name plus a timestamp.
        val uri = params["mine_sso_login_provide"] as String
        assertTrue(uri, uri.contains("/sso/login?corpCode=beta&loginName=zs2&timestamp="))
        // No corps: the title shows.
        f.getGroupSsoListResult(emptyList())
        assertEquals("我的", text(R.id.tvMineIndexNormalTitle).takeIf { view<View>(R.id.tvMineIndexNormalTitle).isShown })
    }

    @Test
    fun moduleClicksOpenTheirTargets() {
        show()
        val rv = view<RecyclerView>(R.id.rvBizMineIndexFragment)
        // Measured and laid out by hand so view holders exist for every row.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 4000)
        assertEquals(10, rv.adapter!!.itemCount)
        // Rows 1 to 9 are tapped; a tap that starts no activity yields null and is dropped.
        val opened = (1..9).mapNotNull { i ->
            val row = rv.findViewHolderForAdapterPosition(i)!!.itemView
            (if (i == 9) (row as ViewGroup).getChildAt(0) else row).performClick() // the footer sits in the footer row
            shadowOf(controller.get()).nextStartedActivity?.run {
                "${component!!.className.substringAfterLast('.')} ${getStringExtra("title")} ${getStringExtra("url")}"
            }
        }
        // The online service call carries the corp's link and arrives asynchronously.
        TestServer.await { params["provide_action_mine_open_online_service"] == "http://cs/acme" }
        assertEquals(listOf("action_course_intent_my_course_activity", "mine_click_collection_only_analytics_provide",
            "mine_click_offline_download_provide", "mine_click_release_and_reply_only_analytics_provide", "mine_click_novice_task_provide",
            "mine_click_system_settings_provide", "provide_action_mine_open_online_service"), calls)
        // The user has no session id, so the query has an empty sessionId.
        val query = "?sessionId=&corpCode=acme&language=zh_CN"
        assertEquals(listOf("TbcWebActivity 学习档案 http://127.0.0.1:8360/h5/learningFile$query",
            "TbcWebActivity 认证管理 http://127.0.0.1:8360/h5/certification$query",
            "MineCollectionsIndexActivity null null", "MineReleaseAndReplyActivity null null"), opened)
        // The learning file page off: the component instead.
        g.releasedFunctions = null
        // Row 2 is the learning file row, which without released functions calls the component.
        rv.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertTrue(calls.contains("mine_click_learning_files_provide"))
    }
}
