/*
 * Polls the SSO token endpoint every three seconds on a background thread and forwards each result
 * to a Handler that the client supplies. A client binds, gets the service through
 * LocalBinder.getService, calls setHandler and then startPolling. stopPolling or onDestroy ends
 * the loop. Each message has what 0 with the SsoTokenBean in obj, or what -1 with an error code in
 * arg1 and a text in obj.
 */
package com.evmeto.tv.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import com.evmeto.tv.android.api.DyAdApi;
import com.evmeto.tv.android.bean.SsoTokenBean;
import com.evmeto.tv.tvframe.net.ResponseCallback;

import java.util.List;

public class AppService extends Service {

    private Thread pollThread = null;
    /**
     * Every poll thread shares this flag, so clearing it stops each loop at its next check;
     * volatile lets the worker see a change made on another thread.
     */
    private volatile boolean running = true;
    LocalBinder binder = new LocalBinder();
    /**
     * Must be set before startPolling, because both result callbacks send to it without a null
     * check.
     */
    private Handler handler = null;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, START_STICKY, startId);
    }

    public void startPolling(final String token) {
        running = true;
        pollThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    // 轮询任务
                    DyAdApi.getInstance().getSsoToken(token,
                            new ResponseCallback<SsoTokenBean>() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onFailure(int errorCode, String msg) {
                                    Message message = new Message();
                                    message.what = -1;
                                    message.arg1 = errorCode;
                                    message.obj = msg;
                                    handler.sendMessage(message);
                                }

                                @Override
                                public void onFinish() {
                                }

                                @Override
                                public void onSuccess(SsoTokenBean ssoTokenBean) {
                                    Message message = new Message();
                                    // A null bean is reported as a failure with the local code
                                    // -10000, so clients need only check what to tell success from
                                    // failure.
                                    if (ssoTokenBean != null) {
                                        message.what = 0;
                                        message.obj = ssoTokenBean;
                                        handler.sendMessage(message);
                                    } else {
                                        message.what = -1;
                                        message.arg1 = -10000;
                                        message.obj = "服务器返回数据有误";
                                        handler.sendMessage(message);
                                    }


                                }

                                @Override
                                public void onListSuccess(List<SsoTokenBean> list) {
                                }
                            });

                    // Waits 3000 ms between requests. An interrupt from stopPolling lands here and
                    // ends the loop at once, without making another request.
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
        });
        pollThread.start();
    }

    public void stopPolling() {
        this.running = false;
        if (pollThread != null) {
            // running is cleared first, so the loop still ends when the interrupt arrives outside
            // sleep, while the thread is inside the request call.
            if (!pollThread.isInterrupted()) {
                pollThread.interrupt();
            }
            pollThread = null;
        }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onDestroy() {
        stopPolling();
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    /**
     * Hands out the service object itself, so it works only for clients in the same process.
     */
    public class LocalBinder extends Binder {
        public AppService getService() {
            return AppService.this;
        }
    }
}
