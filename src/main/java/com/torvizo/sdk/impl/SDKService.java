/*
 * Background service that lets messages from another service drive this app, either by binding to
 * that remote service and exchanging Messenger messages or by initializing an in-process
 * SdkClient. onStartCommand reads the flags and calls handleStart, which picks the mode and lazily
 * creates the two-thread executor and the Instrumentation used for injection. Activity lifecycle
 * callbacks, or a one-second poll before API 14, track whether the app is in the foreground and
 * register or unregister this service's Messenger with the remote side. Incoming messages reach
 * MessageHandler on the main thread and become injected key presses, taps or calls on the current
 * VideoController, with shared status kept in the RemoteState singleton.
 */
package com.torvizo.sdk.impl;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.Process;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.torvizo.sdk.util.SdkLog;
import com.torvizo.sdk.util.SdkUtils;
import com.torvizo.sdk.video.VideoController;
import com.torvizo.sdk.video.VideoInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SDKService extends Service {

    /**
     * Random 8-character key regenerated whenever an instance is constructed and put into the
     * intent that starts and binds the remote service; being static, the latest instance's key is
     * the one seen.
     */
    public static String sessionKey;

    private Messenger messenger;
    /**
     * On connect it stores a Messenger for the remote binder in RemoteState and registers at once;
     * on disconnect it drops that Messenger, so the next handleStart binds again.
     */
    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            RemoteState.getInstance().messenger = new Messenger(service);
            registerSelf();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            RemoteState.getInstance().messenger = null;
        }

    };
    private SdkClient client;
    private Instrumentation instrumentation;
    private ExecutorService executor;
    /**
     * Capability bits sent as arg1 of the registration message; stays 0 until a start carries a
     * nonzero value.
     */
    private int supportFlags;

    public SDKService() {
        sessionKey = SdkUtils.randomString(8);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerLifecycleCallbacks();
        MessageHandler handler = new MessageHandler();
        // Wraps a Handler on the thread running onCreate; registerSelf hands it to the remote side
        // as replyTo so its messages reach MessageHandler.
        messenger = new Messenger(new Handler(handler));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            int sp = intent.getIntExtra("supportflags", 0);
            // A start without the extra (value 0) keeps flags from an earlier start instead of
            // clearing them.
            if (0 != sp) {
                this.supportFlags = sp;
            }
            handleStart(intent);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        if (client != null) {
            client.release();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    public void handleStart(Intent intent) {
        // Binds only when no Messenger is held yet, so repeated starts do not stack bindings; a
        // startService failure is ignored and a bind failure is only logged.
        if (SdkUtils.isRemoteMode(this)) {
            SdkLog.log("service start");
            Intent serviceIntent = SdkUtils.serviceIntent(this, sessionKey);
            try {
                startService(serviceIntent);
            } catch (Exception e) {
            }
            if (RemoteState.getInstance().messenger == null) {
                Intent intent1 = SdkUtils.serviceIntent(this, sessionKey);
                SdkLog.log("binding remote service");
                try {
                    bindService(intent1, connection, BIND_AUTO_CREATE);
                } catch (Exception e) {
                    SdkLog.logError(e, "bind service failed");
                }
            }
        } else {
            client = SdkClient.getInstance();
            client.init(this);
            String deviceName = intent.getStringExtra("devicename");
            // Falls back to a fixed default name when the extra is missing or empty.
            if (TextUtils.isEmpty(deviceName)) {
                deviceName = "智能电视";
            }
            client.setDeviceName(deviceName);
        }
        // Created on the first start and reused afterwards; the key and tap handlers run on this
        // pool and use the Instrumentation below, so both must exist before such messages arrive.
        if (executor == null) {
            executor = Executors.newFixedThreadPool(2);
        }

        if (instrumentation == null) {
            instrumentation = new Instrumentation();
        }
    }

    private void registerLifecycleCallbacks() {
        // Bound to the thread running onCreate; it carries the delayed switch to background.
        final Handler handler = new Handler();
        final Runnable hideRunnable = new Runnable() {
            @Override
            public void run() {
                SdkLog.log("app entered background");
                unregisterSelf();
                RemoteState.getInstance().foreground = false;
            }
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    handler.removeCallbacks(hideRunnable);
                    // Registration happens only on a background-to-foreground change, not on every
                    // resume.
                    if (!RemoteState.getInstance().foreground) {
                        SdkLog.log("app entered foreground");
                        registerSelf();
                    }
                    RemoteState.getInstance().foreground = true;
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    // Background is declared only 500 ms after a pause; a resume within that
                    // window, such as another of the app's activities at 100 ms, cancels it, so
                    // switching activities neither unregisters nor re-registers.
                    handler.postDelayed(hideRunnable, 500);
                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });
        } else {
            // Without lifecycle callbacks this polls SdkUtils.isForeground every second for as
            // long as the process runs and acts only when the state changes.
            final Handler handler1 = new Handler();
            handler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean wasForeground = RemoteState.getInstance().foreground;
                    RemoteState.getInstance().foreground = SdkUtils.isForeground(SDKService.this);
                    if (RemoteState.getInstance().foreground && !wasForeground) {
                        SdkLog.log("app entered foreground");
                        registerSelf();
                    }
                    if (wasForeground && !RemoteState.getInstance().foreground) {
                        SdkLog.log("app entered background");
                        unregisterSelf();
                    }
                    handler1.postDelayed(this, 1000);
                }
            }, 1000);
        }
    }

    private void registerSelf() {
        // Does nothing until a remote Messenger exists; onServiceConnected calls this again once
        // binding completes.
        if (RemoteState.getInstance().messenger != null) {
            SdkLog.log("registering self to remote service");
            try {
                // Message 2115 carries this service's Messenger as replyTo, the support flags in
                // arg1 and the app's uid in arg2.
                Message msg = Message.obtain(null, 2115);
                msg.replyTo = messenger;
                msg.arg1 = supportFlags;
                msg.arg2 = Process.myUid();
                RemoteState.getInstance().messenger.send(msg);
            } catch (RemoteException e) {
                SdkLog.logError(e, "send message failed");
            }
        }
    }

    private void unregisterSelf() {
        if (RemoteState.getInstance().messenger != null) {
            // RemoteState is reset before the unregister message is sent, and the send then reads
            // the Messenger from RemoteState again.
            RemoteState.getInstance().reset();
            SdkLog.log("unregistering self to remote service");
            try {
                Message msg = Message.obtain(null, 2116);
                msg.arg1 = Process.myUid();
                RemoteState.getInstance().messenger.send(msg);
            } catch (RemoteException e) {
                SdkLog.logError(e, "send message failed");
            }
        }
    }

    /**
     * Runs on the onCreate thread through the Handler built there; unknown codes return false so
     * the Handler's own handleMessage still runs.
     */
    private class MessageHandler implements Handler.Callback {


        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2081:
                    SdkLog.log("received control key : %d", msg.arg1);
                    handleControlKey(msg.arg1, msg.arg2);
                    return true;
                case 2089:
                    SdkLog.log("received pointer key : %d. %d", msg.arg1, msg.arg2);
                    handlePointerKey(msg.arg1, msg.arg2);
                    return true;
                case 2117:
                    SdkLog.log("received video control : %d,%d", msg.arg1, msg.arg2);
                    handleVideoControl(msg);
                    return true;
            }
            return false;
        }

        private void handleVideoControl(Message msg) {
            // Commands are dropped unless a video is available and the app is in the foreground;
            // arg1 selects the command, arg2 is its argument, and unknown commands are ignored.
            if (RemoteState.getInstance().isVideoAvailable() && RemoteState.getInstance().foreground) {
                VideoController videoController = RemoteState.getInstance().getVideoController();
                switch (msg.arg1) {
                    case 10500:
                        videoController.play();
                        break;
                    case 10501:
                        videoController.pause();
                        break;
                    case 10502:
                        videoController.seekTo(msg.arg2);
                        break;
                    case 10503:
                        videoController.forward(msg.arg2);
                        break;
                    case 10504:
                        videoController.backward(msg.arg2);
                        break;
                    case 10505:
                        videoController.setKind(VideoInfo.Kind.fromCode(msg.arg2));
                        break;
                }
            }
        }

        private void handleControlKey(final int keyCode, final int action) {
            // Action 0 is a full press (down, 50 ms pause, up) on a pool thread, since the
            // synchronous injection calls wait for the event to be handled; an exception drops the
            // rest of the press. Other actions go to sendKey as a single down or up.
            if (action == 0) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            instrumentation.sendKeySync(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
                            Thread.sleep(50);
                            instrumentation.sendKeySync(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
                        } catch (Exception e) {

                        }
                    }
                });
            } else {
                sendKey(keyCode, action);
            }
        }

        private void handlePointerKey(final int x, final int y) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Down and up share one position and near-identical timestamps, which forms a
                    // tap with no meta state.
                    MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0);
                    MotionEvent event2 = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0);
                    try {
                        instrumentation.sendPointerSync(event);
                        instrumentation.sendPointerSync(event2);
                    } catch (Exception e) {

                    }
                    // Recycled after injection whether or not it threw, because the catch swallows
                    // errors.
                    event.recycle();
                    event2.recycle();
                }
            });

        }

        // action 1 sends a key down, any other value a key up
        private void sendKey(final int keyCode, final int action) {
            // Runs on the pool like the other injections; failures are silently dropped.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (action == 1) {
                            instrumentation.sendKeySync(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
                        } else {
                            instrumentation.sendKeySync(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

}
