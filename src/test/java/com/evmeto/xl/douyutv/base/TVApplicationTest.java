package com.evmeto.xl.douyutv.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.Looper;
import app.global.AppHolder;
import app.image.ImageLoader2;
import com.evmeto.lib.foreback.ForebackManager;
import com.evmeto.lib.utils.ClientIdHolder;
import com.evmeto.sdk.dot2.DotManager;
import com.evmeto.tv.frame.net.NetManager;
import com.evmeto.xl.douyutv.AppTestRunner;
import com.evmeto.xl.douyutv.ShowScreen;
import com.evmeto.xl.douyutv.bean.QrCodeBean;
import com.evmeto.xl.douyutv.bean.SsoTokenBean;
import com.evmeto.xl.douyutv.componet.search.SearchActivity;
import com.evmeto.xl.douyutv.db.RegularCate;
import com.evmeto.xl.douyutv.db.RegularCateModelDao;
import com.evmeto.xl.douyutv.manager.UserInfoManager;
import com.evmeto.xl.douyutv.net.APIHelper;
import com.evmeto.xl.douyutv.net.SignService;
import com.evmeto.xl.douyutv.net.api.TVApi;
import com.evmeto.xl.douyutv.utils.DeviceIdHelper;
import com.evmeto.xl.douyutv.widget.QrLoginDialog;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import standin.api.ApiServer;

/**
 * The manifest's Application sets up the app-wide services in its onCreate, and the token
 * interceptor it registers asks for a sign-in over the top activity.
 */
@RunWith(AppTestRunner.class)
public class TVApplicationTest {

    @Test
    public void startSetsUpTheAppWideServices() {
        TVApplication app = (TVApplication) RuntimeEnvironment.getApplication();
        assertSame(app, TVApplication.getAppInstance());
        assertSame(app, AppHolder.application);
        assertNotNull(ImageLoader2.Companion.getInstance());
        assertNotNull(ForebackManager.getInstance());
        assertNotNull(DotManager.getInstance());
        // The client id registered at start must be the device id derived from this same
        // application.
        assertEquals(DeviceIdHelper.getDeviceId(app), ClientIdHolder.getClientId());
        assertNotNull(app.getDaoSession());
    }

    @Test
    public void aWatchedCategoryWithoutACountIsStoredWithNone() {
        // detachAll empties the DAO's identity cache, so load reads the row back from the database
        // instead of returning the same in-memory object; without it the null could come from the
        // object rather than the stored column.
        RegularCateModelDao dao = ((TVApplication) RuntimeEnvironment.getApplication()).getDaoSession().getRegularCateDao();
        RegularCate cate = new RegularCate("c1", null);
        dao.insert(cate);
        dao.detachAll();
        assertNull(dao.load(cate.getId()).getWatchNum());
    }

    /** Runs the main looper until the request answers (or fails), and gives its value. */
    private static <T> T await(Observable<T> request) throws InterruptedException {
        // One slot takes either the value or the error, because both callbacks write into it; the
        // loop stops at whichever arrives first.
        AtomicReference<Object> answer = new AtomicReference<>();
        request.subscribe(answer::set, answer::set);
        // At most 500 rounds of 10 ms sleeps plus looper idling, about five seconds, after which
        // an empty slot counts as no answer.
        for (int i = 0; i < 500 && answer.get() == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // An error and a timeout both come back as null, so a caller that dereferences the result
        // fails there.
        return answer.get() instanceof Throwable ? null : (T) answer.get();
    }

    @Test
    public void aFailedTokenShowsTheLoginDialogOverTheTopActivity() throws Exception {
        ShowScreen.serveBinds(); // the dialog binds the QR login service
        SearchActivity top = Robolectric.buildActivity(SearchActivity.class).setup().get();
        QrCodeBean qr = await(TVApi.INSTANCE.scanCode());
        ApiServer.confirmQrLogin(qr.getCode());
        SsoTokenBean sso = await(TVApi.INSTANCE.scanAuth(qr.getCode())).getData();
        UserInfoManager.peekInstance().saveSsoToken(sso);
        UserInfoManager.peekInstance().saveUserInfo(await(TVApi.INSTANCE.getUserInfo()));
        await(TVApi.INSTANCE.logout()); // the server ends both tokens; the app still holds them

        // a client of this Application's registered provider: the shared ones were made by the
        // Application of the JVM's first test
        SignService sign = NetManager.getInstance().createRetrofit(APIHelper.HOST_URL_SEARCH, null).create(SignService.class);
        // The call runs on an io thread; the idle that follows runs whatever the token handling
        // queued on the main thread meanwhile.
        await(sign.getSignState(UserInfoManager.peekInstance().buildTokenKey()).subscribeOn(Schedulers.io()));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Puts the dialog's toString in the failure message, so a wrong dialog type or a missing
        // one can be told apart.
        assertTrue(String.valueOf(dialog), dialog instanceof QrLoginDialog && dialog.isShowing());
        // The dialog's context wraps the top activity, so unwrapping one layer must give back the
        // SearchActivity built above.
        assertSame(top, ((ContextWrapper) dialog.getContext()).getBaseContext());
    }
}
