/*
 * Robolectric test of the Ali chapter list adapter. It feeds the adapter chapters and play records
 * parsed by Gson through updateRecordData, then inflates group and child rows directly against a
 * detached FrameLayout. A table of rows checks, per resource type, the icon, the time label and
 * the finished check. After that, changeStudyStatus and a row click are checked for the check
 * mark, the listener's item, the selected group and the name colours.
 */
package com.galmetra.android.defaults.els.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.els.domain.AliChapterInfo;
import com.galmetra.android.defaults.els.domain.AliVideoInfo;
import com.galmetra.android.defaults.els.domain.AliplayRecordInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ElsAliChapterListAdapterTest {
    /**
     * Chapter one counts minimum study time, so its video shows 30 s; chapter two doesn't, so its
     * video and audio show play time (600 s as 10分0秒, 90 s as 1分30秒). Its link still shows 45 s,
     * and its document, with neither value, shows nothing. Single quotes become double quotes to
     * form JSON.
     */
    private static final String CHAPTERS = ("[{'allowMinStudyTime':1,'resourceDTOS':[{'resourceType':'video','minStudyTime':30}]},"
            + "{'resourceDTOS':[{'resourceId':'r3','resourceType':'video','minStudyTime':30,'playTime':600},"
            + "{'resourceId':'r4','resourceType':'audio','minStudyTime':0,'playTime':90},{'resourceType':'url','minStudyTime':45},"
            + "{'resourceType':'document'}]}]").replace('\'', '"');
    /**
     * r3 is finished and r4 is not, so row (1, 0) is the only one that starts with the check
     * shown.
     */
    private static final String RECORDS = "[{\"resourceId\":\"r3\",\"confirmFinish\":1},{\"resourceId\":\"r4\",\"confirmFinish\":0}]";

    private final Activity activity = Robolectric.buildActivity(Activity.class).get();
    private final FrameLayout parent = new FrameLayout(activity);
    private final ElsAliChapterListAdapter adapter = new ElsAliChapterListAdapter(activity);

    /**
     * A null convert view inflates a new row on each call, so each read reflects the adapter's
     * current data.
     */
    private View view(int group, int child, int id) {
        return adapter.getChildView(group, child, false, null, parent).findViewById(id);
    }

    @Test
    public void rowsShowNumbersIconsTimesChecksAndSelection() {
        Gson gson = new Gson();
        adapter.updateRecordData(gson.fromJson(CHAPTERS, new TypeToken<List<AliChapterInfo>>() {}.getType()),
                gson.fromJson(RECORDS, new TypeToken<List<AliplayRecordInfo>>() {}.getType()));
        TextView number = adapter.getGroupView(1, true, null, parent).findViewById(R.id.els_parent_alichapter_number);
        // Group 1 is the second chapter.
        assertEquals("第二章:", number.getText().toString());

        int[][] rows = {{0, 0}, {1, 0}, {1, 1}, {1, 2}, {1, 3}};
        int[] icons = {R.drawable.alivc_sco_video, R.drawable.alivc_sco_video, R.drawable.alivc_sco_audio, R.drawable.alivc_sco_url, R.drawable.alivc_sco_document};
        // The minimum study time where the chapter counts it (links always), else the play time.
        String[] times = {"最短学习时长: 30秒", "视频时长: 10分0秒", "音频时长: 1分30秒", "最短学习时长: 45秒", ""};
        int[] checks = {View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE};
        for (int i = 0; i < rows.length; i++) {
            ImageView icon = (ImageView) view(rows[i][0], rows[i][1], R.id.els_child_alisco_selectstatus);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            assertEquals(times[i], ((TextView) view(rows[i][0], rows[i][1], R.id.els_child_alisco_study_time)).getText().toString());
            assertEquals(checks[i], view(rows[i][0], rows[i][1], R.id.els_child_alisco_ok).getVisibility());
        }
        // Marks row (0, 0) studied even though no record exists for it.
        adapter.changeStudyStatus(0, 0);
        assertEquals(View.VISIBLE, view(0, 0, R.id.els_child_alisco_ok).getVisibility());

        List<AliVideoInfo> clicked = new ArrayList<>();
        adapter.setOnScoItemClickListener(clicked::add);
        // Clicking (1, 1) hands its item, r4, to the listener, makes group 1 the selected group,
        // and turns that row's name red while (1, 0) keeps the normal colour.
        view(1, 1, R.id.els_child_alisco_layout).performClick();
        assertEquals("r4", clicked.get(0).getResourceId());
        assertEquals(1, adapter.getCurrentSelectGroupPosition());
        assertEquals(activity.getColor(R.color.exam_red_color), ((TextView) view(1, 1, R.id.els_child_alisco_name)).getCurrentTextColor());
        assertEquals(activity.getColor(R.color.app_content_text_color), ((TextView) view(1, 0, R.id.els_child_alisco_name)).getCurrentTextColor());
    }
}
