package com.evmeto.xl.douyutv.activity;

import static com.evmeto.xl.douyutv.ShowScreen.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;
import com.evmeto.xl.douyutv.AppTestRunner;
import com.evmeto.xl.douyutv.R;
import com.evmeto.xl.douyutv.bean.LiveCate2Bean;
import com.evmeto.xl.douyutv.bean.VideoCate2Bean;
import com.evmeto.xl.douyutv.componet.rtmp.RtmpPlayerActivity;
import com.evmeto.xl.douyutv.componet.video.VodPlayerActivity;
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

/** The older generation's filter screen: a category's live rooms or videos, each opening its player. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FilterActivityTest {

    /**
     * Rx computation timers would otherwise fire on background threads outside the paused looper;
     * sending them to the main thread makes idle() step them in order with the rest of the screen.
     */
    @Before
    public void timersOnTheMainLooper() {
        RxJavaPlugins.setComputationSchedulerHandler(s -> AndroidSchedulers.mainThread());
    }

    @After
    public void reset() {
        // Drops the scheduler redirection so it does not carry into later test classes in the same
        // JVM.
        RxJavaPlugins.reset();
    }

    @Test
    public void liveFilterShowsTheCategorysRoomsThenItsVideos() {
        // The blank activity is only the context whose startActivity the launcher uses; the intent
        // it fires is picked up by open().
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LiveCate2Bean bean = new LiveCate2Bean();
        bean.setCate2Id("101");
        bean.setCate2Name("英雄联盟");
        FilterActivity.Companion.launchLive(from, bean);
        FilterActivity filter = open();
        assertEquals("网游竞技", text(filter, R.id.selected_cate1));
        assertEquals("英雄联盟", text(filter, R.id.selected_cate2));
        // the category's one live room (its other room is off air)
        RecyclerView grid = filter.findViewById(R.id.filter_grid);
        assertEquals(1, grid.getAdapter().getItemCount());
        // Clicks the inner card rather than the shadow frame that wraps it, since the frame is not
        // what opens the player.
        card(grid).performClick();
        assertStarted(RtmpPlayerActivity.class, "1001");

        // the third level's 视频 swaps the rooms for the category's videos
        View video = filter.findViewById(R.id.filter_video);
        // A key-down of DPAD_CENTER selects the third-level item as a remote would; a touch click
        // is not used on this path.
        video.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        // Gives the request for the category's videos time to answer before the labels and grid
        // are read again.
        idle(4000);
        assertEquals("视频", text(filter, R.id.selected_cate3));
        // The same grid object now holds the five videos that replaced the single room.
        assertEquals(5, grid.getAdapter().getItemCount());
        card(grid).performClick();
        assertStarted(VodPlayerActivity.class, "v");
    }

    @Test
    public void videoFilterShowsTheCategorysVideos() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        VideoCate2Bean bean = new VideoCate2Bean();
        bean.setCate1Id("1");
        bean.setCate2Id("102");
        bean.setCate2Name("王者荣耀");
        FilterActivity.Companion.launchVideo(from, bean);
        FilterActivity filter = open();
        assertEquals("王者荣耀", text(filter, R.id.selected_cate2));
        RecyclerView grid = filter.findViewById(R.id.filter_grid);
        assertEquals(1, grid.getAdapter().getItemCount());
        grid.getChildAt(0).performClick();
        assertStarted(VodPlayerActivity.class, "v2");
    }

    private static FilterActivity open() {
        // Building from the queued intent gives the activity exactly the extras that launchLive or
        // launchVideo put in.
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, intent).setup().get();
        idle(4000);
        return filter;
    }

    /** The first card, inside the shadow frame that the live filter's grid wraps it in. */
    private static View card(RecyclerView grid) {
        // Needs position 0 laid out, and the adapter must be a leanback ItemBridgeAdapter for the
        // cast to hold.
        return ((ItemBridgeAdapter.ViewHolder) grid.findViewHolderForAdapterPosition(0)).getViewHolder().view;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void assertStarted(Class<?> player, String id) {
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(player.getName(), started.getComponent().getClassName());
        // Matches the id anywhere in the Bundle's toString, so it proves the id is present but not
        // which key carries it.
        assertTrue(started.getExtras().toString().contains(id));
    }

}
