/*
 * Sends a periodic heartbeat GET for the device. A lazily created singleton builds the request URL
 * once from the MAC address, fixed query values and the URL-encoded device model; startReport runs
 * the request on one background thread, first at once and again SDKConst.onlineReportInterval
 * seconds after each run ends. startReport calls closeReport first so a restart never leaves an
 * older scheduler running, and SDKConst.isDeviceOnlineOpen is checked both when scheduling and on
 * each run, so clearing it stops requests without stopping the thread.
 */
package com.hpplay.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.hpplay.common.utils.LeLog;

import java.net.URLEncoder;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DeviceOnlineReport {

    String TAG = getClass().getSimpleName();

    String reportUrl = "";
    private static DeviceOnlineReport instance;


    private DeviceOnlineReport(Context context) {
        String server = "release".equals("debuge") ? "http://203.0.113.10:8850" : "http://heartbeat.report.example:8850";
        // The URL is fixed here, so later MAC or model changes are not reflected; the model is
        // encoded because it may contain spaces or reserved characters.
        reportUrl = new StringBuilder(server + "/tvheart?").append("ud=" + Util.getMac())
                .append("&ad=").append("1001")
                .append("&cn=").append("partner")
                .append("&vs=").append("5.4.0.6")
                .append("&md=" + URLEncoder.encode(Build.MODEL)).toString();
        LeLog.i(TAG, "mac = " + Util.getMac());
    }

    /**
     * Synchronized so concurrent first calls create a single instance.
     */
    public static synchronized DeviceOnlineReport getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceOnlineReport(context);
        }
        return instance;
    }

    private ScheduledExecutorService executorService;

    public void closeReport() {
        if (null != executorService) {
            if (!executorService.isShutdown()) {
                LeLog.i(TAG, "close");
                executorService.shutdown();
                executorService.shutdownNow();
            }
        }
    }

    public void startReport() {
        closeReport();
        LeLog.i(TAG, "open " + SDKConst.isDeviceOnlineOpen + "  " + SDKConst.onlineReportInterval);
        if (SDKConst.isDeviceOnlineOpen) {
            LeLog.i(TAG, "open");
            executorService = Executors.newSingleThreadScheduledExecutor();
            // A non-positive interval makes scheduleWithFixedDelay throw IllegalArgumentException;
            // doGet catches its own exceptions, so a failed request does not cancel later runs.
            executorService.scheduleWithFixedDelay(new ReportRunnable(), 0,
                    SDKConst.onlineReportInterval, TimeUnit.SECONDS);
        }
    }

    class ReportRunnable implements Runnable {
        @Override
        public void run() {
            LeLog.i(TAG, "check ReportRunnable");
            if (SDKConst.isDeviceOnlineOpen) {
                LeLog.i(TAG, "start ReportRunnable");
                if (!TextUtils.isEmpty(reportUrl)) {
                    HttpUtil.doGet(reportUrl, "");
                }
            }
        }
    }
}
