package com.evmeto.xl.douyutv.contract;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import com.evmeto.xl.douyutv.widget.leanback_extends.widget.LoadMoreListener;
import com.evmeto.xl.douyutv.widget.leanback_extends.widget.VerticalLoadMoreGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

/** Job 7 (paging): the grid pages' grid asks once for the next page at its end, and again only when idle. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GridPagingTest {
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

        grid.loadMoreIfNeeded();
        grid.loadMoreIfNeeded();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(1, loads);

        grid.loadMoreIfNeeded();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals("no second page while the first is loading", 1, loads);

        grid.markIdle();
        grid.loadMoreIfNeeded();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(2, loads);
    }
}
