/*
 * Runs the launch screen. After the permissions requested under code 11 are granted, it shows the
 * app version and requests an ad configuration. It then either hands the root layout to a
 * third-party ad through ChannelStatHelper or loads the app's own image ad with a countdown, and
 * finally opens MainActivity. Network callbacks only set flags such as hasAdConfig and hasOwnAd;
 * the decisions are taken when SplashHandler's delayed timeout messages arrive, so each stage
 * waits its full timeout before moving on. onPause cancels queued requests, pending messages and
 * the countdown, and a later onResume then goes straight home. Failed or timed-out stages end in
 * gotoHome.
 */
package com.evmeto.tv.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.evmeto.tv.android.R;
import com.evmeto.tv.android.api.AdApi;
import com.evmeto.tv.android.application.TVApplication;
import com.evmeto.tv.android.bean.AdConfigBean;
import com.evmeto.tv.android.bean.AdvertiseBean;
import com.evmeto.tv.android.helper.AdClickHandler;
import com.evmeto.tv.android.helper.ChannelStatHelper;
import com.evmeto.tv.android.net.callback.AdRequestListener;
import com.evmeto.tv.android.utils.DeviceInfo;
import com.evmeto.tv.android.utils.FeedbackUtils;
import com.evmeto.tv.android.utils.JsonParser;
import com.evmeto.lib.utils.PermissionUtils;
import com.evmeto.tv.android.utils.ResponseUtils;
import com.evmeto.tv.android.utils.ToastUtils;
import com.evmeto.xl.douyutv.framework.AppManager;
import com.evmeto.tv.tvframe.net.NetworkUtils;
import com.evmeto.tv.tvframe.log.Logger;
import com.evmeto.xl.dangbeiad.IDBAdLoadListener;
import com.google.gson.reflect.TypeToken;

import com.evmeto.logupload.BaseHandler;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.android.rxvolleylibrary.RxVolley;
import tv.douyu.android.rxvolleylibrary.client.HttpCallback;

public class SplashActivity extends Activity {
    private static final String TAG = SplashActivity.class.getSimpleName();

    @BindView(R.id.splash_ad_Img)
    ImageView mAdImg;
    @BindView(R.id.splash_time_Rl)
    RelativeLayout mTimeLl;
    @BindView(R.id.splash_time_txt)
    TextView mTimerTxt;
    @BindView(R.id.textView_version)
    TextView mVersionTxt;
    @BindView(R.id.advertise_mark_img)
    ImageView mAdMarkImg;
    @BindView(R.id.dangbei)
    ImageView mDangBei;
    @BindView(R.id.root_layout)
    RelativeLayout root_layout;

    private Unbinder unbinder;
    private SplashHandler handler;
    private CountDownTimer countDownTimer;

    // 广告请求和广告
    private ChannelStatHelper adManager;
    private boolean isPaused = false;   //页面是否paused
    /**
     * Holds the tags returned by the ad requests, so cancelRequests can cancel them in the
     * RxVolley queue.
     */
    private List<Object> pendingRequests = new ArrayList<>();
    private List<AdConfigBean> adConfigs;
    private AdvertiseBean advertise;

    // 广告请求处理
    private boolean hasAdConfig = false;    //是否获取到广告配置
    private boolean hasOwnAd = false;       //是否获取到自有广告资源
    private boolean dbAdOpened = false;     //当发，是否展示成功
    private boolean ownAdPicLoaded = false; //自有广告图片是否加载成功

    /**
     * Timeouts per stage: configuration 3 s, own-ad request 3 s, own-ad image 3 s and third-party
     * open 5 s. The message codes select the matching case in SplashHandler.
     */
    private static final int MSG_SHOW_AD_CONFIG_TIMEOUT = 1001;
    private static final int MSG_OWN_AD_TIMEOUT = 1002;
    private static final long AD_CONFIG_TIMEOUT_MS = 3000;
    private static final long DEFAULT_AD_DURATION_MS = 3000;
    private static final long COUNTDOWN_INTERVAL_MS = 1000;
    private static final long AD_LOAD_TIMEOUT_MS = 3000;

    // 当发
    private static final int MSG_DB_AD_TIMEOUT = 1003;
    private static final long DB_AD_TIMEOUT_MS = 5000;

    // 自有广告
    private static final int MSG_OWN_AD_PIC_TIMEOUT = 1004;
    /**
     * Countdown length in milliseconds; showOwnAdPic recomputes it from the ad's showtime before
     * the image loads.
     */
    private long adDurationMs = DEFAULT_AD_DURATION_MS;

    // 权限
    private boolean returnedFromSettings = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // setBackground exists only from API 16 (JELLY_BEAN), so older versions use the
            // deprecated setBackgroundDrawable.
            getWindow().getDecorView().setBackground(getResources().getDrawable(R.drawable.splash_bg));
        } else {
            getWindow().getDecorView().setBackgroundDrawable(getResources().getDrawable(R.drawable.splash_bg));
        }
        setContentView(R.layout.activity_splash);
        unbinder = ButterKnife.bind(this);

        AppManager.getInstance().addActivity(this);

        handler = new SplashHandler(this);
        adManager = ChannelStatHelper.getInstance();

        // Request code 11 is shared with onRequestPermissionsResult and onResume. When this
        // returns true, loading starts now; otherwise the flow continues from the permission
        // callback.
        if (PermissionUtils.requestPermissionsIfNeeded(this, 11)) {
            Logger.e("TAG", "Splash check permission: success");
            startLoading();
        } else {
            Logger.e("TAG", "Splash check permission: failure");
        }
    }

    private void startLoading() {
        showVersion();
        loadAdConfig();
    }

    /**
     * In this class isPaused is only ever set to true, in onPause. Once the screen has been
     * paused, any later call here goes home.
     */
    private void gotoHomeIfPaused() {
        if (isPaused) {
            gotoHome();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Handles the return from the system app-details screen: permissions are checked again,
        // and a grant continues exactly like a fresh one.
        if (returnedFromSettings) {
            returnedFromSettings = false;
            if (PermissionUtils.requestPermissionsIfNeeded(this, 11)) {
                onPermissionGranted();
            }
        } else if (PermissionUtils.hasPermissions(this, PermissionUtils.phoneStoragePermissions)) {
            // onPause already cancelled the requests, timeouts and countdown, so nothing else
            // would move the flow on. Going home keeps the user from being left on a stalled
            // splash screen.
            gotoHomeIfPaused();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling first stops pending timeouts from calling showAd or gotoHome while the screen
        // is in the background.
        cancelRequests();
        isPaused = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        adConfigs = null;
        advertise = null;
        if (adManager != null) {
            adManager.release();
        }
        AppManager.getInstance().removeActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                //直接退出
                if (AppManager.getInstance() != null) {
                    // Stops the requests, messages and countdown before exiting, so no pending
                    // message opens MainActivity afterwards.
                    cancelRequests();
                    TVApplication.getInstance().exitApp();
                }
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    private void showVersion() {
        String text = getResources().getString(R.string.home_versionCode) + DeviceInfo.getVersionName(this);
        mVersionTxt.setText(text);
    }

    /**
     * 跳转到主页
     */
    private void gotoHome() {
        Logger.e(TAG, "[gotoHome]");
        // Several triggers can call this: timeouts, the countdown finishing and the ad closing.
        // Once finish() has run, isFinishing() is true, so this activity starts MainActivity at
        // most once.
        if (!isFinishing()) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 取消后台所有请求，清除Handler消息并停止倒计时
     */
    private void cancelRequests() {
        if (pendingRequests != null && !pendingRequests.isEmpty()) {
            for (Object request : pendingRequests) {
                // Each stored object is used as a cancel tag, so every request added in
                // loadAdConfig or loadOwnAd is dropped from the queue.
                RxVolley.getRequestQueue().cancelAll(request);
            }
        }
        if (handler != null) {
            // A null token removes every pending timeout message at once.
            handler.removeCallbacksAndMessages(null);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 检查网络，并加载广告配置
     */
    private void loadAdConfig() {
        // A missing network only shows a toast. The request and the timeout still go out, so
        // without a response the timeout sends the user home after 3 s.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.show(getResources().getString(R.string.notify_network_error));
        }
        // Chooses between the two request variants by the application's isPaused flag. Both
        // callbacks parse the unwrapped data into a list of AdConfigBean and set hasAdConfig, and
        // the returned tag is kept for cancellation.
        String object = TVApplication.getInstance().isPaused()
                ? AdApi.getInstance().requestAdConfig(this, new HttpCallback() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                Logger.e(TAG, "[getAdConfig] onFailure :" + errorNo + ", " + strMsg);
                // no-op. 因为已经设置了api超时(AD_CONFIG_TIMEOUT_MS)，给了加载时间
            }

            @Override
            public void onSuccess(String t) {
                Logger.i(TAG, "[getAdConfig] onSuccess t :" + t);
                adConfigs = JsonParser.getInstance().fromJson(ResponseUtils.unwrapData(t), new TypeToken<List<AdConfigBean>>() {
                }.getType());
                // hasAdConfig is read only when MSG_SHOW_AD_CONFIG_TIMEOUT fires, so even a fast
                // response waits the full 3 s before showAd runs.
                hasAdConfig = true;
            }
        })
                : AdApi.getInstance().requestAdConfigLegacy(this, new HttpCallback() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                Logger.e(TAG, "[getAdConfig] onFailure :" + errorNo + ", " + strMsg);
                // no-op. 因为已经设置了api超时(AD_CONFIG_TIMEOUT_MS)，给了加载时间
            }

            @Override
            public void onSuccess(String t) {
                Logger.i(TAG, "[getAdConfig] onSuccess t :" + t);
                adConfigs = JsonParser.getInstance().fromJson(ResponseUtils.unwrapData(t), new TypeToken<List<AdConfigBean>>() {
                }.getType());
                hasAdConfig = true;

            }
        });
        if (pendingRequests != null) {
            pendingRequests.add(object);
        }
        handler.sendEmptyMessageDelayed(MSG_SHOW_AD_CONFIG_TIMEOUT, AD_CONFIG_TIMEOUT_MS);
    }

    /**
     * 展示广告
     */
    private void showAd() {
        Logger.v(TAG, "[showAd]");

        // A configuration entry with issdk "1" and isthird "4" selects the third-party ad. A list
        // that fails FeedbackUtils.isNotEmpty, or one with no matching entry, falls back to the
        // own ad.
        if (FeedbackUtils.isNotEmpty(adConfigs)) {
            boolean db = false;
            for (AdConfigBean config : adConfigs) {
                if (TextUtils.equals(config.issdk, "1")
                        && TextUtils.equals(config.isthird, "4")) {
                    db = true;
                    break;
                }
            }
            if (db) showDBAd();
            else loadOwnAd();
        } else {
            loadOwnAd();
        }

    }

    /**
     * 展示当发广告
     */
    private void showDBAd() {
        Logger.d(TAG, "[showDBAd]");
        // adManager is set in onCreate; it is fetched again here only if absent.
        if (adManager == null) {
            adManager = ChannelStatHelper.getInstance();
        }
        adManager.showAd(this, root_layout, new IDBAdLoadListener() {
            @Override
            public void onAdOpened(boolean success) {
                Logger.d(TAG, "[showDBAd] onAdOpened: " + success);
                // Read by MSG_DB_AD_TIMEOUT: once the ad reports it opened, the 5 s timeout no
                // longer sends the user home, and onAdClosed decides when to leave.
                dbAdOpened = success;
                // The !isPaused checks keep a callback that arrives in the background from
                // starting MainActivity; onResume covers that case instead.
                if (!success && !isPaused) {
                    gotoHome();
                }
            }

            @Override
            public void onAdClosed() {
                if (!isPaused) {
                    gotoHome();
                }
            }

            @Override
            public void onAdKeyDownExit() {

            }

            @Override
            public void onAdClick() {

            }
        });
        if (handler != null) {
            handler.sendEmptyMessageDelayed(MSG_DB_AD_TIMEOUT, DB_AD_TIMEOUT_MS);
        }
    }

    /**
     * 加载自有广告资源
     */
    private void loadOwnAd() {
        Logger.d(TAG, "[loadOwnAd]");
        // Same variant choice as loadAdConfig. Only the first AdvertiseBean of a non-empty
        // response is kept, and hasOwnAd is set only then.
        String object = TVApplication.getInstance().isPaused()
                ? AdApi.getInstance().requestOwnAd(this, new AdRequestListener() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                Logger.e(TAG, "[loadOwnAd] onFailure :" + errorNo + ", " + strMsg);
            }

            @Override
            public void onNewSuccess(String t) {
                Logger.i(TAG, "[loadOwnAd] onNewSuccess t :" + t);
                List<AdvertiseBean> adBeans = JsonParser.getInstance().fromJson(ResponseUtils.unwrapData(t),
                        new TypeToken<List<AdvertiseBean>>() {
                        }.getType());
                if (FeedbackUtils.isNotEmpty(adBeans)) {
                    advertise = adBeans.get(0);
                    hasOwnAd = true;
                }
            }

            @Override
            public void onLoginInvalid() {
                ToastUtils.show("登录信息失效，请重新登录");
            }
        })
                : AdApi.getInstance().requestOwnAdLegacy(this, new AdRequestListener() {
            @Override
            public void onSkip() {
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                Logger.e(TAG, "[loadOwnAd] onFailure :" + errorNo + ", " + strMsg);
            }

            @Override
            public void onNewSuccess(String t) {
                Logger.i(TAG, "[loadOwnAd] onNewSuccess t :" + t);
                List<AdvertiseBean> adBeans = JsonParser.getInstance().fromJson(ResponseUtils.unwrapData(t),
                        new TypeToken<List<AdvertiseBean>>() {
                        }.getType());
                if (FeedbackUtils.isNotEmpty(adBeans)) {
                    advertise = adBeans.get(0);
                    hasOwnAd = true;
                }
            }

            @Override
            public void onLoginInvalid() {
                ToastUtils.show("登录信息失效，请重新登录");
            }
        });
        if (pendingRequests != null) {
            pendingRequests.add(object);
        }
        if (handler != null) {
            // hasOwnAd is read when this 3 s timeout fires: with an ad, showOwnAdPic starts the
            // image load; without one, the user goes home.
            handler.sendEmptyMessageDelayed(MSG_OWN_AD_TIMEOUT, AD_LOAD_TIMEOUT_MS);
        }
    }

    /**
     * 展示自有广告资源(图片)
     */
    private void showOwnAdPic() {
        if (advertise != null && !isPaused) {
            // Trace: showtime "5" gives 5 * 1000 + 300 = 5300 ms. An empty result, or a value of
            // 60 or above, uses the 3000 ms default.
            String showTime = ResponseUtils.parseShowtime(advertise.getShowtime());
            if (TextUtils.isEmpty(showTime)) {
                adDurationMs = DEFAULT_AD_DURATION_MS;
            } else {
                long adTime = Long.valueOf(showTime);
                if (adTime < 60) {
                    // 另外300毫秒的误差
                    adDurationMs = adTime * 1000 + 300;
                } else {
                    adDurationMs = DEFAULT_AD_DURATION_MS;
                }
            }
            Glide.with(this)
                    .load(advertise.getSrcid())
                    .asBitmap()
                    .format(DecodeFormat.PREFER_RGB_565)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(new SplashImageTarget(mAdImg));
        }
        // Posted even when the image load was skipped (no advertise, or paused).
        // MSG_OWN_AD_PIC_TIMEOUT therefore still ends this stage 3 s later unless a bitmap arrived
        // first.
        if (handler != null) {
            handler.sendEmptyMessageDelayed(MSG_OWN_AD_PIC_TIMEOUT, AD_LOAD_TIMEOUT_MS);
        }
    }

    /**
     * 展示广告相关视图
     */
    private void showAdViews() {
        // Swaps the version text for the countdown area. The ad mark is shown only when the ad's
        // priority is "1".
        if (mTimeLl != null) {
            mTimeLl.setVisibility(View.VISIBLE);
        }
        if (mVersionTxt != null) {
            mVersionTxt.setVisibility(View.GONE);
        }
        if (advertise != null && TextUtils.equals(advertise.priority, "1")) {
            if (mAdMarkImg != null)
                mAdMarkImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 广告展示上报
     */
    private void reportAdShow() {
        // The display is reported only with a network and a loaded ad, through AdClickHandler.
        if (NetworkUtils.isNetworkAvailable(this) && advertise != null) {
            AdClickHandler.getInstance(this).handleAdClick(this, advertise, "0");
        }
    }

    /**
     * 开始倒计时
     */
    private void startCountdown() {
        if (mTimerTxt != null) {
            // Kept in the field so cancelRequests can stop it when the screen pauses or Back is
            // pressed.
            countDownTimer = new AdCountDownTimer(adDurationMs, COUNTDOWN_INTERVAL_MS, mTimerTxt);
            countDownTimer.start();
        }
    }

    /**
     * Routes the delayed timeout messages to the activity passed to the BaseHandler constructor.
     * Each case reads the flags that the network and image callbacks set before the message fired.
     */
    private static class SplashHandler extends BaseHandler {

        SplashHandler(SplashActivity context) {
            super(context);
        }


        @Override
        public void disposeMessage(Object object, Message msg) {
            // The object handed over by BaseHandler is the activity given in the constructor.
            SplashActivity reference = (SplashActivity) object;
            handleSplashMessage(reference, msg);
        }


        public void handleSplashMessage(SplashActivity context, Message msg) {
            switch (msg.what) {
                // 限制获取启动页广告配置的时间，如果在时间内没有获取到，
                // 直接跳转到主页并取消发出的网络请求；如果获取到广告配置，
                // 在限制时间内开始加载。
                case MSG_SHOW_AD_CONFIG_TIMEOUT:
                    Logger.d(TAG, "getAdConfigSuccess:" + context.hasAdConfig);
                    if (context.hasAdConfig) {
                        context.showAd();
                    } else {
                        context.gotoHome();
                    }
                    break;

                // 当发广告打开成功后不再限制时间，未打开则超时跳转主页；
                // 而自有广告加载则需要限制请求时间。
                case MSG_DB_AD_TIMEOUT:
                    Logger.d(TAG, "getDBAdSuccess:" + context.dbAdOpened);
                    if (!context.dbAdOpened) {
                        context.gotoHome();
                    }
                    break;
                case MSG_OWN_AD_TIMEOUT:
                    Logger.d(TAG, "getOwnAdSuccess:" + context.hasOwnAd);
                    if (context.hasOwnAd) {
                        context.showOwnAdPic();
                    } else {
                        context.gotoHome();
                    }
                    break;
                case MSG_OWN_AD_PIC_TIMEOUT:
                    Logger.d(TAG, "getOwnAdPicSuccess:" + context.ownAdPicLoaded);
                    if (!context.ownAdPicLoaded) {
                        context.gotoHome();
                    }
                    break;
                // Unknown message codes also send the user home.
                default:
                    context.gotoHome();
                    break;
            }
        }
    }

    // ==================图片加载器==================
    private class SplashImageTarget extends BitmapImageViewTarget {

        SplashImageTarget(ImageView view) {
            super(view);
        }

        @Override
        protected void setResource(Bitmap bitmap) {
            // 再次判断页面状态，可能在加载的过程中，页面已经处于某种状态
            if (bitmap == null || isPaused || isFinishing() || mAdImg == null) {
                gotoHome();
            } else {
                // Marking the image as loaded before the views change keeps MSG_OWN_AD_PIC_TIMEOUT
                // from sending the user home while the ad is on screen.
                ownAdPicLoaded = true;
                showAdViews();
                reportAdShow();
                mAdImg.setImageBitmap(bitmap);
                // From here on the countdown drives the exit through AdCountDownTimer.onFinish.
                startCountdown();
            }
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            super.onLoadFailed(e, errorDrawable);
            // A failed download goes home at once instead of waiting for the 3 s image timeout.
            gotoHome();
        }

        @Override
        public void setRequest(Request request) {
            // Glide's request is kept under the keyed tag R.id.splash_ad_Img on the image view
            // rather than its plain tag; getRequest reads the same key.
            mAdImg.setTag(R.id.splash_ad_Img, request);
        }

        @Override
        public Request getRequest() {
            return (Request) mAdImg.getTag(R.id.splash_ad_Img);
        }
    }

    // ==================计时器==================
    private class AdCountDownTimer extends CountDownTimer {

        /**
         * Receives whole seconds remaining on each tick.
         */
        private TextView timerText;

        AdCountDownTimer(long millisInFuture, long countDownInterval, TextView tv) {
            super(millisInFuture, countDownInterval);
            timerText = tv;
            // Shows the starting whole seconds at once: 5300 ms displays 5.
            timerText.setText(String.valueOf(millisInFuture / 1000));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (timerText != null) {
                // Integer division floors the value, so 4999 ms remaining shows 4.
                timerText.setText(String.valueOf(millisUntilFinished / 1000));
            }
        }

        @Override
        public void onFinish() {
            if (timerText != null) {
                timerText.setText(String.valueOf(0));
            }
            // The countdown finishing is the normal exit after an own-ad display.
            gotoHome();
        }
    }

    // ==================权限相关==================

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 11 is handled. Any denied result opens the explanation dialog through
        // requestPermissionsAgain.
        switch (requestCode) {
            case 11:
                if (PermissionUtils.allGranted(grantResults)) {
                    onPermissionGranted();
                } else {
                    requestPermissionsAgain(permissions);
                }
                break;
        }
    }

    private void onPermissionGranted() {
        // Initialises the permission-dependent parts of the application before the ad flow starts.
        // gotoHomeIfPaused then skips the ad if the screen had already been paused once.
        TVApplication.getInstance().initAppWithPermission();
        startLoading();
        gotoHomeIfPaused();
    }

    private void requestPermissionsAgain(String[] permission) {
        // Decides between sending the user to system settings (when permanently denied) and simply
        // asking again.
        final boolean permanentlyDenied = PermissionUtils.isPermissionPermanentlyDenied(this, permission);
        PermissionUtils.showPermissionDialog(permanentlyDenied, this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (permanentlyDenied) {
                    // 应用程序信息 界面
                    try {
                        Intent localIntent = new Intent();
                        // Opens this app's details page in system settings; returnedFromSettings
                        // makes onResume re-check permissions on return.
                        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(localIntent);
                        returnedFromSettings = true;
                    } catch (Exception e) {
                        dialog.dismiss();
                        finish();
                        TVApplication.getInstance().exitApp();
                    }
                } else {
                    // Asking again leads back into onRequestPermissionsResult with the same code,
                    // so the dialog repeats until all are granted or the user refuses.
                    PermissionUtils.requestPermissionsIfNeeded(SplashActivity.this, 11);
                }
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Refusing closes the splash screen and exits the app.
                dialog.dismiss();
                finish();
                TVApplication.getInstance().exitApp();
            }
        });
    }
}
