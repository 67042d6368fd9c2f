package com.evmeto.xl.douyutv.componet.upowner;

import static com.evmeto.xl.douyutv.ShowScreen.idle;
import static com.evmeto.xl.douyutv.ShowScreen.texts;
import com.evmeto.xl.douyutv.ShowScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;
import com.evmeto.xl.douyutv.AppTestRunner;
import com.evmeto.xl.douyutv.R;
import com.evmeto.xl.douyutv.manager.UserInfoManager;
import com.evmeto.xl.douyutv.service.QRLoginService;
import com.evmeto.xl.douyutv.widget.QrLoginDialog;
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
import org.robolectric.shadows.ShadowDialog;
import standin.api.ApiServer;

/** The author page's header with its follow state, its videos and its replays. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UpOwnerActivityTest {

    @Before
    public void setUp() {
        RxJavaPlugins.setComputationSchedulerHandler(s -> AndroidSchedulers.mainThread());
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // signed out, whatever an earlier test in this JVM did
        UserInfoManager.getInstance().clearUserInfo();
        ShowScreen.serveBind(QRLoginService.class);
    }

    @After
    public void tearDown() {
        UserInfoManager.getInstance().clearUserInfo();
        RxJavaPlugins.reset();
    }

    @Test
    public void headerRowsAndAFollowTheStandInRemembers() {
        UpOwnerActivity page = open("a1");
        assertEquals("小明", text(page, R.id.up_owner_name));
        assertEquals("关注", text(page, R.id.icon_add_text));
        String tabs = texts(page.findViewById(R.id.navigation_layout));
        assertTrue(tabs, tabs.contains("视频") && tabs.contains("直播回看") && tabs.contains("相关视频"));
        // the videos row lists the author's own videos, the replays row each show's replays
        String pages = texts(page.findViewById(R.id.horizontal_pager_recommend));
        assertTrue(pages, pages.contains("五杀集锦") && pages.contains("11月14日") && pages.contains("排位回放 上"));

        // signed out, following asks for the QR sign-in; once the stand-in confirms it, the follow goes through
        page.findViewById(R.id.up_owner_follow).performClick();
        idle(2000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(QrLoginDialog.class, dialog.getClass());
        ApiServer.confirmQrLogin(ApiServer.lastQrCode());
        idle(8000);
        assertTrue(UserInfoManager.getInstance().isLoggedIn());
        page.findViewById(R.id.up_owner_follow).performClick();
        idle(2000);
        assertEquals("已关注", text(page, R.id.icon_add_text));

        // the stand-in keeps it: the page opened again shows it, and unfollowing there takes it back
        UpOwnerActivity again = open("a1");
        assertEquals("已关注", text(again, R.id.icon_add_text));
        again.findViewById(R.id.up_owner_follow).performClick();
        idle(2000);
        assertEquals("关注", text(again, R.id.icon_add_text));
        // followed again, as the stand-in's data has it (and with it the author's room on 我的)
        again.findViewById(R.id.up_owner_follow).performClick();
        idle(2000);
    }

    /** Opens the page as the video player's author button does. */
    private static UpOwnerActivity open(String upId) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UpOwnerActivity.UpOwnerLauncher.launch(from, upId, 1);
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        UpOwnerActivity page = Robolectric.buildActivity(UpOwnerActivity.class, intent).setup().get();
        idle(4000);
        return page;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

}
