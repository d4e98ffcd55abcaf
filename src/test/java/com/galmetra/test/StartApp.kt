package com.galmetra.test

import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.EditText
import android.widget.TextView
import com.galmetra.android.defaults.R
import com.galmetra.lib.base.utils.LoadingUtils
import com.galmetra.stub.StubServer
import com.google.gson.JsonParser
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File

/**
 * The README's start command, not a test (its name keeps it out of `mvn test`): the backend
 * stand-in on the app's server setting, seeded from stubs/server/seed.json; the launcher intent;
 * sign-in as the seed's first user when asked; then the texts that the main screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    private val seed = "stubs/server/seed.json"

    @Test
    fun start() {
        val app = getApplication()
        val server = StubServer.startWithFile(Uri.parse(app.getString(R.string.app_server_url)).port, seed)
        println("Backend stand-in at ${server.url()} with $seed")
        try {
            val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
            val screens = mutableListOf<ActivityController<out Activity>>()
            var intent: Intent? = launcher
            while (intent != null) {
                // a screen started with CLEAR_TASK replaces the others; finished screens go away
                screens.filter { intent!!.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0 || it.get().isFinishing }
                    .forEach { screens -= it; it.pause().stop().destroy() }
                val cls = Class.forName(app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name).asSubclass(Activity::class.java)
                val screen = Robolectric.buildActivity(cls, intent).create().start().resume().also { screens += it }
                val activity = screen.get()
                // shown once its first data has come (the loading dialog is gone)
                TestServer.await { !LoadingUtils.isShowing() }
                screen.visible()
                println("Screen: ${cls.simpleName}")
                val name = activity.findViewById<EditText?>(R.id.etLoginUserName)
                if (name != null) {
                    val user = JsonParser.parseString(File(seed).readText()).asJsonObject["users"].asJsonArray[0].asJsonObject["userName"].asString
                    println("  signing in as $user")
                    name.setText(user)
                    activity.findViewById<View>(R.id.btnLogin).performClick()
                    TestServer.await { activity.isFinishing }
                }
                intent = nextScreen()
                if (intent == null) {
                    TestServer.await { server.received("csm/listPopUpInfo.do").isNotEmpty() }
                    repeat(20) { shadowOf(getMainLooper()).idle(); Thread.sleep(25) }
                    // the screen, then the windows (dialogs, popups) over it
                    (listOf(activity.window.decorView) + WindowManagerGlobal.getInstance().windowViews.filter {
                        generateSequence(it.context) { c -> (c as? ContextWrapper)?.baseContext }.any { c -> c === activity }
                    }).filter { it.isShown }.forEach { println("  shows: " + texts(it).joinToString(" | ")) }
                }
            }
        } finally {
            server.stop()
        }
    }

    /** The latest screen of the app's own that was asked for, if any (library screens are skipped). */
    private fun nextScreen(): Intent? = generateSequence { shadowOf(getApplication()).nextStartedActivity }
        .firstOrNull { it.component?.className?.startsWith("com.galmetra.") == true }

    /** Texts of the text views that are on screen, in layout order. */
    private fun texts(v: View): List<String> = when {
        !v.isShown || !v.getGlobalVisibleRect(Rect()) -> emptyList()
        v is TextView -> listOf(v.text.toString()).filter { it.isNotBlank() }
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
