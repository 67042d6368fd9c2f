package com.evmeto.xl.douyutv.componet.user;

import com.evmeto.xl.douyutv.ShowScreen;
import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evmeto.xl.douyutv.AppTestRunner;
import com.evmeto.xl.douyutv.R;
import com.evmeto.xl.douyutv.service.QRLoginService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

import standin.api.ApiServer;

/**
 * User centre: the QR code comes from the stand-in, the service polls until the stand-in confirms,
 * then the user's panel shows.
 */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UserCenterQrLoginTest {

    @org.junit.After
    public void tearDown() {
        io.reactivex.plugins.RxJavaPlugins.reset();
    }

    @org.junit.Before
    public void setUp() {
        // The service polls on RxJava's timer, which follows the main looper's clock here as in the start.
        io.reactivex.plugins.RxJavaPlugins.setComputationSchedulerHandler(s -> io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        // signed out: an earlier test in this JVM may have signed the user in
        com.evmeto.xl.douyutv.manager.UserInfoManager.getInstance().clearUserInfo();
        ShowScreen.serveBind(QRLoginService.class);
    }

    @Test
    public void qrSignInShowsTheUserOnceConfirmed() {
        UserCenterActivity activity = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        idle(2000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_login_qr).getVisibility());

        ApiServer.confirmQrLogin(ApiServer.lastQrCode());
        idle(8000);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.user_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.no_login_qr).getVisibility());
        assertEquals("电视观众", ((TextView) activity.findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void qrSignInWorksAfterTheScreenIsPausedAndResumed() {
        org.robolectric.android.controller.ActivityController<UserCenterActivity> controller =
                Robolectric.buildActivity(UserCenterActivity.class).setup();
        idle(2000);
        controller.pause().stop().start().resume();
        idle(2000);

        ApiServer.confirmQrLogin(ApiServer.lastQrCode());
        idle(8000);

        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.user_layout).getVisibility());
    }

    private static void idle(long millis) {
        com.evmeto.xl.douyutv.ShowScreen.idle(millis, 500, 100);
    }
}
