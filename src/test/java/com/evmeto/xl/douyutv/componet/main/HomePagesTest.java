package com.evmeto.xl.douyutv.componet.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.evmeto.lib.okserver.download.manager.DownloadManager;
import com.evmeto.xl.douyutv.AppTestRunner;
import com.evmeto.xl.douyutv.R;
import com.evmeto.xl.douyutv.componet.main.fragment.BoardDialogFragment;
import com.evmeto.xl.douyutv.componet.main.fragment.MainBeautyFaceFragment;
import com.evmeto.xl.douyutv.componet.main.fragment.MainFragment;
import com.evmeto.xl.douyutv.componet.main.fragment.MainCateLiveFragment;
import com.evmeto.xl.douyutv.componet.main.fragment.MainCatePrimaryFragment;
import com.evmeto.xl.douyutv.componet.main.fragment.MainCateSecondaryFragment;
import com.evmeto.xl.douyutv.componet.main.fragment.MainVideoFragment;
import com.evmeto.xl.douyutv.componet.rtmp.RtmpPlayerActivity;
import com.evmeto.xl.douyutv.widget.MoreCardLayout;
import com.evmeto.xl.douyutv.widget.PosterItemView;
import com.evmeto.xl.douyutv.widget.RoomCardView;
import com.evmeto.xl.douyutv.widget.TitledRowLayout;
import com.evmeto.xl.douyutv.widget.VideoCardView;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.plugins.RxJavaPlugins;
import java.util.function.Supplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowChoreographer;

/** The beauty page, the video page, the category rows' pages, focus and paging, on the stand-in's data. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class HomePagesTest {

    @Before
    public void timersOnTheMainLooper() {
        RxJavaPlugins.setComputationSchedulerHandler(s -> AndroidSchedulers.mainThread());
        // frames at 60 a second on the looper's clock: the home screen's frame sampler asks for every next one
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
    }

    @After
    public void reset() {
        MainActivityTest.closeHomes();
        RxJavaPlugins.reset();
    }

    /** Runs the main looper until the value is there, letting the stand-in's answers arrive. */
    private static <T> T idleFor(Supplier<T> value) throws InterruptedException {
        T found = value.get();
        for (int i = 0; i < 150 && (found == null || Boolean.FALSE.equals(found)); i++) {
            Thread.sleep(40);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            found = value.get();
        }
        return found;
    }

    private static View find(View v, java.util.function.Predicate<View> which) {
        if (which.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), which);
            if (found != null) return found;
        }
        return null;
    }

    private static View text(View root, String text) {
        return find(root, v -> v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText()));
    }

    /** The home screen with its page of the tab at `index`, chosen as the tab bar chooses it. */
    private static Fragment openTab(FragmentActivity home, int index) throws InterruptedException {
        MainFragment main = idleFor(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof MainFragment) return (MainFragment) f;
            return null;
        });
        androidx.viewpager.widget.ViewPager pager = idleFor(() -> home.findViewById(R.id.page_pager));
        // the tab is there: before the served tabs come, the pager has no page at this index
        assertTrue(idleFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > index));
        main.selectPage(index, false);
        return idleFor(() -> currentPage(home));
    }

    /** The page the home screen shows, once its view is there. */
    private static Fragment currentPage(FragmentActivity home) {
        androidx.viewpager.widget.ViewPager pager = home.findViewById(R.id.page_pager);
        Object page = pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return page instanceof Fragment && ((Fragment) page).getView() != null ? (Fragment) page : null;
    }

    @Test
    public void featuredFaceRowsMoreOpensTheBeautyPageWhoseRoomOpensTheLivePlayer() throws Exception {
        FragmentActivity home = MainActivityTest.buildHome().get();
        Fragment featured = openTab(home, 3);
        // a category row is as wide as the page and, once laid out, holds its cards whole, each as high as its cover:
        // no row or card is drawn over the next
        assertNotNull(idleFor(() -> find(featured.requireView(), v -> {
            View room = v instanceof TitledRowLayout ? find(v, c -> c instanceof RoomCardView) : null;
            if (room == null || v.getWidth() != featured.requireView().getWidth()
                    || room.findViewById(R.id.cover).getHeight() > room.getHeight()) return false;
            int[] rowAt = new int[2], roomAt = new int[2];
            v.getLocationInWindow(rowAt);
            room.getLocationInWindow(roomAt);
            return roomAt[1] >= rowAt[1] && roomAt[1] + room.getHeight() <= rowAt[1] + v.getHeight();
        })));
        // the 颜值 row's last card (the category rows' more cards read 更多 too), the page moved down row by row to it
        androidx.leanback.widget.BaseGridView rows = featured.requireView().findViewById(R.id.browse_grid);
        View more = idleFor(() -> {
            View card = find(featured.requireView(), v -> v instanceof MoreCardLayout && text(v, "更多") != null);
            if (card == null) rows.setSelectedPosition(rows.getSelectedPosition() + 1);
            return card;
        });
        more.performClick();
        // the served tab of the second-level category 颜值 (tab 9): its live rooms 1004 and 1007
        Fragment page = idleFor(() -> currentPage(home) instanceof MainBeautyFaceFragment ? currentPage(home) : null);
        assertNotNull(page);
        View room = idleFor(() -> text(page.requireView(), "5.6万")); // room 1004's audience
        assertNotNull(text(page.requireView(), "1.2万"));
        assertNull(text(page.requireView(), "9000")); // 娱乐天地's room 1005 is 音乐, not 颜值
        while (!(room instanceof PosterItemView)) room = (View) room.getParent();
        room.performClick();
        Intent player = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RtmpPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("1004", player.getStringExtra("RtmpPlayerActivity_RID"));
    }

    @Test
    public void videoPageShowsVideosAndItsAppBoardLaunchesOrOffersTheApp() throws Exception {
        FragmentActivity home = MainActivityTest.buildHome().get();
        Fragment page = openTab(home, 10);
        assertTrue(page instanceof MainVideoFragment);
        assertNotNull(idleFor(() -> text(page.requireView(), "热播视频")));
        assertNotNull(text(page.requireView(), "五杀集锦"));

        // not installed: the board dialog offers the app
        View board = page.requireView().findViewById(R.id.board_area);
        board.performClick();
        Fragment dialog = idleFor(() -> page.getChildFragmentManager().findFragmentByTag(BoardDialogFragment.Companion.getTag()));
        assertTrue(dialog instanceof BoardDialogFragment && ((BoardDialogFragment) dialog).isDialogShowing());
        // OK on its focused action downloads the stand-in's app and hands it to the installer
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        // the download folder and FileProvider's roots, not those that an earlier test's application left in their statics
        DownloadManager.getInstance().setDownloadDir(null);
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        assertEquals(R.id.actionText, idleFor(() -> ((BoardDialogFragment) dialog).requireDialog().getCurrentFocus()).getId());
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            ((BoardDialogFragment) dialog).requireDialog().dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_DPAD_CENTER));
        }
        Intent install = idleFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("application/vnd.android.package-archive", install.getType());

        // installed: AppLauncher starts it
        ComponentName other = new ComponentName("com.example.tvgame", "com.example.tvgame.Main");
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(other);
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(other,
                new IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        board.performClick();
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(other, started.getComponent());
    }

    @Test
    public void aNextPageOfFourVideosShowsAllFourInTwoRows() throws Exception {
        FragmentActivity home = MainActivityTest.buildHome().get();
        MainVideoFragment page = (MainVideoFragment) openTab(home, 10);
        assertNotNull(idleFor(() -> text(page.requireView(), "五杀集锦")));
        androidx.leanback.widget.VerticalGridView grid = page.getGridView();
        int rows = grid.getAdapter().getItemCount();
        java.util.List<com.evmeto.xl.douyutv.bean.VideoBean> videos = new java.util.ArrayList<>();
        for (String title : new String[] {"追加一", "追加二", "追加三", "追加四"}) {
            com.evmeto.xl.douyutv.bean.VideoBean video = new com.evmeto.xl.douyutv.bean.VideoBean();
            video.setHashId(title);
            video.setVideoTitle(title);
            videos.add(video);
        }
        // a page of three is one row, with no empty row after it
        page.onLoadMoreSuccess(videos.subList(0, 3));
        assertEquals(rows + 1, grid.getAdapter().getItemCount());
        page.onLoadMoreSuccess(videos);
        // a row of three, then the fourth in a short row of its own
        assertEquals(rows + 3, grid.getAdapter().getItemCount());
        grid.setSelectedPosition(rows + 2);
        View last = idleFor(() -> grid.findViewHolderForAdapterPosition(rows + 2) == null ? null : grid.findViewHolderForAdapterPosition(rows + 2).itemView);
        assertNotNull(idleFor(() -> text(last, "追加四")));
    }

    @Test
    public void categoryRowsShowThePrimaryPageForLevelOneAndTheSecondaryWithItsLivePageForOthers() throws Exception {
        FragmentActivity home = MainActivityTest.buildHome().get();
        // tab 5 is the hot second-level category 英雄联盟, tab 6 the first level 网游竞技
        Fragment secondary = openTab(home, 5);
        assertTrue(secondary instanceof MainCateSecondaryFragment);
        Fragment live = idleFor(() -> secondary.getChildFragmentManager().findFragmentById(R.id.cateContainer));
        assertTrue(live instanceof MainCateLiveFragment);
        assertNotNull(idleFor(() -> text(live.requireView(), "峡谷排位上分")));
        assertNull(text(live.requireView(), "加载中…")); // the loading view leaves once the rooms are in

        Fragment primary = openTab(home, 6);
        assertTrue(primary instanceof MainCatePrimaryFragment);
        assertNotNull(idleFor(() -> text(primary.requireView(), "王者荣耀")));
        Fragment primaryLive = idleFor(() -> primary.getChildFragmentManager().findFragmentById(R.id.id_layout_cate_main));
        assertTrue(primaryLive instanceof MainCateLiveFragment);
        assertNotNull(idleFor(() -> text(primaryLive.requireView(), "国服打野教学")));
    }

    @Test
    public void menuReloadsTheSecondaryCategoryPageWithOneLivePage() throws Exception {
        FragmentActivity home = MainActivityTest.buildHome().get();
        Fragment secondary = openTab(home, 5);
        Fragment live = idleFor(() -> secondary.getChildFragmentManager().findFragmentById(R.id.cateContainer));
        assertNotNull(idleFor(() -> text(live.requireView(), "峡谷排位上分")));
        // MENU reloads the pages: the category page shows its live page anew, the old one removed, not hidden
        Fragment main = secondary.getParentFragment();
        View frame = find(main.requireView(), v -> v instanceof androidx.leanback.widget.BrowseFrameLayout);
        frame.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        frame.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals(1, secondary.getChildFragmentManager().getFragments().size());
        Fragment reloaded = secondary.getChildFragmentManager().findFragmentById(R.id.cateContainer);
        assertNotNull(idleFor(() -> reloaded.getView() == null ? null : text(reloaded.requireView(), "峡谷排位上分")));
    }

    @Test
    public void focusZoomsAndBordersACardAndTheLastRowLoadsTheNextPage() throws Exception {
        FragmentActivity home = MainActivityTest.buildHome().get();
        MainVideoFragment page = (MainVideoFragment) openTab(home, 10);
        View card = idleFor(() -> find(page.requireView(), v -> v instanceof VideoCardView && v.isShown()));
        View item = (View) card.getParent(); // the row's item, which the focus highlight zooms
        assertTrue(card.requestFocus());
        assertEquals(1f, card.findViewById(R.id.border).getAlpha(), 0f);
        idleFor(() -> item.getScaleX() > 1f);
        assertTrue(item.getScaleX() > 1f);

        // down from the slider's last title leaves the slider for the video rows
        androidx.leanback.widget.VerticalGridView titles = page.requireView().findViewById(R.id.gridView);
        titles.requestFocus();
        titles.setSelectedPosition(titles.getAdapter().getItemCount() - 1);
        View lastTitle = idleFor(() -> titles.findFocus() != null
                && titles.getChildAdapterPosition(titles.getFocusedChild()) == titles.getAdapter().getItemCount() - 1 ? titles.findFocus() : null);
        assertTrue(lastTitle.focusSearch(View.FOCUS_DOWN) instanceof VideoCardView);

        androidx.leanback.widget.VerticalGridView grid = page.getGridView();
        int rows = grid.getAdapter().getItemCount();
        grid.setSelectedPosition(rows - 1);
        // the last row has cards to focus, as the d-pad needs to reach it (6 videos are two full rows, no empty third)
        assertNotNull(idleFor(() -> grid.findViewHolderForAdapterPosition(rows - 1) == null ? null
                : find(grid.findViewHolderForAdapterPosition(rows - 1).itemView, v -> v instanceof VideoCardView)));
        assertTrue(idleFor(() -> grid.getAdapter().getItemCount() > rows));
        // the next page is the first of the feed that load-more asks for, not the first page again
        grid.setSelectedPosition(rows);
        View next = idleFor(() -> grid.findViewHolderForAdapterPosition(rows) == null ? null : grid.findViewHolderForAdapterPosition(rows).itemView);
        assertNotNull(idleFor(() -> text(next, "排位回放 上")));
        assertNull(text(next, "五杀集锦"));
        // the next page after the last is empty: the list ends with its "all loaded" row
        grid.setSelectedPosition(grid.getAdapter().getItemCount() - 1);
        assertNotNull(idleFor(() -> text(page.requireView(), "已全部加载")));
    }
}
