/*
 * Calls each of the index model's network methods against a StubServer and reads the first value
 * or error. Each method returns an Observable; await subscribes, turns an error into an
 * "error:"-prefixed message, and polls until something arrives. The requests recorded by the
 * server show what parameters each call sent. The second test empties the seed and reroutes one
 * endpoint to show how a missing list, an empty success and a server failure each reach the
 * subscriber.
 */
package com.galmetra.biz.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galmetra.biz.index.mvp.model.IndexTabModel;
import com.galmetra.biz.index.mvp.model.bean.AppVersionBean;
import com.galmetra.biz.index.mvp.model.bean.IndexTabBean;
import com.galmetra.biz.index.mvp.model.bean.PopUpInfoBean;
import com.galmetra.lib.base.GlobalData;
import com.galmetra.lib.base.bean.UserInfoBean;
import com.galmetra.lib.base.net.BizResultNullable;
import com.galmetra.stub.StubServer;
import com.galmetra.test.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;

@RunWith(RobolectricTestRunner.class)
public class IndexTabModelTest {
    /**
     * Three tabs, one of them for PC, so only the two APP tabs come back, in order.
     */
    private static final String SEED = "{"
            + "\"tabs\":[{\"terminal\":\"APP\",\"applicationResourceType\":\"HOME\",\"templateName\":\"首页\",\"wxIndexUrl\":\"h5/home\"},"
            + "{\"terminal\":\"PC\",\"applicationResourceType\":\"MINE\",\"templateName\":\"PC\",\"wxIndexUrl\":\"\"},"
            + "{\"terminal\":\"APP\",\"applicationResourceType\":\"MINE\",\"templateName\":\"我的\",\"wxIndexUrl\":\"\"}],"
            + "\"hideVideoInfo\":true,"
            + "\"corps\":[{\"corpCode\":\"acme\",\"liveWatermark\":true}],"
            + "\"versions\":[{\"appId\":\"dcco\",\"terminal\":\"Android\",\"version\":\"2.10.0\",\"url\":\"u2\"}],"
            + "\"popups\":[{\"title\":\"新课\",\"imageUrl\":\"i\",\"linkUrl\":\"l\"}]}";

    private StubServer server;

    @After
    public void tearDown() {
        GlobalData.getInstance().setUserInfo(null);
        if (server != null) server.stop();
    }

    /** Subscribes and waits for the value, or for the error's message (prefixed "error:"). */
    private static <T> Object await(Observable<T> observable) {
        List<Object> out = new ArrayList<>();
        // Only the first emission or error is read; an error becomes a string so a test can
        // compare it by its message.
        observable.subscribe(out::add, e -> out.add("error:" + e.getMessage()));
        // Polled, since results can arrive on another thread.
        TestServer.await(() -> !out.isEmpty());
        return out.get(0);
    }

    @Test
    public void fiveCallsAnswerFromTheServer() {
        server = TestServer.start(SEED);
        IndexTabModel model = new IndexTabModel();

        @SuppressWarnings("unchecked")
        List<IndexTabBean> tabs = (List<IndexTabBean>) await(model.getUserTabListAndHomeData());
        assertEquals(2, tabs.size());
        assertEquals("首页", tabs.get(0).getTemplateName());
        assertEquals("我的", tabs.get(1).getTemplateName());

        // The seed's hideVideoInfo true comes back as true.
        assertEquals(true, await(model.isShowEndless()));

        // With no user, an empty corpCode is sent and the answer is false; once a user in acme is
        // set, acme's watermark flag comes back.
        assertEquals(false, await(model.getEnableLiveWaterMark()));
        assertEquals("", server.received("live/canEnableWatermark.do").get(0).get("corpCode").getAsString());
        UserInfoBean user = new UserInfoBean();
        user.setCorpCode("acme");
        GlobalData.getInstance().setUserInfo(user);
        assertEquals(true, await(model.getEnableLiveWaterMark()));

        // The client version 2.9.0 is sent, and the seeded 2.10.0 entry is returned.
        AppVersionBean version = (AppVersionBean) await(model.getLatestAppVersion("dcco", "Android", "2.9.0"));
        assertEquals("2.10.0", version.getVersion());
        assertEquals("2.9.0", server.received("mobile/getLatestAppVersion.do").get(0).get("clientVersion").getAsString());

        @SuppressWarnings("unchecked")
        BizResultNullable<List<PopUpInfoBean>> popups = (BizResultNullable<List<PopUpInfoBean>>) await(model.getPopUpInfo());
        assertEquals("新课", popups.getValue().get(0).getTitle());
    }

    @Test
    public void missingListsAndServerErrors() {
        // Empty seed: no tabs, no popups.
        server = TestServer.start("{}");
        IndexTabModel model = new IndexTabModel();
        // No pop-up list: still a result, holding null.
        assertNull(((BizResultNullable<?>) await(model.getPopUpInfo())).getValue());
        // A success without data reaches the subscriber as an error.
        server.route("csm/getUserTabListAndHomeData", req -> null);
        assertTrue(String.valueOf(await(model.getUserTabListAndHomeData())).startsWith("error:"));
        // A server error answer carries its message to the subscriber.
        server.route("csm/getUserTabListAndHomeData", req -> {
            throw new StubServer.Failure("E1", "服务器错误");
        });
        assertEquals("error:服务器错误", await(model.getUserTabListAndHomeData()));
    }
}
