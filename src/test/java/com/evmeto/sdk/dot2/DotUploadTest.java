/*
 * Checks how dots reach ApiServer under /fish3/app: in posts of ten from DotUploader, through the
 * timed flush, and never when BlacklistManager rejects them. posts() and pacs() parse each
 * recorded post's m field, which holds either a JSON array or a single object, and pull out action
 * or previous-action values. A failed post is checked not to be resent, and dots saved with
 * saveCache are read back from PrefsStore by a new uploader and cleared once sent.
 */
package com.evmeto.sdk.dot2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.utils.KeyValueStore;
import com.evmeto.xl.douyutv.AppTestRunner;
import com.evmeto.xl.douyutv.manager.DotConfigProvider;
import com.evmeto.xl.douyutv.manager.FragmentPvManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

import app.storage.PrefsStore;
import standin.api.ApiServer;

/** Dots reach the dot stand-in in batches of ten or with the timed flush, blacklisted ones never. */
@RunWith(AppTestRunner.class)
public class DotUploadTest {

    /**
     * One DotConfigProvider feeds both the uploader and its blacklist in uploader().
     */
    private final DotConfigProvider config = new DotConfigProvider();

    /** The actions (ac) of the dots posted so far whose action starts with prefix, a list per post. */
    private static List<List<String>> posts(String prefix) {
        List<List<String>> found = new ArrayList<>();
        for (Map<String, String> post : ApiServer.posted("/fish3/app")) {
            String m = post.get("m");
            List<String> acs = new ArrayList<>();
            // m holds either a JSON array of dots or one dot object; wrapping the object in a list
            // lets one loop handle both.
            for (Object dot : m.startsWith("[") ? JSON.parseArray(m) : List.of(JSON.parseObject(m))) {
                String ac = ((com.alibaba.fastjson.JSONObject) dot).getString("ac");
                if (ac.startsWith(prefix)) acs.add(ac);
            }
            // Posts with no matching dot are skipped, so each inner list is one post's matching
            // actions and the outer size counts posts.
            if (!acs.isEmpty()) found.add(acs);
        }
        return found;
    }

    private static List<List<String>> awaitPosts(String prefix, int count) throws InterruptedException {
        // Polls up to 100 times every 50 ms, about 5 s, then returns whatever has been posted.
        for (int i = 0; i < 100 && posts(prefix).size() < count; i++) Thread.sleep(50);
        return posts(prefix);
    }

    private DotUploader uploader() {
        return new DotUploader(config, new BlacklistManager(config));
    }

    private static Dot dot(String ac) {
        // Actions get a ".1.0" suffix, so dot("banned") has action banned.1.0, matching the keys
        // in the stored black list.
        return Dot.getDot(null, ac + ".1.0", null, "dev", "0", "v1", 1L);
    }

    /** The pac (previous action) of each posted dot whose action is ac. */
    private static List<String> pacs(String ac) {
        List<String> found = new ArrayList<>();
        for (Map<String, String> post : ApiServer.posted("/fish3/app")) {
            String m = post.get("m");
            for (Object o : m.startsWith("[") ? JSON.parseArray(m) : List.of(JSON.parseObject(m))) {
                com.alibaba.fastjson.JSONObject dot = (com.alibaba.fastjson.JSONObject) o;
                if (ac.equals(dot.getString("ac"))) found.add(dot.getString("pac"));
            }
        }
        return found;
    }

    @Test
    public void screenViewsGoOutWithTheFlushEachAfterThePageBefore() throws Exception {
        FragmentPvManager.Companion.getInstance().setFragment("MainRecommendFragment", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        FragmentPvManager.Companion.getInstance().setFragment("FollowFragment", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // what the timed flush does, until no batch is in flight
        for (int i = 0; i < 100 && !pacs("170K002").contains("170K001.2.1"); i++) {
            DotManager.getInstance().dispatchCacheFlush();
            Thread.sleep(50);
        }
        assertTrue(pacs("170K002").contains("170K001.2.1"));
    }

    @Test
    public void dotsGoOutTenAtATime() throws Exception {
        DotUploader uploader = uploader();
        // Nine dots stay below the batch size, so after 300 ms nothing with the batch prefix has
        // been posted.
        for (int i = 0; i < 9; i++) uploader.addDot(dot("batch" + i));
        Thread.sleep(300);
        assertTrue(posts("batch").isEmpty());
        // The tenth dot fills the batch, and exactly one post carrying all ten is expected.
        uploader.addDot(dot("batch9"));
        List<List<String>> posted = awaitPosts("batch", 1);
        assertEquals(1, posted.size());
        assertEquals(10, posted.get(0).size());
    }

    @Test
    public void aBlacklistedKeyIsDropped() {
        // Per the assertions below, the key stored with 0 is refused while the key stored with 1
        // and a key not listed are allowed.
        KeyValueStore.getInstance("DYPointManager").putString("black_list", "{\"banned.1.0\":0,\"half.1.0\":1}");
        // Built after the store is written, so the list it reads already holds both entries.
        BlacklistManager blacklist = new BlacklistManager(config);
        assertFalse(blacklist.isAllowed(dot("banned")));
        assertTrue(blacklist.isAllowed(dot("half")));
        assertTrue(blacklist.isAllowed(dot("other")));
    }

    @Test
    public void aFailedBatchIsNotResentButTheNextGoesOut() throws Exception {
        DotUploader uploader = uploader();
        // The next post answers 500, and the ten lost dots form the batch that meets that failure.
        ApiServer.failNext(500, "down");
        for (int i = 0; i < 10; i++) uploader.addDot(dot("lost" + i));
        // Gives the failed post time to finish before the next batch is filled.
        Thread.sleep(500);
        for (int i = 0; i < 10; i++) uploader.addDot(dot("next" + i));
        assertEquals(1, awaitPosts("next", 1).size());
        // No recorded post holds a lost dot, while the next ten go out as one post.
        assertTrue(posts("lost").isEmpty());
    }

    @Test
    public void dotsPendingOnLeavingAreKeptAndSentByTheNextFlush() throws Exception {
        DotUploader uploader = uploader();
        for (int i = 0; i < 3; i++) uploader.addDot(dot("kept" + i));
        // saveCache writes the three pending dots as a JSON array under new_dot_cache in
        // PrefsStore.
        uploader.saveCache();
        assertEquals(3, JSON.parseArray(new PrefsStore().getString("new_dot_cache")).size());
        DotUploader afterRestart = uploader();
        // A fresh uploader sends the saved dots in their saved order through flushCache, after
        // which the key holds an empty string.
        afterRestart.flushCache();
        assertEquals(List.of(List.of("kept0", "kept1", "kept2")), awaitPosts("kept", 1));
        assertEquals("", new PrefsStore().getString("new_dot_cache"));
    }

    @Test
    public void savedDotsGoOutWithTheTimedFlush() throws Exception {
        new PrefsStore().putString("new_dot_cache", JSON.toJSONString(List.of(dot("timed0"))));
        // Up to 170 waits of 100 ms, about 17 s, for the timed flush to pick up the saved dot,
        // since no flush is called here.
        for (int i = 0; i < 170 && posts("timed").isEmpty(); i++) Thread.sleep(100);
        assertEquals(List.of(List.of("timed0")), posts("timed"));
    }
}
