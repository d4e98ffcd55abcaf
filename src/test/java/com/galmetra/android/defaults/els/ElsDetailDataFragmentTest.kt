/*
 * Robolectric tests, drawn with native graphics, for a course-materials fragment and a
 * quality-name adapter, each hosted in a bare AppCompatActivity built for every test. The fragment
 * test adds the fragment hidden, shows it, and waits until every row has an icon. It then compares
 * each row's label and the centre-pixel colour that color() reads from its icon against the colour
 * of the expected drawable resource. Clicks are checked before and after setUnlockStatus(true),
 * and a final hide and show checks that the item count does not change.
 */
package com.galmetra.android.defaults.els

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galmetra.android.defaults.R
import com.galmetra.android.defaults.app.mapper.CourseReferenceListItem
import com.galmetra.android.defaults.app.mapper.TopQuality
import com.galmetra.android.defaults.els.adapter.ElsCapabilityAdapter
import com.galmetra.android.defaults.els.ui.ElsDetailDataFragment
import com.galmetra.lib.base.web.TbcWebActivity
import com.galmetra.test.TestServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // icons are told apart by their drawn colour
class ElsDetailDataFragmentTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /** The centre pixel's colour of a drawable (the last layer of a cross-fade) drawn at 24x24. */
    private fun color(d: Drawable?): Int? {
        // A cross-fade's last layer is the image it ends on; a null drawable yields null rather
        // than a colour.
        val top = (if (d is TransitionDrawable) d.getDrawable(d.numberOfLayers - 1) else d) ?: return null
        val bitmap = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888)
        top.setBounds(0, 0, 24, 24)
        // Bounds are set first because a drawable with empty bounds paints nothing; (12, 12) is
        // the centre of the 24x24 bitmap.
        top.draw(Canvas(bitmap))
        return bitmap.getPixel(12, 12)
    }

    private fun RecyclerView.rows() = (0 until childCount).map { getChildAt(it) as ViewGroup }

    @Test
    fun dataPageListsFilesOnceVisibleAndOpensThemWhenUnlocked() {
        val names = listOf("a.jpg", "b.docx", "c.ppt", "d.xlsx", "v1.2.pdf", "f.PDF", "readme")
        // Seven uploaded files plus one station link make eight items; each upload's id is 'id-'
        // plus its name, which the click later expects as the url extra.
        val data = (names.map { CourseReferenceListItem(it, "RESOURSEUPLOAD", "id-$it", "") } +
            CourseReferenceListItem("站点课程", "RESOURSESTATION", "http://x/s", "")).toMutableList()
        val f = ElsDetailDataFragment(data)
        // Hidden in the same commit, so the view and title exist but the list stays empty until
        // the fragment is shown.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, f).hide(f).commitNow()
        val rv = f.requireView().findViewById<RecyclerView>(R.id.rvElsDetailDataFragment)
        assertEquals("课程资料（8）", f.requireView().findViewById<TextView>(R.id.tvElsDetailDataFragmentTextView).text.toString())
        assertEquals(0, rv.adapter!!.itemCount) // not visible yet

        activity.supportFragmentManager.beginTransaction().show(f).commitNow()
        // Added after the fragment is shown; the count of 8 asserted at the end shows it never
        // enters the list.
        data.add(CourseReferenceListItem("late.pdf", "RESOURSEUPLOAD", "l", ""))
        // Icons arrive after layout, so the wait is on every row's first child holding a drawable,
        // not only on the row count.
        TestServer.await { rv.childCount == 8 && rv.rows().all { it.getChildAt(0) is ImageView && (it.getChildAt(0) as ImageView).drawable != null } }
        val icons = listOf(R.drawable.app_ic_picture, R.drawable.app_ic_word, R.drawable.app_ic_ppt, R.drawable.app_ic_excel,
            R.drawable.app_ic_pdf, R.drawable.app_ic_others, R.drawable.app_ic_others, R.drawable.app_ic_url_links)
        // Labels drop only the last extension ('v1.2.pdf' gives 'v1.2'); 'f.PDF' and 'readme' both
        // expect the 'others' icon, and the station link the link icon.
        assertEquals(listOf("a", "b", "c", "d", "v1.2", "f", "readme", "站点课程").zip(icons.map { color(activity.getDrawable(it)) }),
            rv.rows().map { row ->
                row.findViewById<TextView>(R.id.tvElsDetailDataFragmentItemView).text.toString() to
                    color(row.findViewById<ImageView>(R.id.ivElsDetailDataFragmentItemViewIcon).drawable)
            })

        // Rows open only once the course is unlocked: the web screen with the file's name and stored id.
        rv.getChildAt(4).performClick()
        // Row 4 is 'v1.2.pdf'; while the course is locked its click starts nothing.
        assertNull(shadowOf(activity).nextStartedActivity)
        f.setUnlockStatus(true)
        rv.getChildAt(4).performClick()
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(TbcWebActivity::class.java.name, web.component!!.className)
        // The title extra keeps the extension, and the url extra is the stored id.
        assertEquals("v1.2.pdf id-v1.2.pdf", web.getStringExtra("title") + " " + web.getStringExtra("url"))
        // Shown again later: still the list it first showed.
        activity.supportFragmentManager.beginTransaction().hide(f).commitNow()
        activity.supportFragmentManager.beginTransaction().show(f).commitNow()
        assertEquals(8, rv.adapter!!.itemCount)
    }

    @Test
    fun capabilityAdapterShowsQualityNamesInOrder() {
        val rv = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(rv)
        rv.adapter = ElsCapabilityAdapter(listOf(TopQuality("沟通"), TopQuality("领导力"), TopQuality("协作")))
        TestServer.await { rv.childCount == 3 }
        // Each row is the TextView itself, with no wrapping layout.
        assertEquals(listOf("沟通", "领导力", "协作"), (0..2).map { (rv.getChildAt(it) as TextView).text.toString() })
    }
}
