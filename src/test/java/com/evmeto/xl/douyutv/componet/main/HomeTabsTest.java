/*
 * Robolectric UI tests that start the home activity, switch its pager to a page by index, wait for
 * served data to show, then click cards, boards or buttons and check which activity starts next
 * and with what extras. Setup and teardown go through a MainActivityTest instance. That instance
 * sends Rx computation work to the main looper, runs frames on the looper's clock, and closes
 * every home built through buildHome. Because the looper is paused, nothing arrives until it is
 * advanced, so each test polls with idleUntil before asserting. The private helpers walk the view
 * tree depth first to find a TextView by exact text, its clickable ancestor, or a view matching a
 * predicate.
 */
package com.evmeto.xl.douyutv.componet.main;

import static com.evmeto.xl.douyutv.componet.main.MainActivityTest.currentPage;
import static com.evmeto.xl.douyutv.componet.main.MainActivityTest.idleUntil;
import static com.evmeto.xl.douyutv.componet.main.MainActivityTest.mainFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.leanback.widget.HorizontalGridView;
import com.alibaba.fastjson.JSON;
import com.evmeto.lib.utils.KeyValueStore;
import com.evmeto.xl.douyutv.AppTestRunner;
import com.evmeto.xl.douyutv.R;
import com.evmeto.xl.douyutv.ShowScreen;
import com.evmeto.xl.douyutv.bean.LiveCate2Bean;
import com.evmeto.xl.douyutv.componet.cate.CateResultActivity;
import com.evmeto.xl.douyutv.componet.main.fragment.AllLiveFragment;
import com.evmeto.xl.douyutv.componet.main.fragment.FollowFragment;
import com.evmeto.xl.douyutv.componet.main.fragment.LiveCategoryFragment;
import com.evmeto.xl.douyutv.componet.main.fragment.WatchHistoryFragment;
import com.evmeto.xl.douyutv.manager.UserInfoManager;
import com.evmeto.xl.douyutv.manager.UserLiveHistoryManager;
import com.evmeto.xl.douyutv.componet.rtmp.RtmpPlayerActivity;
import com.evmeto.xl.douyutv.componet.upowner.UpOwnerActivity;
import com.evmeto.xl.douyutv.widget.BoardLayout;
import com.evmeto.xl.douyutv.widget.LiveHistoryRowView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** The home tabs: each page shows the stand-in's data and each choice opens its screen. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class HomeTabsTest {
    private final MainActivityTest home = new MainActivityTest();

    @Before
    public void setUp() {
        // Has to run before any activity is built: the scheduler, choreographer, touch mode and
        // sign-in service state it sets are all read as the home starts.
        home.framesOnTheLoopersClock();
    }

    @After
    public void tearDown() {
        // Destroys the homes recorded by buildHome and resets the Rx plugins, so the next test
        // does not start with an earlier home's pages still alive.
        home.reset();
    }

    /** The card that shows the text: its nearest view that takes clicks. */
    private static View card(View root, String text) {
        View v = text(root, text);
        // Climbs from the matched TextView through its parents until one has a click listener. The
        // result is null if the text is absent or no ancestor takes clicks, which idleUntil
        // conditions read as not shown yet.
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v;
    }

    private static View text(View root, String text) {
        // Depth first, first match wins; unlike texts(), hidden views match too, so a null result
        // means the text is nowhere in the tree.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (!(root instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            View found = text(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static View find(View v, java.util.function.Predicate<View> which) {
        // The view itself is tested before its children, so the root can match; the loop condition
        // ends at once for views that are not groups.
        if (which.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), which);
            if (found != null) return found;
        }
        return null;
    }

    private static Intent nextStarted() {
        // Each call removes one recorded intent and returns null when none is queued, so a test
        // reads it exactly once per click it checks.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void featuredAndAllLiveShowTheServedRoomsAndARoomOpensTheLivePlayer() throws Exception {
        MainActivity activity = MainActivityTest.startHome();
        View page = currentPage(activity).getView();
        // a room card of the "直播推荐" row: the served room 1001 with its audience
        idleUntil(() -> card(page, "12.5万") != null);
        assertNotNull(text(page, "直播推荐"));
        // card() climbs from the audience label 12.5万 to the whole room card, and that card is
        // what gets clicked.
        card(page, "12.5万").performClick();
        Intent player = nextStarted();
        assertEquals(RtmpPlayerActivity.class.getName(), player.getComponent().getClassName());
        // The key set is the failure message, so a mismatch shows which extras were passed; the
        // check only looks for 1001 anywhere in the Bundle's string form.
        assertTrue(String.valueOf(player.getExtras().keySet()), player.getExtras().toString().contains("1001"));

        // a hot category's board, shown (so the d-pad reaches it below the slider), opens the category's results
        View board = find(page, v -> v instanceof BoardLayout);
        // find returns the first BoardLayout in depth-first order; a height above zero shows it
        // was laid out, not merely inflated.
        assertTrue(board.getHeight() > 0);
        board.performClick();
        assertEquals(CateResultActivity.class.getName(), nextStarted().getComponent().getClassName());

        // 全部直播: every served room
        mainFragment(activity).selectPage(4, false);
        // Index 4 is 全部直播 in the tab order 历史, 分类, 我的, 精选推荐, 全部直播. The wait needs both the page
        // type and a served title, because the fragment resumes before its rooms arrive.
        idleUntil(() -> currentPage(activity) instanceof AllLiveFragment
                && text(currentPage(activity).getView(), "唱歌聊天") != null);
        assertNotNull(text(currentPage(activity).getView(), "新作首发通关"));
    }

    @Test
    public void categoriesShowTheServedGridAndACategoryOpensItsResults() throws Exception {
        MainActivity activity = MainActivityTest.startHome();
        // Index 1 is 分类 in the same tab order.
        mainFragment(activity).selectPage(1, false);
        idleUntil(() -> currentPage(activity) instanceof LiveCategoryFragment
                && card(currentPage(activity).getView(), "英雄联盟") != null);
        View page = currentPage(activity).getView();
        // a category row is as wide as the page (not as its header), its cards laid out in it
        assertEquals(page.getWidth(), find(page, v -> v instanceof HorizontalGridView).getWidth());
        // A height above zero shows the card was laid out inside its row.
        assertTrue(card(page, "英雄联盟").getHeight() > 0);
        card(page, "英雄联盟").performClick();
        Intent results = nextStarted();
        assertEquals(CateResultActivity.class.getName(), results.getComponent().getClassName());
        // The intent's first extra, whatever its key, is read as the chosen LiveCate2Bean; for
        // 英雄联盟 the served id is 101.
        LiveCate2Bean chosen = (LiveCate2Bean) results.getExtras().get(results.getExtras().keySet().iterator().next());
        assertEquals("101", chosen.getCate2Id());
    }

    /** The texts the page shows, in the order of its views. */
    private static java.util.List<String> texts(View root, java.util.List<String> out) {
        // Only shown TextViews count. Parents are visited before children, children in index
        // order, and the same list is filled through every recursive call.
        if (root instanceof TextView && root.isShown()) out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) texts(((ViewGroup) root).getChildAt(i), out);
        }
        return out;
    }

    @Test
    public void historyShowsTheRoomsWatchedNewestFirstAndClears() throws Exception {
        UserLiveHistoryManager history = new UserLiveHistoryManager();
        history.clearAll();
        // The one-second gap gives the two saves different times, so 1003 is the newer record.
        history.saveTime("1001");
        android.os.SystemClock.sleep(1000);
        history.saveTime("1003");
        // Both records are written before the home starts, so the history page reads them on its
        // first load.
        MainActivity activity = MainActivityTest.startHome();
        mainFragment(activity).selectPage(0, false);
        idleUntil(() -> currentPage(activity) instanceof WatchHistoryFragment
                && text(currentPage(activity).getView(), "峡谷排位上分") != null);
        java.util.List<String> shown = texts(currentPage(activity).getView(), new java.util.ArrayList<>());
        // Newest first means 1003's title 新作首发通关 precedes 1001's 峡谷排位上分; an indexOf of -1 fails
        // the first clause.
        assertTrue(shown.toString(), shown.indexOf("新作首发通关") >= 0
                && shown.indexOf("新作首发通关") < shown.indexOf("峡谷排位上分"));

        // clearing, as the page offers it: delete, then the confirm dialog's OK empties the store
        View page = currentPage(activity).getView();
        page.findViewById(R.id.tv_delete).performClick();
        // getLatestDialog returns the confirm dialog that the delete click just showed.
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.confirm_ok_btn).performClick();
        // Both the UI and the store are checked: the empty view shows, the grid is GONE, and the
        // manager reports no records.
        idleUntil(() -> page.findViewById(R.id.rl_no_history).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.histroy_gridview).getVisibility());
        assertTrue(!history.hasRecords());
    }

    @Test
    public void aRoomWatchedFromFeaturedIsInItsHistoryRowOnReturn() throws Exception {
        new UserLiveHistoryManager().clearAll();
        // buildHome rather than startHome, so the controller is kept for the lifecycle steps
        // below; it is still recorded for closing in tearDown.
        org.robolectric.android.controller.ActivityController<MainActivity> home = MainActivityTest.buildHome();
        idleUntil(() -> currentPage(home.get()) != null && find(currentPage(home.get()).getView(), v -> v instanceof LiveHistoryRowView) != null);
        // history is the grid inside the first LiveHistoryRowView. The test holds this same view
        // across the trip to the player, so it passes only if that grid updates.
        View history = find(currentPage(home.get()).getView(), v -> v instanceof LiveHistoryRowView).findViewById(R.id.gridview);
        idleUntil(() -> text(history, "您还没有历史观看记录") != null);
        assertNotNull(text(history, "您还没有历史观看记录"));
        // room 1001 played over the home (the room saves it to the watch history), then BACK to it
        home.pause().stop();
        // Home was paused and stopped on the line above, so restart and resume later replay a
        // return to it. start2 queues the player intent that nextStarted hands to buildActivity.
        RtmpPlayerActivity.launcher.start2(RuntimeEnvironment.getApplication(), "1001");
        org.robolectric.android.controller.ActivityController<RtmpPlayerActivity> room = Robolectric.buildActivity(RtmpPlayerActivity.class, nextStarted()).setup();
        // Waits for the player to save room 1001 before tearing it down.
        idleUntil(() -> new UserLiveHistoryManager().hasRecords());
        room.pause().stop().destroy();
        home.restart().resume();
        idleUntil(() -> text(history, "峡谷排位上分") != null);
        assertNotNull(text(history, "峡谷排位上分"));
    }

    /** Signs the stand-in's user in, starts home and shows 我的 with its followed rooms. */
    private static View followSignedIn() throws Exception {
        // A one-element array lets the anonymous callback set a flag the lambda reads. onError
        // leaves it false; idleUntil then gives up after 200 rounds, and the wait for the followed
        // rooms fails later.
        boolean[] signedIn = new boolean[1];
        UserInfoManager.getInstance().login("电视观众", "e10adc3949ba59abbe56e057f20f883e", new UserInfoManager.LoginCallback() {
            @Override public void onError(int errno, String msg) { }
            @Override public void onSuccess() { signedIn[0] = true; }
        });
        idleUntil(() -> signedIn[0]);
        MainActivity activity = MainActivityTest.startHome();
        // Index 2 is 我的.
        mainFragment(activity).selectPage(2, false);
        idleUntil(() -> currentPage(activity) instanceof FollowFragment
                && text(currentPage(activity).getView(), "英雄联盟复盘") != null);
        return currentPage(activity).getView();
    }

    @Test
    public void followSignedInShowsTheFollowedRooms() throws Exception {
        View page = followSignedIn();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_follow_is_login).getVisibility());
        assertNotNull(text(page, "峡谷排位上分"));
        assertNotNull(text(page, "英雄联盟复盘"));
    }

    @Test
    public void aFollowChangedInTheLiveRoomOrOnTheAuthorPageReloadsFollow() throws Exception {
        View page = followSignedIn();
        // 甜甜's live room: its settings follow her, and 我的 reloads with her room
        RtmpPlayerActivity.launcher.start2(RuntimeEnvironment.getApplication(), "1004");
        // Only the activity is kept, not its controller, so this player is never paused or
        // destroyed by the test.
        RtmpPlayerActivity room = Robolectric.buildActivity(RtmpPlayerActivity.class, nextStarted()).setup().get();
        idleUntil(room::isPlaying);
        // DPAD_CENTER brings up the room's settings; the follow item is clickable only once shown.
        MainActivityTest.press(room, KeyEvent.KEYCODE_DPAD_CENTER);
        idleUntil(() -> room.findViewById(R.id.item_anchor_follow).isShown());
        room.findViewById(R.id.item_anchor_follow).performClick();
        // The page from followSignedIn is polled, so the follow made in the room must reach that
        // already built 我的 page; room 1004 shows as 唱歌聊天.
        idleUntil(() -> text(page, "唱歌聊天") != null);
        assertNotNull(text(page, "唱歌聊天"));

        // her author page, from the room's avatar: unfollowing there takes her room off 我的
        room.findViewById(R.id.item_anchor_avatar).performClick();
        // A second of looper time lets the avatar click start the author page before its intent is
        // read.
        ShowScreen.idle(1000);
        UpOwnerActivity author = Robolectric.buildActivity(UpOwnerActivity.class, nextStarted()).setup().get();
        // The author page must first show 已关注, the state followed in the room, before the click
        // below unfollows.
        idleUntil(() -> "已关注".contentEquals(((TextView) author.findViewById(R.id.icon_add_text)).getText()));
        author.findViewById(R.id.up_owner_follow).performClick();
        idleUntil(() -> text(page, "唱歌聊天") == null);
        assertNull(text(page, "唱歌聊天"));
        // The other followed room stays, so only the one room was taken off.
        assertNotNull(text(page, "英雄联盟复盘"));
    }

    /** The action of the latest dot that the dot SDK took in for its next batch (DotUploadTest: the batches sent). */
    private static String lastDot() {
        // Reads the JSON under last_dot and returns its ac field; a missing or empty value returns
        // null instead of being parsed.
        String dot = KeyValueStore.getInstance("DYPointManager").getString("last_dot");
        return dot == null || dot.isEmpty() ? null : JSON.parseObject(dot).getString("ac");
    }

    @Test
    public void featuredFollowAndTheCategoryPagesReportTheirPageViews() throws Exception {
        MainActivity activity = MainActivityTest.startHome();
        // a page is reported once the user has stayed on it 3 s
        ShowScreen.idle(3000);
        // The three seconds above pass the stay threshold for the first page, 精选推荐.
        idleUntil(() -> "170K001".equals(lastDot()));
        assertEquals("170K001", lastDot());
        // 我的, then the category pages 英雄联盟 and 网游竞技: each reported as itself, not as the live page inside it
        for (String[] page : new String[][] {{"2", "170K002"}, {"5", "170K00101"}, {"6", "170K004"}}) {
            // Pairs of page index and expected action: 2 is 我的, and 5 and 6 are the tabs the
            // loop's comment names. After each selection, 3 s of idling passes the threshold
            // before lastDot is read.
            mainFragment(activity).selectPage(Integer.parseInt(page[0]), false);
            ShowScreen.idle(3000);
            idleUntil(() -> page[1].equals(lastDot()));
            assertEquals(page[1], lastDot());
        }
    }

    @Test
    public void followWithoutSignInShowsTheLoginPromptWhoseQrCodeSignsIn() throws Exception {
        MainActivity activity = MainActivityTest.startHome();
        mainFragment(activity).selectPage(2, false);
        // setUp cleared the user info, so the no-login panel shows and the signed-in one is GONE.
        idleUntil(() -> currentPage(activity) instanceof FollowFragment);
        Fragment follow = currentPage(activity);
        assertEquals(View.VISIBLE, follow.getView().findViewById(R.id.ll_follow_no_login).getVisibility());
        assertEquals(View.GONE, follow.getView().findViewById(R.id.ll_follow_is_login).getVisibility());

        // the phone scans the code shown: the page's sign-in reloads it with the followed rooms
        ImageView qr = follow.getView().findViewById(R.id.iv_login_qr_code);
        // The QR drawable appears once a code is fetched, and only then can ApiServer confirm the
        // last code it issued.
        idleUntil(() -> qr.getDrawable() != null);
        standin.api.ApiServer.confirmQrLogin(standin.api.ApiServer.lastQrCode());
        // Up to three rounds of idleUntil, each up to 200 frames, because sign-in plus reload can
        // take longer than one round; the loop stops as soon as the text shows.
        for (int i = 0; i < 3 && text(follow.getView(), "英雄联盟复盘") == null; i++) {
            idleUntil(() -> text(follow.getView(), "英雄联盟复盘") != null);
        }
        assertEquals(View.VISIBLE, follow.getView().findViewById(R.id.ll_follow_is_login).getVisibility());
        assertNotNull(text(follow.getView(), "峡谷排位上分"));
        // the header bar's orb no longer offers the sign-in
        TextView orbLabel = activity.findViewById(R.id.sb_user_info);
        // Passes if the label is hidden or shows any other text.
        assertFalse(orbLabel.isShown() && "登录领鱼丸".contentEquals(orbLabel.getText()));
    }
}
