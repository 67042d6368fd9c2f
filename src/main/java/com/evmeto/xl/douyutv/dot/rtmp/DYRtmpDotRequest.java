/*
 * Posts a filled playback report through TVApi. It also takes the heartbeat interval the server
 * returns, which later reports and DYRtmpTimer read.
 */
package com.evmeto.xl.douyutv.dot.rtmp;

import androidx.annotation.NonNull;

import com.evmeto.tv.frame.net.NetError;
import com.evmeto.tv.frame.net.NetObserver;
import com.evmeto.tv.frame.net.model.BaseModel;
import com.evmeto.xl.douyutv.bean.player.RtmpDotBean;
import com.evmeto.xl.douyutv.net.api.TVApi;

import io.reactivex.disposables.Disposable;

public class DYRtmpDotRequest {
    private static final String TAG = "DYRtmpDotRequest";

    /**
     * Heartbeat period in milliseconds, 60000 by default. A positive interval in any server reply
     * replaces it. DYRtmpParam copies it into hc and DYRtmpTimer checks it on every tick, so a
     * change takes effect without restarting the timer.
     */
    public static long INTERVAL = 1 * 60 * 1000;

    public static void request(DYRtmpDot dot) {
        if (dot == null) return;

        TVApi.INSTANCE.postRtmpDot(dot).subscribe(new NetObserver<BaseModel<RtmpDotBean>>() {
            @Override
            protected void onFail(NetError error) {
            }

            @Override
            public void onNext(@NonNull BaseModel<RtmpDotBean> rtmpDotBean) {
                try {
                    if (rtmpDotBean.getData() != null) {
                        long interval = rtmpDotBean.getData().getInterval();
                        if (interval > 0) {
                            INTERVAL = interval;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }
        });
    }
}
