package com.evmeto.xl.douyutv.componet.cate;

import static com.evmeto.xl.douyutv.ShowScreen.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.leanback.widget.VerticalGridView;
import androidx.test.platform.app.InstrumentationRegistry;
import com.evmeto.xl.douyutv.AppTestRunner;
import com.evmeto.xl.douyutv.R;
import com.evmeto.xl.douyutv.bean.LiveBean;
import com.evmeto.xl.douyutv.bean.LiveCate2Bean;
import com.evmeto.xl.douyutv.bean.VideoModel;
import com.evmeto.xl.douyutv.componet.rtmp.RtmpPlayerActivity;
import com.evmeto.xl.douyutv.componet.video.VodPlayerActivity;
import com.evmeto.xl.douyutv.widget.leanback_extends.widget.VerticalLoadMoreGridView;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.plugins.RxJavaPlugins;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

/** A category's live rooms and videos, paged to their end, each opening its player. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CateResultActivityTest {

    @Before
    public void timersOnTheMainLooper() {
        // Rx timers would otherwise run off the paused looper, where idle() could not advance
        // them.
        RxJavaPlugins.setComputationSchedulerHandler(s -> AndroidSchedulers.mainThread());
        // driven by a remote, as a TV is: focus moves to the first card, whose selection pages
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
    }

    @After
    public void reset() {
        // Removes the scheduler redirection for the tests that follow.
        RxJavaPlugins.reset();
    }

    @Test
    public void liveAndVideoModesPageToTheEndAndOpenTheirPlayers() {
        CateResultActivity cate = open("101", "英雄联盟");
        assertEquals("英雄联盟", ((TextView) cate.findViewById(R.id.title_tv)).getText().toString());
        // the category's one live room; its selection asked for the next page, which was empty: the end
        assertEquals(1, cate.getContentAdapter().size());
        // The single room's name shows that the adapter holds category 101's room, not an empty or
        // placeholder entry.
        assertEquals("峡谷排位上分", ((LiveBean) cate.getContentAdapter().get(0)).getRoom_name());
        VerticalLoadMoreGridView content = cate.findViewById(R.id.content_gv);
        // True only after the second page came back empty; a non-empty page would have grown the
        // adapter instead.
        assertTrue(content.isLoadStateEnd());
        ((ViewGroup) content).getChildAt(0).performClick();
        // The click queues the room's player intent, read here from the application's
        // started-activity queue.
        Intent room = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RtmpPlayerActivity.class.getName(), room.getComponent().getClassName());
        // Only checks that 1001 appears somewhere in the extras' string form.
        assertTrue(room.getExtras().toString().contains("1001"));

        // video mode: the category's videos, newest choice of the served order
        ((VerticalGridView) cate.findViewById(R.id.type_gv)).setSelectedPosition(1);
        idle(4000);
        assertTrue(cate.getContentAdapter().size() >= 2);
        // The first video's hash id is kept so the player intent can be matched against it.
        String firstVideo = ((VideoModel.DataBean) cate.getContentAdapter().get(0)).getVideo().getHashId();
        content.getChildAt(0).performClick();
        Intent video = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VodPlayerActivity.class.getName(), video.getComponent().getClassName());
        assertTrue(video.getExtras().toString().contains(firstVideo));
    }

    @Test
    public void aCategoryWithoutRoomsSaysSo() {
        CateResultActivity cate = open("999", "空分类");
        assertEquals(0, cate.getContentAdapter().size());
        assertEquals("找不到相关直播~", ((TextView) cate.findViewById(R.id.info_tv)).getText().toString());
    }

    /** Opens the screen as the search results' category card does. */
    private static CateResultActivity open(String cate2Id, String name) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LiveCate2Bean bean = new LiveCate2Bean();
        bean.setCate2Id(cate2Id);
        bean.setCate2Name(name);
        CateResultActivity.Companion.startLive(from, bean);
        // Replaying the queued intent gives the activity the exact extras that startLive put in.
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CateResultActivity cate = Robolectric.buildActivity(CateResultActivity.class, intent).setup().get();
        // Four seconds covers the first page and the empty follow-up page that the first card's
        // selection requests.
        idle(4000);
        return cate;
    }

}
