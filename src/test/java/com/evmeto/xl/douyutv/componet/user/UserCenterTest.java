/*
 * Drives UserCenterActivity through its sign-in, account and update flows against ApiServer's
 * canned answers, with the main looper paused so each test moves time forward itself through idle.
 * setUp routes RxJava's timers onto the main thread and signs the user out, and tearDown undoes
 * the routing, so every test starts signed out and its countdowns and polls advance only as far as
 * the test idles. Between steps the tests read toasts through lastToast, the fields through text,
 * and the dialogs through ShadowDialog's latest dialog. Sign-in state sits in the UserInfoManager
 * singleton, which outlives a single test.
 */
package com.evmeto.xl.douyutv.componet.user;

import com.evmeto.xl.douyutv.ShowScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeto.lib.utils.PermissionUtils;
import com.evmeto.xl.douyutv.AppTestRunner;
import com.evmeto.xl.douyutv.R;
import com.evmeto.xl.douyutv.base.TVApplication;
import com.evmeto.xl.douyutv.componet.SplashActivity;
import com.evmeto.xl.douyutv.framework.provider.AppDownloadProvider;
import com.evmeto.xl.douyutv.framework.service.DouyuDownService;
import com.evmeto.xl.douyutv.manager.UserInfoManager;
import com.evmeto.xl.douyutv.service.QRLoginService;
import com.evmeto.xl.douyutv.utils.ConfigStore;
import com.evmeto.xl.douyutv.widget.ConfirmDialog;
import com.evmeto.xl.douyutv.widget.LoadingDialog;
import com.evmeto.xl.douyutv.widget.VersionUpdateDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.plugins.RxJavaPlugins;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.api.ApiServer;

/**
 * User centre: phone sign-in with the checks of its fields and the stand-in's captcha; with the
 * splash's config, the daily sign, the gold count and logout; feedback; the update check and download.
 */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UserCenterTest {

    @Before
    public void setUp() {
        // Without this, the RxJava timers behind the resend countdown and the QR polling would run
        // on real background threads, and idling the paused main looper would not move them along.
        RxJavaPlugins.setComputationSchedulerHandler(s -> AndroidSchedulers.mainThread());
        // UserInfoManager is a singleton that keeps its state across tests in one JVM, so any test
        // that signed in would leak its user into the next test.
        UserInfoManager.getInstance().clearUserInfo();
        ApiServer.newDay();
        ShowScreen.serveBind(QRLoginService.class);
    }

    @After
    public void tearDown() {
        // Removes the scheduler routing so later test classes in the same JVM get RxJava's normal
        // schedulers.
        RxJavaPlugins.reset();
    }

    @Test
    public void phoneSignInChecksItsFieldsAndSignsInWithTheSentCaptcha() {
        // setup() runs the activity through create, start and resume, so its views and listeners
        // exist before the clicks below.
        UserCenterActivity activity = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        idle(1000);

        // An empty phone field is checked first, so clicking login with nothing typed gives the
        // enter-phone toast.
        activity.findViewById(R.id.tv_login).performClick();
        assertEquals("请输入手机号！", lastToast());
        // This number has ten digits, one short of "13800000000", so the send is refused as an
        // invalid number.
        type(activity, R.id.et_phone_num, "1380000000");
        activity.findViewById(R.id.tv_send_verify_code).performClick();
        assertEquals("手机号不合法!请重新输入！", lastToast());

        type(activity, R.id.et_phone_num, "13800000000");
        activity.findViewById(R.id.tv_send_verify_code).performClick();
        idle(1000);
        // The toast appears only after idling, because sending the captcha waits on ApiServer's
        // answer.
        assertEquals("验证码已发送！", lastToast());
        String captcha = ApiServer.lastCaptcha();
        assertNotNull(captcha);
        activity.findViewById(R.id.tv_login).performClick();
        assertEquals("请输入验证码！", lastToast());

        // This picks a code that is certain to differ from the one sent: if the sent code is
        // "000000" it types "111111", and otherwise it types "000000".
        type(activity, R.id.et_capture, captcha.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.tv_login).performClick();
        idle(1000);
        // The check uses contains rather than equals, so it only needs the wrong-captcha text to
        // appear somewhere in the toast.
        assertTrue(lastToast().contains("验证码错误"));
        assertFalse(UserInfoManager.getInstance().isLoggedIn());

        type(activity, R.id.et_capture, captcha);
        activity.findViewById(R.id.tv_login).performClick();
        idle(2000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.user_layout).getVisibility());
        assertEquals("电视观众", text(activity, R.id.user_name));
        // The fish-ball count shown comes from the signed-in user's data, which here is 2468.
        assertEquals("2468", text(activity, R.id.user_fishball));
    }

    @Test
    public void theStartSignsAnOlderVersionsUserInAgainAndKeepsNoPasswordHash() {
        // the older version's store: the user and the password hash, no long token
        RuntimeEnvironment.getApplication().getSharedPreferences("douyuTv", android.content.Context.MODE_PRIVATE).edit()
                .putString("uid", "3001").putString("nickname", "电视观众").putString("pwd", "e10adc3949ba59abbe56e057f20f883e").commit();
        ConfigStore.INSTANCE.putAppConfig("isChangeNew", false);
        // initAfterPermission is called directly instead of running the splash. With the old user,
        // password hash and isChangeNew false already stored, the assertions expect it to fetch a
        // long token and clear the stored pwd.
        TVApplication.getAppInstance().initAfterPermission();
        idle(2000);
        assertFalse(UserInfoManager.getInstance().getLongToken().isEmpty());
        assertEquals("", ConfigStore.INSTANCE.getUserConfig("pwd", ""));
    }

    @Test
    public void signingGivesTheFishBallsOnceAndLogoutAsksForANewQrCode() {
        // the splash keeps the served config: daily sign on, its reward
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.phoneStoragePermissions);
        // The permissions are granted first so the splash is not held at a permission request and
        // goes on to keep the served config that turns on the daily sign.
        Robolectric.buildActivity(SplashActivity.class).setup();
        idle(1000);
        UserCenterActivity activity = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        idle(1000);
        type(activity, R.id.et_phone_num, "13800000000");
        activity.findViewById(R.id.tv_send_verify_code).performClick();
        idle(1000);
        type(activity, R.id.et_capture, ApiServer.lastCaptcha());
        activity.findViewById(R.id.tv_login).performClick();
        idle(2000);

        TextView sign = activity.findViewById(R.id.sign_bt);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sign_layout).getVisibility());
        assertEquals("签到", sign.getText().toString());
        // Clicking adds the sign reward to the count, which goes from 2468 to 2478, so the reward
        // is 10.
        sign.performClick();
        idle(1000);
        assertEquals("签到成功", lastToast());
        assertEquals("今日已签到", sign.getText().toString());
        // A signed button stops taking focus, so the D-pad cannot select it again that day.
        assertFalse(sign.isFocusable());
        assertEquals("2478", text(activity, R.id.user_fishball));

        // The code shown before logout is saved so that it can be compared with the one asked for
        // after logout.
        String shownCode = ApiServer.lastQrCode();
        activity.findViewById(R.id.logout_bt).performClick();
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        // id_confirm is the dialog's accept button; logging out happens only after it is clicked.
        confirm.findViewById(R.id.id_confirm).performClick();
        idle(2000);
        assertFalse(UserInfoManager.getInstance().isLoggedIn());
        assertEquals(View.GONE, activity.findViewById(R.id.user_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_login_qr).getVisibility());
        assertNotEquals(shownCode, ApiServer.lastQrCode());
        // the sign-in stopped the resend countdown: a code can be sent again at once
        assertEquals("发送验证码", text(activity, R.id.tv_send_verify_code));
        assertTrue(activity.findViewById(R.id.tv_send_verify_code).isClickable());
    }

    @Test
    public void feedbackUploadsTheZippedLogsOnce() throws Exception {
        UserCenterActivity activity = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        // ApiServer keeps a record of posts that earlier tests may have added to, so the count is
        // compared against the size taken here.
        int before = ApiServer.posted("/api/log").size();
        com.evmeto.lib.dylog.DyLog.setLogEnabled(true);
        com.evmeto.lib.dylog.DyLog.info("Feedback", "a line to report");
        activity.findViewById(R.id.feedback_bt).performClick();
        // The second click comes straight after the first, so the test checks that a click during
        // an upload in progress adds no further upload.
        activity.findViewById(R.id.feedback_bt).performClick();
        // Waits up to 40 × 250 ms, which is 10 s of looper time, for the first upload to appear.
        for (int i = 0; i < 40 && ApiServer.posted("/api/log").size() == before; i++) idle(250);
        // An extra second gives a duplicate upload time to appear before the count is checked.
        idle(1000);

        List<Map<String, String>> uploads = ApiServer.posted("/api/log");
        assertEquals(before + 1, uploads.size());
        assertTrue(uploads.get(uploads.size() - 1).get("file").endsWith(".zip"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
    }

    @Test
    public void updateDownloadsTheNewerPackageForTheInstallerOrSaysItIsTheLatest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the download service, bound by its action, and the manifest's file provider, as Android has them
        ComponentName name = new ComponentName(app, DouyuDownService.class);
        Intent byAction = new Intent("com.evmeto.hd.air.downService.start").setPackage(app.getPackageName());
        // Robolectric does not resolve bindService by action on its own, so the action intent is
        // mapped to DouyuDownService's component and to the binder of a service created by hand.
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(byAction, name,
                Robolectric.buildService(DouyuDownService.class).create().get().onBind(byAction));
        // The provider is created from the manifest's provider info, so content URIs with its
        // authority resolve when the installer intent is built.
        Robolectric.buildContentProvider(AppDownloadProvider.class).create(app.getPackageManager()
                .getProviderInfo(new ComponentName(app, AppDownloadProvider.class), PackageManager.GET_META_DATA));

        UserCenterActivity activity = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        idle(1000);
        activity.findViewById(R.id.update_bt).performClick();
        idle(1000);
        // cancel closes the prompt; asking again brings it back
        android.app.Dialog prompt = ShadowDialog.getLatestDialog();
        // third_text is the prompt's cancel button.
        prompt.findViewById(R.id.third_text).performClick();
        assertFalse(prompt.isShowing());
        activity.findViewById(R.id.update_bt).performClick();
        idle(1000);
        VersionUpdateDialog dialog = (VersionUpdateDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("9.9.9", dialog.getVersion());
        // first_text starts the download. The loop that follows waits up to 10 s of looper time
        // for the install activity to be started.
        dialog.findViewById(R.id.first_text).performClick();
        Intent install = null;
        for (int i = 0; i < 40 && install == null; i++) {
            idle(250);
            install = Shadows.shadowOf(app).getNextStartedActivity();
        }
        assertFalse(dialog.isShowing());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.evmeto.xl.douyutv.AppDownloadProvider", install.getData().getAuthority());
        assertEquals("/files/app.apk", install.getData().getPath());
        assertEquals("stand-in package 9.9.9", new String(
                java.nio.file.Files.readAllBytes(new java.io.File(app.getFilesDir(), "app.apk").toPath()), StandardCharsets.UTF_8));

        PackageInfo installed = Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // The installed package's version is raised to match the offered 9.9.9, so the next check
        // answers that the app is already up to date.
        installed.versionCode = 999;
        installed.versionName = "9.9.9";
        activity.findViewById(R.id.update_bt).performClick();
        idle(1000);
        assertEquals("您的版本已是最新", lastToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // a forced update's offer: its cancel doesn't close it, BACK twice leaves the app
        ApiServer.failNext(200, "{\"error\":0,\"data\":{\"versionName\":\"10.0\",\"beForceUpdateAll\":\"1\"}}");
        // The next answer is the queued body above, so this check sees version 10.0 with
        // beForceUpdateAll "1".
        activity.findViewById(R.id.update_bt).performClick();
        idle(1000);
        VersionUpdateDialog forced = (VersionUpdateDialog) ShadowDialog.getLatestDialog();
        forced.findViewById(R.id.third_text).performClick();
        // The first BACK leaves the forced prompt open; only the second one closes it and finishes
        // the activity.
        forced.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(forced.isShowing());
        forced.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(forced.isShowing());
        assertTrue(activity.isFinishing());
    }

    /**
     * setText replaces the whole field, so typing again overwrites what was there before instead
     * of adding to it.
     */
    private static void type(UserCenterActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(UserCenterActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the last toast (the program's toasts carry their own view). */
    private static String lastToast() {
        // It returns null when no toast has been shown yet.
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        // The program's toasts carry their own layout, so the helper walks down through each first
        // child to the innermost view. If that view is not a TextView, or the toast has no view,
        // it falls back to Robolectric's text for the toast.
        View view = toast.getView();
        while (view instanceof ViewGroup) view = ((ViewGroup) view).getChildAt(0);
        return view instanceof TextView ? ((TextView) view).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    private static void idle(long millis) {
        com.evmeto.xl.douyutv.ShowScreen.idle(millis, 250, 100);
    }
}
