/*
 * Runs the app's tab screen end to end under Robolectric against a StubServer seeded with JSON,
 * while fake CC components stand in for other modules and record each call as "component/action".
 * The helpers open activities and keep their controllers for tearDown, drain the started-activity
 * queue, walk view trees for the texts shown, and find tab title views, web pages by their title,
 * and the latest dialog still showing. Each test must assign `server` with its own seed before
 * anything else, because tearDown stops it unconditionally. tearDown then destroys the screens,
 * unregisters the fakes, stops the session keep-alive, and clears GlobalData and preferences so
 * that tests stay independent.
 */
package com.galmetra.biz.index

import android.app.Activity
import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.*
import android.webkit.WebView
import android.widget.*
import androidx.viewpager2.widget.ViewPager2
import com.afollestad.materialdialogs.*
import com.afollestad.materialdialogs.actions.*
import com.billy.cc.core.component.*
import com.blankj.utilcode.util.ActivityUtils
import com.galmetra.android.defaults.uc.service.MaintainSessionCoroutine
import com.galmetra.android.defaults.uc.ui.LoginActivity
import com.galmetra.biz.index.ui.IndexTabActivity
import com.galmetra.biz.mine.ui.MineIndexFragment
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.bean.*
import com.galmetra.lib.base.constant.CommonConstant
import com.galmetra.lib.base.net.BizResultNullable
import com.galmetra.lib.base.utils.*
import com.galmetra.lib.base.web.TbcWebActivity
import com.galmetra.lib.jsbridge.BridgeWebView
import com.galmetra.stub.StubServer
import com.galmetra.test.TestServer
import com.google.gson.JsonParser
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import org.greenrobot.eventbus.EventBus
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.*
import razerdp.basepopup.BasePopupWindow
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class IndexTabActivityTest {
    /**
     * A `"tabs":[...]` JSON fragment with one APP entry per pair; each type doubles as its
     * wxIndexUrl, so a page's loaded URL starts with its type, as the RESOURCE check shows.
     */
    private val tabs = listOf("HOME" to "学习", "RESOURCE" to "资源中心", "NAVIGATION" to "专题", "MINE" to "我的")
        .joinToString(",", """"tabs":[""", "]") { """{"terminal":"APP","applicationResourceType":"${it.first}","templateName":"${it.second}","wxIndexUrl":"${it.first}"}""" }
    /**
     * One promotion popup, whose title appears in the promotion dialog and whose link opens the
     * web screen.
     */
    private val promo = """{"popups":[{"title":"新课","linkUrl":"http://h/new"}]}"""
    /**
     * The recorded call string of the login-intent check; tests count its occurrences in calls.
     */
    private val check = "biz_login/action_login_intent_check"
    private lateinit var server: StubServer
    private val calls = mutableListOf<String>()
    private val fakes = mutableListOf<IComponent>()
    private val screens = mutableListOf<ActivityController<*>>()

    /**
     * Replaces the "versions" setting with a single Android entry for appId dcco; force marks it
     * as a forced upgrade.
     */
    private fun version(v: String, force: Boolean = false) = server.setSetting("versions",
        JsonParser.parseString("""[{"appId":"dcco","terminal":"Android","version":"$v","url":"http://h/apk","forceUpgrade":$force}]"""))

    /**
     * Every test starts with success-answering fakes for these modules; a test may register
     * another biz_discover fake on top of them.
     */
    @Before
    fun setUp() {
        // other modules' components that the screen calls (biz_mine is the app's own)
        listOf("biz_task_provide", "biz_login", "biz_community_provide", "biz_discover").forEach { fake(it) { CCResult.success() } }
    }

    @After
    fun tearDown() {
        // Each opened screen is taken through pause, stop and destroy, so its receivers and timers
        // end with the test.
        screens.forEach { it.pause().stop().destroy() }
        fakes.forEach(CC::unregisterComponent)
        // The offline test launches the session keep-alive, and it would keep running otherwise.
        MaintainSessionCoroutine.stop()
        GlobalData.getInstance().apply { userInfo = null; appBaseInfo = null; cloudSetting = null; releasedFunctions = null; isAdminRole = false }
        TbcSPUtils.getSP().clear()
        server.stop()
    }

    /**
     * Records the call, sends the answer synchronously, and returns false, since the result has
     * already been sent.
     */
    private fun fake(name: String, answer: () -> CCResult) = object : IComponent {
        override fun getName() = name
        override fun onCall(cc: CC): Boolean {
            calls += "$name/${cc.actionName}"
            CC.sendCCResult(cc.callId, answer())
            return false
        }
    }.also { CC.registerComponent(it); fakes += it }

    /**
     * Runs the activity through create, start and resume, and keeps its controller for tearDown
     * and recreate.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent?): T =
        Robolectric.buildActivity(cls, intent).setup().also { screens += it }.get()

    /**
     * With a session id and a stored current user the screen opens signed in; the launcher test
     * leaves both unset and is sent to sign-in.
     */
    private fun signedIn(intent: Intent? = null): IndexTabActivity {
        GlobalData.getInstance().userInfo = UserInfoBean(sessionId = "s1")
        TbcSPUtils.getSP().put("CURRENTUSER", "{}")
        return open(IndexTabActivity::class.java, intent)
    }

    /**
     * Drains the started-activity queue up to the first intent for cls and drops those before it;
     * it returns null once the queue is empty.
     */
    private fun started(cls: Class<*>): Intent? = generateSequence { shadowOf(getApplication()).nextStartedActivity }
        .firstOrNull { it.component?.className == cls.name }

    /**
     * Pre-order walk, with the root first and then each child's subtree in order.
     */
    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Only TextViews currently shown are read; id 0 accepts any id.
     */
    private fun texts(root: View, id: Int = 0) = views(root).filter { it is TextView && it.isShown && (id == 0 || it.id == id) }
        .map { (it as TextView).text.toString() }

    /**
     * Two levels below the nav view sits the container holding one title view per tab, in tab
     * order.
     */
    private fun title(a: Activity, index: Int) =
        ((a.findViewById<ViewGroup>(R.id.navIndexTab).getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(index)

    private fun tabTitles(a: Activity) = texts(a.findViewById(R.id.navIndexTab), R.id.tvIndexNavName)

    /**
     * Null until a fragment's web title shows the given text, which makes it usable as an await
     * condition.
     */
    private fun page(a: IndexTabActivity, title: String) =
        a.supportFragmentManager.fragments.mapNotNull { it.view }.firstOrNull { title in texts(it, R.id.tvIndexWebTitle) }

    private fun View.click(id: Int) = findViewById<View>(id).performClick()

    private fun View.shows(id: Int) = findViewById<View>(id).isShown

    /**
     * A dismissed latest dialog reads as null.
     */
    private fun dialog(): android.app.Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    @Test
    fun launcherSignsInThenShowsServerTabs() {
        // Seed: one admin user in corp c1, whose corp releases COMMUNITY.
        server = TestServer.start("""{"users":[{"corpCode":"c1","userName":"alice","adminRole":true}],"corps":[{"corpCode":"c1","releasedFunctions":["COMMUNITY"]}],$tabs}""")
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(getApplication().packageName)
        // The launcher intent resolves to the tab screen, so this is the app's entry point.
        assertEquals(IndexTabActivity::class.java.name, getApplication().packageManager.resolveActivity(launcher, 0)!!.activityInfo.name)
        open(IndexTabActivity::class.java, launcher)
        // With no session, the tab screen starts sign-in.
        val login = open(LoginActivity::class.java, started(LoginActivity::class.java))
        // An empty user name only raises a toast.
        login.window.decorView.click(R.id.btnLogin)
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast())
        login.findViewById<EditText>(R.id.etLoginUserName).setText("alice")
        login.window.decorView.click(R.id.btnLogin)
        TestServer.await { login.isFinishing }
        val session = GlobalData.getInstance().userInfo.sessionId
        // a restart restores the sign-in: the user and the corp's settings
        GlobalData.getInstance().apply { userInfo = null; releasedFunctions = null; isAdminRole = false }
        getApplication().onCreate()
        assertEquals(session, GlobalData.getInstance().userInfo.sessionId)
        assertEquals(listOf("COMMUNITY"), GlobalData.getInstance().releasedFunctions)
        assertTrue(GlobalData.getInstance().isAdminRole)

        val main = open(IndexTabActivity::class.java, started(IndexTabActivity::class.java))
        // The titles follow the server's tab order.
        TestServer.await { tabTitles(main) == listOf("学习", "资源中心", "专题", "我的") && page(main, "专题") != null }
        // the mine tab is the page that biz_mine answers, titled as the tab
        TestServer.await { main.supportFragmentManager.fragments.any { it is MineIndexFragment && it.view != null } }
        assertEquals("我的", main.findViewById<TextView>(com.galmetra.biz.mine.R.id.tvMineIndexNormalTitle).text.toString())
        // The seed's tabs carry no icon, and the second tab shows the built-in resource icon.
        val icon = title(main, 1).findViewById<ImageView>(R.id.ivIndexNavIcon)
        assertEquals(R.mipmap.biz_index_ic_res_default, shadowOf(icon.drawable).createdFromResId)
        val url = shadowOf(page(main, "资源中心")!!.findViewById<WebView>(R.id.wvIndexWeb)).lastLoadedUrl
        // The page URL is the tab's wxIndexUrl plus the session id and corp code.
        assertTrue(url, url.contains("/RESOURCE?sessionId=$session&corpCode=c1"))
        // Tapping the second title switches the pager to page 1 and moves the selected state from
        // the first title to the second.
        title(main, 1).performClick()
        assertEquals(1, main.findViewById<ViewPager2>(R.id.vpIndexTab).currentItem)
        assertTrue(icon.isSelected && !title(main, 0).findViewById<View>(R.id.tvIndexNavName).isSelected)
        // the system recreates the screen (a rotation, a restore): its pages come back
        val again = screens.last().recreate().get() as IndexTabActivity
        TestServer.await { page(again, "专题") != null && again.supportFragmentManager.fragments.any { it is MineIndexFragment && it.view != null } }
        assertEquals("我的", again.findViewById<TextView>(com.galmetra.biz.mine.R.id.tvMineIndexNormalTitle).text.toString())
    }

    @Test
    fun popupsChainUpdateThenSignInThenPromotion() {
        server = TestServer.start(promo)
        // 1.0.1 brings the update dialog, while 1.0.0 in the next test does not.
        version("1.0.1")
        var signIn: BasePopupWindow? = null
        // The discover fake answers with a bare popup on the top activity, which the screen treats
        // as its sign-in popup.
        fake("biz_discover") {
            val top = ActivityUtils.getTopActivity()
            signIn = object : BasePopupWindow(top) {}.apply { setContentView(TextView(top)) }
            CCResult.successWithNoKey(BizResultNullable(signIn))
        }
        // Sign-in and auto-sign are both on, so the screen asks biz_discover for the popup.
        GlobalData.getInstance().cloudSetting = CloudSettingBean(sign = true, autoSign = true)
        val a = signedIn()
        TestServer.await { dialog() is MaterialDialog && signIn != null && !LoadingUtils.isShowing() }
        // an empty tab list gives the three default tabs
        assertEquals(listOf("首页", "资源", "我的"), tabTitles(a))
        // The sign-in popup waits while the update dialog is showing.
        assertFalse(signIn!!.isShowing)
        (dialog() as MaterialDialog).getActionButton(WhichButton.NEGATIVE).performClick()
        TestServer.await { signIn!!.isShowing && dialog() == null }
        // Dismissing the sign-in popup lets the promotion dialog follow.
        signIn!!.dismiss()
        TestServer.await { dialog() != null }
        val promoTitle = dialog()!!.findViewById<TextView>(R.id.tvPopularizeTitle)
        assertEquals("新课", promoTitle.text.toString())
        promoTitle.performClick()
        // The promotion's linkUrl is passed to the web screen as its url extra.
        assertEquals("http://h/new", started(TbcWebActivity::class.java)!!.getStringExtra("url"))
        // without biz_discover, which this program does not hold: the update dialog, then the promotion
        fakes.filter { it.name == "biz_discover" }.forEach(CC::unregisterComponent)
        dialog()?.dismiss()
        // A second screen, opened while the first remains, runs the chain again.
        signedIn()
        TestServer.await { dialog() is MaterialDialog }
        (dialog() as MaterialDialog).getActionButton(WhichButton.NEGATIVE).performClick()
        TestServer.await { dialog()?.findViewById<View>(R.id.tvPopularizeTitle) != null }
    }

    @Test
    fun updateDialogOnlyForNewerVersionAndLoginCheck() {
        server = TestServer.start(promo)
        // equal, older, malformed: no update dialog, so the promotion shows at once
        listOf("1.0.0", "0.9.9", "x.y").forEachIndexed { i, v ->
            version(v)
            // i = 0: type 2 with the flag false; i = 1: type 1 with the flag true; i = 2: type 1
            // with the flag false; only the first two call the check, hence 2 below.
            GlobalData.getInstance().appBaseInfo.loginCheckType = if (i == 0) 2 else 1
            ACache.getInstance().put(CommonConstant.C_USER_LOGIN_FLAG, i == 1)
            signedIn()
            TestServer.await { dialog() is MaterialDialog || dialog()?.findViewById<View>(R.id.tvPopularizeTitle) != null }
            assertFalse(v, dialog() is MaterialDialog)
            dialog()!!.dismiss()
        }
        // type 2 always checks; type 1 only after a WeChat sign-in
        assertEquals(2, calls.count { it == check })
        // A forced update has no decline button, and accepting it keeps the dialog up while
        // opening the APK URL.
        version("1.0.1", force = true)
        signedIn()
        TestServer.await { dialog() is MaterialDialog }
        val update = dialog() as MaterialDialog
        assertFalse(update.hasActionButton(WhichButton.NEGATIVE))
        update.getActionButton(WhichButton.POSITIVE).performClick()
        assertTrue(update.isShowing)
        assertEquals("http://h/apk", shadowOf(getApplication()).nextStartedActivity.dataString)
        // failed requests end quietly
        val errors = mutableListOf<Throwable>()
        // Catches errors that have no subscriber to take them; the list must stay empty.
        RxJavaPlugins.setErrorHandler { errors += it }
        listOf("mobile/getLatestAppVersion.do", "video/hideVideoInfo.do", "live/canEnableWatermark.do").forEach { server.route(it) { throw StubServer.Failure("E1", "down") } }
        // Request counts taken before this screen opens, so the await can wait for one more
        // request on each endpoint.
        val sent = listOf("live/canEnableWatermark.do", "video/hideVideoInfo.do", "csm/listPopUpInfo.do").map { server.received(it).size }
        signedIn()
        // The popup list is still requested even though the version request fails, so the chain
        // goes on past the failed update check.
        TestServer.await { listOf("live/canEnableWatermark.do", "video/hideVideoInfo.do", "csm/listPopUpInfo.do").map { server.received(it).size } == sent.map { it + 1 } }
        // Gives late failures time to arrive before the handler is removed.
        Thread.sleep(500)
        shadowOf(getMainLooper()).idle()
        RxJavaPlugins.reset()
        assertEquals(emptyList<Throwable>(), errors)
    }

    @Test
    fun webTabButtonsRefreshAndResetHome() {
        // Seed with tabs only; version 1.0.0 means no update dialog, and type 2 makes one login
        // check.
        server = TestServer.start("{$tabs}")
        version("1.0.0")
        GlobalData.getInstance().releasedFunctions = listOf("COMMUNITY")
        GlobalData.getInstance().appBaseInfo.loginCheckType = 2
        val a = signedIn()
        TestServer.await { page(a, "专题") != null }
        val home = page(a, "学习")!!
        val nav = page(a, "专题")!!
        // The four title-button taps on the home and resource pages make three component calls and
        // open the add menu.
        listOf(home, page(a, "资源中心")!!).forEach { p -> listOf(R.id.ivIndexWebTitleFun1, R.id.ivIndexWebTitleFun2).forEach { p.click(it) } }
        // the add menu holds the released functions only
        var menu: View? = null
        // The add menu is its own window, found among the window roots by its community entry.
        TestServer.await { WindowManagerGlobal.getInstance().windowViews.firstOrNull { texts(it, R.id.tvIndexAddCommunity).isNotEmpty() }.also { menu = it } != null }
        assertEquals(listOf("发动态"), texts(menu!!))
        views(menu!!).first { it.id == R.id.tvIndexAddCommunity }.performClick()
        assertEquals(listOf(check, "biz_task_provide/task_click_scan_provide", "biz_task_provide/task_click_search_provide",
            "biz_discover/discover_action_home_open_other_app_module_all", "biz_community_provide/community_intent_publish_provide"),
            calls)
        // The navigation tab page shows neither title button.
        assertFalse(nav.shows(R.id.ivIndexWebTitleFun1) || nav.shows(R.id.ivIndexWebTitleFun2))
        // refresh reloads the index page, or goes back to it from another page
        val web = home.findViewById<BridgeWebView>(R.id.wvIndexWeb)
        val index = shadowOf(web).lastLoadedUrl
        // The first refresh, on the index page, reloads it; after navigating away, the second
        // refresh loads the index URL again.
        home.click(R.id.ivIndexWebTitleRefresh)
        web.loadUrl("http://h/sub")
        home.click(R.id.ivIndexWebTitleRefresh)
        assertEquals(index, shadowOf(web).lastLoadedUrl)
        assertEquals(1, shadowOf(web).reloadInvocations)
        // the page asks for resetHomeTemplateType: the screen starts again, from settings
        (shadowOf(web).getJavascriptInterface(BridgeWebView.JS_INTERFACE) as BridgeWebView.JsInterface).callHandler("resetHomeTemplateType", "{}", null)
        shadowOf(getMainLooper()).idle()
        val relaunch = started(IndexTabActivity::class.java)!!
        // The new screen is started with FromSetting, and the old one finishes.
        assertTrue(relaunch.getBooleanExtra("FromSetting", false) && a.isFinishing)
        GlobalData.getInstance().releasedFunctions = null
        // Without released functions and with a failing tab request, the relaunched screen falls
        // back to the default tabs.
        server.route("csm/getUserTabListAndHomeData") { throw StubServer.Failure("E1", "down") }
        val b = signedIn(relaunch)
        TestServer.await { !LoadingUtils.isShowing() && page(b, "首页") != null }
        assertEquals(listOf("首页", "资源", "我的"), tabTitles(b))
        assertFalse(page(b, "首页")!!.shows(R.id.ivIndexWebTitleFun2))
        // from settings: no popups, no login check
        assertEquals(1, server.received("mobile/getLatestAppVersion.do").size)
        assertEquals(1, calls.count { it == check })
    }

    @Test
    fun offlineSessionOpensSignInOncePerBurstAndBackAsksToExit() {
        // An empty seed, so the session s1 is unknown to the server.
        server = TestServer.start("{}")
        version("1.0.0")
        val a = signedIn()
        // the keep-alive names a session that the server does not know
        MaintainSessionCoroutine.launchMaintainSession()
        TestServer.await { started(LoginActivity::class.java) != null }
        // The keep-alive sends the stored session id.
        assertEquals("s1", server.received("mobile/getServerTime.do")[0]["sessionId"].asString)
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The first offline start was already drained above; three more offline events in a burst
        // start sign-in only once.
        repeat(3) { EventBus.getDefault().post(EventUserOfflineReLogin()) }
        assertNotNull(started(LoginActivity::class.java))
        assertNull(started(LoginActivity::class.java))
        a.onBackPressed()
        val exit = dialog() as MaterialDialog
        assertTrue("确定要退出应用吗？" in texts(exit.window!!.decorView))
        exit.getActionButton(WhichButton.POSITIVE).performClick()
        assertTrue(a.isFinishing)
        // The biz_index component rejects an action name it does not know.
        assertEquals(CCResult.CODE_ERROR_UNSUPPORTED_ACTION_NAME, CC.obtainBuilder("biz_index").setActionName("x").build().call().code)
    }
}
