/*
 * Robolectric test of knowledge search results in SearchKmFragment against a stub server. search
 * adds a fragment for one keyword to a host activity and returns its list view. The test then
 * follows paging through the footer text, the detail url a row opens, how snapshot settings and
 * admin role choose the web type, and the empty state. tearDown resets every GlobalData value the
 * test sets.
 */
package com.galmetra.android.defaults.search.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.galmetra.android.defaults.R;
import com.galmetra.android.mc.comp.listview.TbcListView;
import com.galmetra.lib.base.GlobalData;
import com.galmetra.lib.base.bean.AppBaseInfoBean;
import com.galmetra.lib.base.bean.MobileAppBean;
import com.galmetra.lib.base.constant.WebBizConstant;
import com.galmetra.lib.base.web.TbcWebActivity;
import com.galmetra.stub.StubServer;
import com.galmetra.test.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SearchKmFragmentTest {
    private StubServer server;

    @After
    public void tearDown() {
        GlobalData.getInstance().setMobileApps(null);
        GlobalData.getInstance().setAppBaseInfo(null);
        GlobalData.getInstance().setAdminRole(false);
        server.stop();
    }

    private TbcListView search(FragmentActivity host, String keyword) {
        SearchKmFragment fragment = SearchKmFragment.newInstance(keyword);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView().findViewById(R.id.search_result_fragment_listview);
    }

    private static String footer(TbcListView list) {
        return list.footerView.getText().toString();
    }

    @Test
    public void listsResultsPageByPageAndOpensDetail() {
        // One entry does not match "java" and twelve do, so the results arrive as a page of ten
        // and then a page of two.
        StringBuilder seed = new StringBuilder("{\"knowledge\":[{\"knowledgeId\":\"x\",\"knowledgeName\":\"Excel\"}");
        for (int i = 1; i <= 12; i++) {
            seed.append(",{\"knowledgeId\":\"k").append(i).append("\",\"knowledgeName\":\"Java ").append(i).append("\",\"fileType\":\"pdf\"}");
        }
        server = TestServer.start(seed.append("]}").toString());
        // The km_user app's name, 知识库, is passed to the detail screen as its title.
        GlobalData.getInstance().setMobileApps(Collections.singletonList(new MobileAppBean("km_user", "知识库")));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TbcListView list = search(host, "java");
        TestServer.await(() -> list.getAdapter().getCount() == 11);   // 10 rows and the footer
        assertEquals("加载更多", footer(list));
        assertEquals("1", server.received("km/searchKnowledge.do").get(0).get("pageNo").getAsString());
        assertEquals("java", server.received("km/searchKnowledge.do").get(0).get("keyword").getAsString());

        // Showing the end of the list loads the next page.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        // A 20000px-high layout puts the footer on screen, which triggers the page 2 request. The
        // count then becomes 12 rows plus the footer, and the footer reads 没有更多了.
        list.layout(0, 0, 480, 20000);
        TestServer.await(() -> list.getAdapter().getCount() == 13);
        assertEquals("没有更多了", footer(list));
        assertEquals("2", server.received("km/searchKnowledge.do").get(1).get("pageNo").getAsString());
        // Laying out again after the last page has arrived must not request a third page.
        list.layout(0, 0, 480, 20000);
        assertEquals(2, server.received("km/searchKnowledge.do").size());

        // Position 11 is the twelfth result, Java 12, because the footer sits at 12.
        View row = list.getAdapter().getView(11, null, list);
        row.performClick();
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(TbcWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("知识库", web.getStringExtra("title"));
        // The detail url carries the row's knowledge id and file type, plus source=SEARCH.
        Uri url = Uri.parse(web.getStringExtra("url"));
        assertTrue(url.getPath().endsWith("/km/toKnowledgeView.do"));
        assertEquals("k12", url.getQueryParameter("knowledgeId"));
        assertEquals("pdf", url.getQueryParameter("fileType"));
        assertEquals("SEARCH", url.getQueryParameter("source"));
        assertNull(web.getSerializableExtra("webType"));

        AppBaseInfoBean info = new AppBaseInfoBean();
        // With this snapshot-forbid map the row opens in ANTI_SCREENCAST mode. Once admin role is
        // set, no web type is passed even though the map is the same.
        info.setSnapshotForbidMap(new AppBaseInfoBean.SnapshotForbidMapBean(false, true, false, false));
        GlobalData.getInstance().setAppBaseInfo(info);
        row.performClick();
        assertEquals(WebBizConstant.WebType.ANTI_SCREENCAST, shadowOf(host).getNextStartedActivity().getSerializableExtra("webType"));
        GlobalData.getInstance().setAdminRole(true);
        row.performClick();
        assertNull(shadowOf(host).getNextStartedActivity().getSerializableExtra("webType"));

        // A keyword without results shows the empty state.
        TbcListView none = search(host, "python");
        // A keyword with no match leaves only the footer, which reads 暂无数据.
        TestServer.await(() -> "暂无数据".equals(footer(none)));
        assertEquals(1, none.getAdapter().getCount());
    }
}
