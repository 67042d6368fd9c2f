/*
 * A full-screen picture viewer for photos pushed over AirPlay or DLNA. The launch intent and later
 * broadcasts all pass through handleIntent, which copies the picture path, protocol, session id
 * and source label from the extras. It then either starts a background thread to load the picture
 * or ends the player. A loading thread decodes the bitmap from a URL or a local file and posts it
 * to the main-thread PhotoHandler, which shows it with a fade-in. The player holds a wake lock and
 * its broadcast receiver only between onResume and onPause, and it finishes itself on pause. It
 * keeps the photo flags in the shared PlaybackState set while it is open.
 */
package com.hpplay.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.hpplay.common.utils.LeLog;
import com.hpplay.happyplay.PlaybackState;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import android.content.BroadcastReceiver;

public class Photo
        extends Activity {
    /**
     * Posted 4 s after a DLNA slide-show stop; a new DLNA picture cancels it.
     */
    private static final int MSG_NEXT_SLIDE = 2;
    static final String TAG = "PhotoPlayer";
    private PlaybackState appState;
    /**
     * Holds the bitmap now on screen, set on the main thread by PhotoHandler.
     */
    Bitmap currentBitmap = null;
    private AlphaAnimation fadeAnimation = null;
    ImageView imageView;
    String imagePath = "";
    private IntentFilter intentFilter = null;
    private PlaybackReceiver playbackReceiver = new PlaybackReceiver(this);
    /**
     * Stays "AIRPLAY" until an intent's TYPE extra replaces it, and decides both how pictures load
     * and which stop action is broadcast.
     */
    private String protocolType = "AIRPLAY";
    private FrameLayout rootLayout;
    /**
     * Echoed back in the stop broadcast so the sender can match it to its session.
     */
    private String sessionId = "";
    private TextView sourceText;
    PowerManager.WakeLock wakeLock;

    /**
     * Static bridge so the loading threads can call the private download method.
     */
    static Bitmap fetchBitmap(Photo photo, String url) {
        return photo.downloadBitmap(url);
    }

    /**
     * Downloads the image twice: the first request reads only its size, and the second decodes it
     * scaled down. Any I/O or URL error gives null, which the callers drop without showing
     * anything.
     */
    private Bitmap downloadBitmap(String url) {
        try {
            HttpURLConnection boundsConnection = (HttpURLConnection) new URL(url).openConnection();
            boundsConnection.setReadTimeout(5000);
            boundsConnection.setRequestMethod("GET");
            boundsConnection.connect();
            InputStream boundsStream = boundsConnection.getInputStream();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try {
                BitmapFactory.decodeStream(boundsStream, null, options);
            } finally {
                boundsStream.close();
                boundsConnection.disconnect();
            }
            // Smallest power-of-two downscale that fits within 1920x1080
            int i = 0;
            // Example: a 4000x3000 image gives i=1 (2000x1500 is still too big), then i=2
            // (1000x750 fits), so inSampleSize is 4 and the decoded bitmap is about 1000x750.
            while ((options.outHeight >> i > 1080) || (options.outWidth >> i > 1920)) {
                i++;
            }
            options.inSampleSize = (1 << i);
            options.inJustDecodeBounds = false;
            // A fresh connection is opened because the first stream was read and closed during the
            // bounds pass.
            HttpURLConnection imageConnection = (HttpURLConnection) new URL(url).openConnection();
            imageConnection.setReadTimeout(5000);
            imageConnection.setRequestMethod("GET");
            imageConnection.connect();
            InputStream imageStream = imageConnection.getInputStream();
            Bitmap imageBitmap;
            try {
                imageBitmap = BitmapFactory.decodeStream(imageStream, null, options);
            } finally {
                imageStream.close();
                imageConnection.disconnect();
            }
            return imageBitmap;
        } catch (MalformedURLException e) {
            LeLog.w("PhotoPlayer", e);
            return null;
        } catch (IOException e) {
            LeLog.w("PhotoPlayer", e);
        }
        return null;
    }

    /**
     * Registered in onResume and removed in onPause, so broadcasts only reach the player while it
     * is in the foreground.
     */
    private void registerPhotoReceiver() {
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.hpplaysdk.photo.C_IMAGE");
        intentFilter.addAction("com.hpplaysdk.photo.P_IMAGE");
        intentFilter.addAction("com.hpplaysdk.photo.N_IMAGE");
        intentFilter.addAction("com.hpplaysdk.photo.STOP_SLIDER");
        intentFilter.addAction("com.hpplaysdk.happyplay.MIRROR_STOP");
        registerReceiver(playbackReceiver, intentFilter);
    }

    private void handleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        String action = intent.getAction();
        // An intent without an action ends the player; clearing imageView makes PhotoHandler drop
        // any picture still loading.
        if (action == null) {
            imageView = null;
            finish();
        } else {
            // Extras overwrite the current picture, protocol and session; the SOURCE text goes
            // straight to the label, which onCreate builds before its first call here.
            if (extras != null) {
                imagePath = extras.getString("IMAGE");
                protocolType = extras.getString("TYPE");
                sessionId = extras.getString("SESSIONID", "");
                sourceText.setText(extras.getString("SOURCE", ""));
            }
            // A DLNA slide-show stop waits 4 s for another picture before closing, while an
            // AirPlay stop closes at once.
            if (action.equals("com.hpplaysdk.photo.STOP_SLIDER")) {
                if (protocolType.equals("DLNA")) {
                    handler.sendEmptyMessageDelayed(MSG_NEXT_SLIDE, 4000);
                } else {
                    stopPhoto();
                }
            } else if ((protocolType.equals("DLNA")) && (action.equals("com.hpplaysdk.photo.C_IMAGE"))) {
                // A new DLNA picture cancels any pending close from an earlier slide-show stop,
                // and the picture then loads off the main thread.
                if (handler.hasMessages(MSG_NEXT_SLIDE)) {
                    handler.removeMessages(MSG_NEXT_SLIDE);
                }
                if (handler.hasMessages(MSG_NEXT_SLIDE)) {
                    handler.removeMessages(MSG_NEXT_SLIDE);
                }
                new DlnaPhotoThread(this).start();
            } else if (protocolType.equals("AIRPLAY") && !action.equals("com.hpplaysdk.happyplay.MIRROR_STOP")) {
                // For AirPlay, every action except MIRROR_STOP loads the current imagePath,
                // including the previous and next image actions; for DLNA, any action other than
                // C_IMAGE or STOP_SLIDER ends the player.
                new AirPlayPhotoThread(this).start();
            } else if (action.equals("com.hpplaysdk.happyplay.MIRROR_STOP")) {
                stopPhoto();
            } else {
                stopPhoto();
            }
        }
    }

    static void dispatchIntent(Photo photo, Intent intent) {
        photo.handleIntent(intent);
    }

    /**
     * Tells the sender that the user stopped the show, choosing the AirPlay or DLNA action from
     * protocolType and attaching the status, reason and session id.
     */
    private void sendStopSliderBroadcast(String status, String reason) {
        Intent intent;
        if (protocolType.equals("AIRPLAY")) {
            intent = new Intent("com.hpplaysdk.photo.AIRPLAY_STOP_SLIDER_BY_USER");
        } else {
            intent = new Intent("com.hpplaysdk.photo.DLNA_STOP_SLIDER_BY_USER");
        }
        Bundle extras = new Bundle();
        extras.putString("STATUS", status);
        extras.putString("REASON", reason);
        extras.putString("SESSIONID", this.sessionId);
        intent.putExtras(extras);
        sendBroadcast(intent);
    }

    private void unregisterPhotoReceiver() {
        unregisterReceiver(playbackReceiver);
    }

    /**
     * Clearing imageView makes PhotoHandler ignore any bitmap that a loading thread posts after
     * the stop.
     */
    final void stopPhoto() {
        currentBitmap = null;
        fadeAnimation = null;
        imageView = null;
        finish();
    }

    /**
     * The sender is told about the stop before the activity closes.
     */
    public void onBackPressed() {
        sendStopSliderBroadcast("stopped", "ended");
        super.onBackPressed();
        imageView = null;
        finish();
    }

    /**
     * The window feature request comes before setContentView, as the platform requires.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if ("douyu".equals("letv")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        rootLayout = new FrameLayout(this);
        ViewGroup.LayoutParams rootLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(rootLayoutParams);
        rootLayout.setBackgroundColor(Color.BLACK);
        imageView = new ImageView(this);
        FrameLayout.LayoutParams imgViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        imageView.setLayoutParams(imgViewLayoutParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundColor(Color.BLACK);
        rootLayout.addView(imageView);
        sourceText = new TextView(this);
        FrameLayout.LayoutParams sourceTextParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
        sourceText.setLayoutParams(sourceTextParams);
        sourceText.setTextColor(Color.WHITE);
        rootLayout.addView(sourceText);
        setContentView(rootLayout);
        // Fade from fully transparent to opaque over 500 ms, replayed on each new picture.
        fadeAnimation = new AlphaAnimation(0.0F, 1.0F);
        fadeAnimation.setDuration(500L);
        // The photo flags are raised before the launch intent is handled, because handling it can
        // finish the activity at once.
        appState = PlaybackState.getInstance();
        appState.photoShowing = true;
        appState.photoPlaying = true;
        handleIntent(getIntent());
    }

    protected void onDestroy() {
        super.onDestroy();
        LeLog.d("PhotoPlayer", "onDestroy");
        appState.photoShowing = false;
        appState.photoPlaying = false;
    }

    /**
     * handleIntent is not called here; later pictures reach the player through the broadcast
     * receiver.
     */
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Leaving the foreground always ends the player: the wake lock acquired in onResume is
     * released, the flags drop, the receiver goes away and the activity finishes.
     */
    protected void onPause() {
        super.onPause();
        wakeLock.release();
        LeLog.d("PhotoPlayer", "onPause");
        appState.photoShowing = false;
        appState.photoPlaying = false;
        unregisterPhotoReceiver();
        finish();
    }

    protected void onResume() {
        super.onResume();
        // A fresh full wake lock on every resume turns the screen on and keeps it on while a
        // picture is shown.
        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE | PowerManager.FULL_WAKE_LOCK, "DPA_HIVEVIEW");
        wakeLock.acquire();
        LeLog.d("PhotoPlayer", "onResume");
        appState.photoShowing = true;
        appState.photoPlaying = true;
        registerPhotoReceiver();
    }

    protected void onStop() {
        super.onStop();
        LeLog.d("PhotoPlayer", "onStop");
    }

    /**
     * Bound to the main looper, so loading threads hand their bitmaps to it instead of touching
     * the views themselves.
     */
    Handler handler = new PhotoHandler(this);

    public static class PlaybackReceiver extends BroadcastReceiver {
        final Photo photo;

        public PlaybackReceiver(Photo photo) {
            super();
            this.photo = photo;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Photo.dispatchIntent(photo, intent);
        }
    }

    private static final int MSG_SHOW = 1;

    // MSG_SHOW fades the fetched picture in; MSG_NEXT_SLIDE comes when a DLNA slide show stopped
    // and no picture followed within 4 s, and closes the player.
    static class PhotoHandler extends Handler {
        private final Photo photo;

        PhotoHandler(Photo photo) {
            super(Looper.getMainLooper());
            this.photo = photo;
        }

        @Override
        public void handleMessage(Message msg) {
            // A picture is shown only while imageView still exists, so bitmaps that arrive after a
            // stop or a null-action intent are discarded.
            if (msg.what == MSG_SHOW && photo.imageView != null && msg.obj != null) {
                photo.currentBitmap = (Bitmap) msg.obj;
                photo.imageView.setImageBitmap(photo.currentBitmap);
                if (photo.fadeAnimation != null) {
                    photo.imageView.startAnimation(photo.fadeAnimation);
                }
            } else if (msg.what == MSG_NEXT_SLIDE) {
                photo.stopPhoto();
            }
        }
    }

    // A DLNA picture is fetched from its URL.
    static class DlnaPhotoThread extends Thread {
        final Photo photo;

        DlnaPhotoThread(Photo photo) {
            this.photo = photo;
        }

        @Override
        public void run() {
            show(photo, fetchBitmap(photo, photo.imagePath));
        }

        /**
         * A failed load gives null and posts nothing, so the previous picture stays on screen.
         */
        static void show(Photo photo, Bitmap bitmap) {
            if (bitmap != null) {
                photo.handler.obtainMessage(MSG_SHOW, bitmap).sendToTarget();
            }
        }
    }

    // An AirPlay picture is a file the receiver saved, or else a URL.
    static class AirPlayPhotoThread extends Thread {
        final Photo photo;

        AirPlayPhotoThread(Photo photo) {
            this.photo = photo;
        }

        @Override
        public void run() {
            String path = photo.imagePath;
            // A path starting with "http" is downloaded and scaled; any other path is decoded at
            // full size from the local file.
            DlnaPhotoThread.show(photo, path != null && path.startsWith("http") ? fetchBitmap(photo, path) : BitmapFactory.decodeFile(path));
        }
    }
}
