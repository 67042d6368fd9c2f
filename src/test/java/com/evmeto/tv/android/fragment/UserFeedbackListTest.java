/*
 * Tests focus on a TV-style list, using the feedback page's layout. list() inflates the page, fits
 * the given adapter to an ExactRecyclerView with a vertical ExactLinearLayoutManager in a 200x300
 * frame, and runs the main looper so rows exist before a test touches them. One test checks that
 * the focused entry draws over its neighbours. The other checks that focus moves down from a
 * button nested in the last shown row to the next adapter position.
 */
package com.evmeto.tv.android.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.evmeto.tv.android.R;
import com.evmeto.tv.android.adapter.FeedbackAdapter;
import com.evmeto.tv.android.bean.FeedbackBean;

import io.github.ralrora.tvfocusframe.widget.recycle.ExactRecyclerView;
import io.github.ralrora.tvfocusframe.widget.recycle.layoutmanager.ExactLinearLayoutManager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The old app's feedback page: its list of help entries, as its layout makes it, and moving the focus along it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserFeedbackListTest {

    private static ExactRecyclerView list(Activity activity, RecyclerView.Adapter<?> adapter) {
        activity.setContentView(R.layout.fragment_user_feedback);
        ExactRecyclerView list = activity.findViewById(R.id.recyclerView);
        list.setLayoutManager(new ExactLinearLayoutManager(activity, ExactLinearLayoutManager.VERTICAL));
        list.setAdapter(adapter);
        // With the 100-tall rows of the second test, three rows fill this height, so a ten-item
        // list has entries below the last shown one.
        list.setLayoutParams(new FrameLayout.LayoutParams(200, 300));
        // Idling the main looper lets the pending layout pass run; without it getChildAt would
        // find no rows.
        ShadowLooper.idleMainLooper();
        return list;
    }

    @Test
    public void theFocusedEntryDrawsOverItsNeighbours() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FeedbackAdapter adapter = new FeedbackAdapter(activity);
        adapter.setItems(Arrays.asList(new FeedbackBean("卡顿", ""), new FeedbackBean("黑屏", ""), new FeedbackBean("无声", "")));
        ExactRecyclerView list = list(activity, adapter);
        list.getChildAt(0).requestFocus();
        // getChildDrawingOrder at the last index gives the child drawn last, on top; 0 means the
        // focused first row was moved to the end of the drawing order.
        assertEquals(0, list.getChildDrawingOrder(list.getChildCount() - 1));
    }

    @Test
    public void downFromAButtonInsideTheLastShownEntryReachesTheNextEntry() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ExactRecyclerView list = list(activity, new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                FrameLayout entry = new FrameLayout(parent.getContext());
                entry.setLayoutParams(new RecyclerView.LayoutParams(200, 100));
                // The button, not the row frame, is what takes focus, so focus sits one level
                // inside the item.
                entry.addView(new Button(parent.getContext()), new FrameLayout.LayoutParams(200, 100));
                return new RecyclerView.ViewHolder(entry) {};
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {}

            @Override
            public int getItemCount() {
                // Ten rows in a 300-high list put rows beyond the visible three, so the row after
                // the last shown one is off screen when the search runs.
                return 10;
            }
        });
        View lastShown = list.getChildAt(list.getChildCount() - 1);
        View button = ((ViewGroup) lastShown).getChildAt(0);
        button.requestFocus();
        // The search starts from the nested button, so the list must resolve the next entry from a
        // row's descendant; findContainingItemView maps the result back to its row before the
        // positions are compared.
        View next = list.focusSearch(button, View.FOCUS_DOWN);
        assertEquals(list.getChildAdapterPosition(lastShown) + 1, list.getChildAdapterPosition(list.findContainingItemView(next)));
    }
}
