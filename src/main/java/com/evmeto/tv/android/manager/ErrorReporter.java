package com.evmeto.tv.android.manager;

import android.content.Context;
import android.os.Build;

import com.evmeto.logupload.LogUploadManager;
import com.evmeto.logupload.model.PlayerReporter;
import com.evmeto.tv.android.utils.DeviceInfo;

/**
 * A player's failure to play: the device, the room, the error and the stream (address, rate,
 * line, decoder) go to the log-upload library, which files them as a crash report.
 */
public class ErrorReporter {

    private static final ErrorReporter INSTANCE = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public void report(Context context, String roomId, int code, String message, String videoUrl, String rate,
                       String line, String decoder) {
        PlayerReporter reporter = PlayerReporter.newBuilder()
                .board(Build.BOARD).brand(Build.BRAND).model(Build.MODEL).cpu(Build.HARDWARE)
                .osVersion(Build.VERSION.RELEASE).appVersion(DeviceInfo.getVersionName(context))
                .roomId(roomId).errorCode(String.valueOf(code)).errorMsg(message)
                .videoCdn(videoUrl).videoResolution(rate).videoLine(line).videoType(decoder)
                .networkInfo(DeviceInfo.getNetworkType(context)).build();
        LogUploadManager.getInstance().upload(reporter, System.currentTimeMillis());
    }

    public void upload(Context context, String roomId, int code, String message, String videoUrl, String rate,
                       String line, String decoder) {
        report(context, roomId, code, message, videoUrl, rate, line, decoder);
    }
}
