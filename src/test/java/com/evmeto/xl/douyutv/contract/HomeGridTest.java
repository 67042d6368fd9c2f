/*
 * Checks the leanback grid that VideoGridContract's presenter builds, without the app's own start:
 * the plain Application is set in Config. One test counts onLoadMore calls to show the grid asks
 * for only one page until markIdle is called. One focuses the first of two live-room cards and
 * compares the scale of the two cards. One adds a small BaseGridFragment to a FragmentActivity and
 * finds its grid inside the browse dock, holding the rooms it was given.
 */
package com.evmeto.xl.douyutv.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.ArrayObjectAdapter;

import app.image.ImageConfig;
import app.image.ImageLoader2;

import com.evmeto.tv.frame.mvp.BasePresenter;
import com.evmeto.xl.douyutv.R;
import com.evmeto.xl.douyutv.base.BaseGridFragment;
import com.evmeto.xl.douyutv.bean.LiveBean;

import com.evmeto.xl.douyutv.widget.leanback_extends.widget.LoadMoreListener;
import com.evmeto.xl.douyutv.widget.leanback_extends.widget.VerticalLoadMoreGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

/**
 * Focus and paging on the grid the grid pages build: VideoGridContract's presenter with
 * live room cards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeGridTest {
    /**
     * JUnit makes a new instance for each test, so the count starts at zero in every test.
     */
    private int loads;

    @Test
    public void endOfGridLoadsNextPageOncePerIdleState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoGridContract.Presenter presenter = new VideoGridContract.Presenter(4);
        presenter.setNumberOfColumns(4);
        VideoGridContract.Presenter.ViewHolder holder =
                (VideoGridContract.Presenter.ViewHolder) presenter.onCreateViewHolder(new FrameLayout(activity));
        VerticalLoadMoreGridView grid = holder.getGridView();
        activity.setContentView(grid);
        grid.setCanLoadMore(true);
        grid.setLoadMoreListener(new LoadMoreListener() {
            @Override public void onRefresh() { }
            @Override public void onLoadMore() { loads++; }
            @Override public void onLoadReset() { }
        });

        // The second call comes while the first load is still pending, so only one onLoadMore
        // runs.
        grid.loadMoreIfNeeded();
        grid.loadMoreIfNeeded();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(1, loads);

        grid.loadMoreIfNeeded();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals("no second page while the first is loading", 1, loads);

        // markIdle ends the loading state; only after it can loadMoreIfNeeded ask for another
        // page, raising the count to 2.
        grid.markIdle();
        grid.loadMoreIfNeeded();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(2, loads);
    }

    @Test
    public void focusedRoomCardZoomsAndTheOtherStaysPlain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The image loader is initialized before any room card is bound, because the cards are
        // built through LiveCardContract's presenter.
        ImageLoader2.Companion.init(activity.getApplication(), new ImageConfig.Builder().build());
        VideoGridContract.Presenter presenter = new VideoGridContract.Presenter(4);
        presenter.setNumberOfColumns(4);
        VideoGridContract.Presenter.ViewHolder holder =
                (VideoGridContract.Presenter.ViewHolder) presenter.onCreateViewHolder(new FrameLayout(activity));
        ArrayObjectAdapter rooms = new ArrayObjectAdapter(new LiveCardContract.Presenter());
        for (int i = 0; i < 2; i++) {
            LiveBean room = new LiveBean();
            room.setRoom_name("room " + i);
            rooms.add(room);
        }
        presenter.onBindViewHolder(holder, rooms);
        activity.setContentView(holder.view);
        // Idling lets the grid lay out, so that its first two children exist to be focused.
        shadowOf(Looper.getMainLooper()).idle();

        View first = holder.getGridView().getChildAt(0);
        View second = holder.getGridView().getChildAt(1);
        first.requestFocus();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(first.getScaleX() > 1f);
        // A delta of zero requires the unfocused card to keep a scale of exactly 1.
        assertEquals(1f, second.getScaleX(), 0f);
    }

    /** A grid page on the plain grid base, its rooms given before its view is made. */
    public static class RoomGridPage extends BaseGridFragment<BasePresenter<?>> {
        public RoomGridPage() {
            ArrayObjectAdapter rooms = new ArrayObjectAdapter(new LiveCardContract.Presenter());
            rooms.add(new LiveBean());
            rooms.add(new LiveBean());
            setMAdapter(rooms);
        }

        @Override
        protected void onFirstRowFocusChanged(boolean hasFocus) { }
    }

    @Test
    public void gridPageDocksItsGridWithItsRooms() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ImageLoader2.Companion.init(activity.getApplication(), new ImageConfig.Builder().build());
        FrameLayout root = new FrameLayout(activity);
        root.setId(View.generateViewId());
        activity.setContentView(root);
        // commitNow runs the transaction at once, so the fragment's view is in root before the
        // lookups below.
        activity.getSupportFragmentManager().beginTransaction().add(root.getId(), new RoomGridPage()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup dock = root.findViewById(R.id.browse_grid_dock);
        // The grid is expected as the dock's first child; its adapter should hold the two rooms
        // given in the constructor.
        VerticalLoadMoreGridView grid = (VerticalLoadMoreGridView) dock.getChildAt(0);
        assertEquals(2, grid.getAdapter().getItemCount());
    }
}
