/*
 * Drives the search screens under Robolectric with a paused main looper and RxJava's computation
 * scheduler moved onto it, so the guesses' debounce runs only while a test idles the looper.
 * Keyboard keys are clicked by their label through press, which then idles 1.5 s, and guesses are
 * read from SearchGuessFragment's row adapter. The result screen is built from the intent that
 * clicking a guess starts, and its room card's click starts the player. Other tests check which
 * views can take focus, the shown fragment after recreation, and ScaleRecyclerView's drawing
 * order.
 */
package com.evmeto.xl.douyutv.componet.search;

import static com.evmeto.xl.douyutv.ShowScreen.idle;
import static com.evmeto.xl.douyutv.ShowScreen.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import com.evmeto.xl.douyutv.AppTestRunner;
import com.evmeto.xl.douyutv.R;
import com.evmeto.xl.douyutv.componet.rtmp.RtmpPlayerActivity;
import com.evmeto.xl.douyutv.componet.search.fragment.SearchGuessFragment;
import com.evmeto.xl.douyutv.componet.search.fragment.SearchHotFragment;
import com.evmeto.xl.douyutv.widget.ScaleRecyclerView;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.plugins.RxJavaPlugins;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** Search with the on-screen keyboard, its guesses, the results' tabs and what they open. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SearchTest {

    /**
     * Runs before each test, so every debounce waits on looper time that idle advances.
     */
    @Before
    public void timersOnTheMainLooper() {
        // the guesses wait out their debounce on RxJava's timer
        RxJavaPlugins.setComputationSchedulerHandler(s -> AndroidSchedulers.mainThread());
        // a TV: driven by keys, out of touch mode
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
    }

    @After
    public void reset() {
        // Takes the scheduler hook away so later tests get RxJava's own schedulers.
        RxJavaPlugins.reset();
    }

    @Test
    public void typedInitialsGuessNamesWhoseResultsOpenTheRoom() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Each key press idles 1.5 s, long enough for the debounce and the guess request.
        press(search, "X");
        press(search, "M");
        assertEquals("XM", text(search.findViewById(R.id.search_tv_content)));
        assertEquals(List.of("小明", "小明二号"), guesses(search));

        // Child 0 of the guess list is its first row, the first guess.
        View firstGuess = ((ViewGroup) search.findViewById(R.id.list_search_guess)).getChildAt(0);
        firstGuess.performClick();
        Intent results = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("小明", results.getStringExtra("keyword"));

        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, results).setup().get();
        // 3 s of looper time for the result requests to answer.
        idle(3000);
        RecyclerView anchors = result.findViewById(R.id.anchor_rv);
        RecyclerView lives = result.findViewById(R.id.live_rv);
        assertEquals(2, anchors.getAdapter().getItemCount());
        assertEquals(1, lives.getAdapter().getItemCount());
        assertTrue(texts(lives.getChildAt(0)).contains("峡谷排位上分"));
        // A fresh result screen marks only the all tab; the anchor, live and video icons are gone.
        assertEquals(List.of(View.VISIBLE, View.GONE, View.GONE, View.GONE), List.of(result.mAllIcon.getVisibility(), result.mAnchorIcon.getVisibility(), result.mLiveIcon.getVisibility(), result.mVideoIcon.getVisibility()));

        // the anchor tab lists the same two anchors
        result.findViewById(R.id.tv_2).requestFocus();
        // Focusing the anchor tab turns to its page; the wait lets its list load.
        idle(2000);
        assertEquals(2, ((RecyclerView) result.findViewById(R.id.searchResult_anchor_rv)).getAdapter().getItemCount());

        lives.getChildAt(0).performClick();
        Intent room = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RtmpPlayerActivity.class.getName(), room.getComponent().getClassName());
        // The key of the room extra is not read; the id is looked for in the extras' text.
        assertTrue(room.getExtras().toString().contains("1001"));
    }

    @Test
    public void unmatchedDigitAndEmptyKeywords() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        press(search, "V");
        // V alone matches no name, so the guess fragment shows its empty-data text.
        assertEquals("未获取到数据", text(fragment(search, SearchGuessFragment.class).requireView().findViewById(R.id.info_text)));

        // a room number that no name holds is still offered, as the only guess
        press(search, "清空");
        // Cleared first so the digits start a new keyword.
        press(search, "9");
        press(search, "9");
        assertEquals(List.of("99"), guesses(search));

        // an emptied keyword brings back the hint and the hot keywords
        press(search, "清空");
        assertEquals("输入直播间主播的首字母或全拼", text(search.findViewById(R.id.search_tv_content)));
        Fragment guess = fragment(search, SearchGuessFragment.class);
        assertTrue(guess.isHidden());
        // The guess list is emptied as well as hidden.
        assertEquals(0, ((SearchGuessFragment) guess).getGuessRowAdapter().size());
        assertTrue(!fragment(search, SearchHotFragment.class).isHidden());
        assertEquals(3, ((RecyclerView) search.findViewById(R.id.rv_hot_search)).getAdapter().getItemCount());
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the screen's own text sizes
    public void onlyTheSearchScreensViewsTakeFocusAndEveryHotKeywordShows() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Lets the hot keywords load before focus is counted.
        idle(1500);
        // the older app's search views in the shared layout stay out of reach
        ArrayList<View> own = search.findViewById(R.id.search_ll_keyboard).getFocusables(View.FOCUS_DOWN);
        own.addAll(search.findViewById(R.id.fragment_container_hot).getFocusables(View.FOCUS_DOWN));
        // Equal lists mean the window's focusables are exactly the keyboard's followed by the hot
        // list's, in that order, and nothing else.
        assertEquals(own, search.getWindow().getDecorView().getFocusables(View.FOCUS_DOWN));

        RecyclerView hot = search.findViewById(R.id.rv_hot_search);
        assertEquals(3, hot.getChildCount());
        // At least part of each of the three rows lies on the 960 by 540 screen.
        for (int i = 0; i < 3; i++) assertTrue(hot.getChildAt(i).getGlobalVisibleRect(new Rect()));
    }

    @Test
    public void aSearchScreenMadeAnewFromItsSavedStateShowsTheGuessesAlone() {
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        idle(1500);
        // a configuration change makes the screen anew from its saved state
        SearchActivity search = controller.recreate().get();
        idle(1500);
        press(search, "X");
        press(search, "M");
        // Exactly one of them may be shown, and it must be the guesses.
        List<Fragment> shown = new ArrayList<>();
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            if ((f instanceof SearchHotFragment || f instanceof SearchGuessFragment) && !f.isHidden()) shown.add(f);
        }
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof SearchGuessFragment);
        assertEquals(List.of("小明", "小明二号"), guesses(search));
    }

    @Test
    public void aScrolledResultListDrawsItsFocusedCardLast() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ScaleRecyclerView list = new ScaleRecyclerView(activity, null);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView card = new TextView(parent.getContext());
                card.setFocusable(true);
                // Cards 100 high in a list 300 high, so about three are attached at once.
                card.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(card) {};
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {}

            @Override
            public int getItemCount() {
                return 20;
            }
        });
        activity.setContentView(list, new ViewGroup.LayoutParams(100, 300));
        // After scrolling to position 10, child indexes no longer match adapter positions.
        list.scrollToPosition(10);
        idle(100);
        // Child 1 is the second attached card, between two neighbours.
        View focused = list.getChildAt(1);
        focused.requestFocus();
        // onDraw runs once on a bare canvas before the drawing order is read.
        list.onDraw(new Canvas());
        // The last index drawn must map to the focused card, so it is painted above its
        // neighbours.
        assertEquals(focused, list.getChildAt(list.getChildDrawingOrder(list.getChildCount() - 1)));
    }

    private static void press(Activity activity, String label) {
        ViewGroup keyboard = activity.findViewById(R.id.search_ll_keyboard);
        // An unknown label makes findText return null and the click throws.
        findText(keyboard, label).performClick();
        // 1.5 s for the debounce and any request the key starts.
        idle(1500);
    }

    private static List<String> guesses(FragmentActivity activity) {
        SearchGuessFragment guess = fragment(activity, SearchGuessFragment.class);
        List<String> words = new ArrayList<>();
        // Each adapter item is cast to String, so a row holding another type fails here.
        for (int i = 0; i < guess.getGuessRowAdapter().size(); i++) words.add((String) guess.getGuessRowAdapter().get(i));
        return words;
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // The first fragment of that type; a missing one fails the test with an AssertionError
        // naming it.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static View findText(View view, String text) {
        // Exact text match, root first, then children depth-first; null when no view holds the
        // text.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

}
