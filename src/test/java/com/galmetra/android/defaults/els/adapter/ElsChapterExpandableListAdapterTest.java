/*
 * Robolectric test of the chapter adapter built with 'SCORM', false and a fragment freshly added
 * to a FragmentActivity, fed Gson-parsed chapter items through updateData. Rows are inflated
 * directly with getGroupView and getChildView, and text() reports any hidden view as 'gone' so
 * that hidden labels differ from empty ones. The test covers numbering, the finish check,
 * selection colour and icon state, the type icon, and the click arguments. It also checks how a
 * course with one chapter and one item hides numbers and the header, including a recycled header
 * view after new data arrives.
 */
package com.galmetra.android.defaults.els.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.els.domain.ElsCourseChapterItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ElsChapterExpandableListAdapterTest {
    /**
     * Chapter A has a1, with a video url and 'COMPLETED', and a2, with an empty scoInfo and
     * lower-case 'completed'; chapter B has one plain item, b1.
     */
    private static final String MANY = ("[{'resourceTitle':'A','children':[{'resourceTitle':'a1','scoInfo':{'videoUrl':'u'},'finishStatus':'COMPLETED'},"
            + "{'resourceTitle':'a2','scoInfo':{},'finishStatus':'completed'}]},{'resourceTitle':'B','children':[{'resourceTitle':'b1'}]}]").replace('\'', '"');
    private static final String ONE = "[{\"resourceTitle\":\"Only\",\"children\":[{\"resourceTitle\":\"x\"}]}]";

    private final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private final FrameLayout parent = new FrameLayout(host);

    private ElsChapterExpandableListAdapter adapter(String json) {
        Fragment fragment = new Fragment();
        // The fragment is attached to the host before the adapter is built around it.
        host.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        ElsChapterExpandableListAdapter adapter = new ElsChapterExpandableListAdapter("SCORM", false, fragment);
        adapter.updateData(new Gson().fromJson(json, new TypeToken<List<ElsCourseChapterItem>>() {}.getType()));
        return adapter;
    }

    private View child(ElsChapterExpandableListAdapter adapter, int group, int child, int id) {
        return adapter.getChildView(group, child, false, null, parent).findViewById(id);
    }

    private View group(ElsChapterExpandableListAdapter adapter, int group, int id) {
        return adapter.getGroupView(group, true, null, parent).findViewById(id);
    }

    private static String text(View view) {
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "gone";
    }

    @Test
    public void numbersSelectionChecksAndClicks() {
        ElsChapterExpandableListAdapter adapter = adapter(MANY);
        assertEquals("1、", text(group(adapter, 0, R.id.els_expandable_parent_chapter_number)));
        // Numbers are 1-based and join group and child: group 0, child 1 reads '1.2、'.
        assertEquals("1.2、", text(child(adapter, 0, 1, R.id.els_expandable_child_chapter_number)));
        // B's only item has a visible but empty number, unlike the single-item course below.
        assertEquals("", text(child(adapter, 1, 0, R.id.els_expandable_child_chapter_number)));
        // Only "COMPLETED" shows the check.
        assertEquals(View.VISIBLE, child(adapter, 0, 0, R.id.els_expandable_child_chapter_status).getVisibility());
        assertEquals(View.GONE, child(adapter, 0, 1, R.id.els_expandable_child_chapter_status).getVisibility());

        // The child position comes first, then the group, so this selects a2.
        adapter.setSelected(1, 0);
        TextView selected = (TextView) child(adapter, 0, 1, R.id.els_expandable_child_chapter_name);
        ImageView type = (ImageView) child(adapter, 0, 1, R.id.els_expandable_child_chapter_type);
        assertEquals(host.getColor(R.color.themeColor), selected.getCurrentTextColor());
        // a2, with no video url, gets the SCORM type icon and is marked selected; a1 keeps the
        // video icon and stays unselected.
        assertTrue(type.isSelected() && shadowOf(type.getDrawable()).getCreatedFromResId() == R.drawable.els_type_scorm);
        ImageView video = (ImageView) child(adapter, 0, 0, R.id.els_expandable_child_chapter_type);
        assertTrue(!video.isSelected() && shadowOf(video.getDrawable()).getCreatedFromResId() == R.drawable.els_type_video);
        assertEquals(host.getColor(R.color.app_content_text_color),
                ((TextView) child(adapter, 0, 0, R.id.els_expandable_child_chapter_name)).getCurrentTextColor());

        List<String> clicks = new ArrayList<>();
        // The listener receives the item, then its child position, then its group position.
        adapter.setOnScoItemClickListener((sco, childPosition, groupPosition) ->
                clicks.add(sco.getResourceTitle() + childPosition + groupPosition));
        child(adapter, 1, 0, R.id.els_expandable_child_chapter_layout).performClick();
        // Title 'b1', child 0 and group 1 concatenate to 'b101'.
        assertEquals("[b101]", clicks.toString());

        // One chapter with one item: no numbers and no chapter header.
        ElsChapterExpandableListAdapter one = adapter(ONE);
        assertEquals("gone", text(group(one, 0, R.id.els_expandable_parent_chapter_number)));
        assertEquals(View.GONE, group(one, 0, R.id.els_chapter_expandable_parent_item_layout).getVisibility());
        assertEquals("gone", text(child(one, 0, 0, R.id.els_expandable_child_chapter_number)));
        // Given a longer course, its reused row shows the chapter header again.
        View header = one.getGroupView(0, true, null, parent);
        one.updateData(new Gson().fromJson(MANY, new TypeToken<List<ElsCourseChapterItem>>() {}.getType()));
        assertEquals(View.VISIBLE, one.getGroupView(0, true, header, parent)
                .findViewById(R.id.els_chapter_expandable_parent_item_layout).getVisibility());
    }
}
