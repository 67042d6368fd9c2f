package com.evmeto.xl.douyutv.dot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evmeto.xl.douyutv.AppTestRunner;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import standin.api.ApiServer;

/**
 * The older generation's dots: PointManager holds a dot until a batch of two is there, then posts
 * the batch to fish2 through DotService.
 */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class PointManagerTest {
    /** The answers a host application gives; the dots are sent as plain JSON. */
    private static final class Host implements DotInterface {
        public String getNetworkType() { return "wifi"; }
        public String getAppVersion() { return "v1"; }
        public String getDeviceId_2() { return "device"; }
        public String getDeviceCode() { return "code"; }
        public String getUserId_2() { return "user"; }
        public void saveEndQuitDot(Dot ed) { }
        public Dot getEndQuitDot() { return null; }
        public String getRoomId() { return "42"; }
        public String transformDotToJson(List<Dot> list) { return new Gson().toJson(list); }
        public String transformVideDotToJson(List<PlayerDot> list) { return ""; }
        public String getEncryptionVideoDotUrl() { return ""; }
        public String getEncryptionDotUrl() { return ""; }
    }

    @Test
    public void secondDotSendsTheBatchToFish2() throws InterruptedException {
        PointManager points = PointManager.getInstance();
        points.init(new Host(), false);
        int before = ApiServer.posted("/deliver/fish2").size();

        points.addDot("click_page_follow|page_home");
        Thread.sleep(300);
        assertEquals(before, ApiServer.posted("/deliver/fish2").size());

        points.addDot("init_page_my|page_my", PointManager.getExtString("tid", "7"));
        List<Map<String, String>> posts = ApiServer.posted("/deliver/fish2");
        for (int i = 0; i < 50 && posts.size() == before; i++) {
            Thread.sleep(100);
            posts = ApiServer.posted("/deliver/fish2");
        }
        assertEquals(before + 1, posts.size());
        Map<String, String> post = posts.get(before);
        assertEquals("2.0", post.get("v"));
        assertTrue(post.get("multi").contains("page_home"));
        assertTrue(post.get("multi").contains("\"tid\":\"7\""));
    }
}
