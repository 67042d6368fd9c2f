/*
 * Sends log archives and their attachments to a remote log service over Retrofit, and fetches the
 * service's upload configuration. uploadLogs gives a FileUploadHandler to LogUploadTask. That task
 * zips and scans log files on the shared TaskExecutor and calls the handler once per archive; the
 * handler posts the archive synchronously and returns 0, 1002 or 1003. After a 0, the handler
 * gathers paths from DyLogSettings and starts a ZipAttachTask, whose FileReadyCallback posts
 * attach.zip with the same log UUID. Each request URL is rebuilt by getBaseUrl, so the run_mode
 * preference is read again on every call.
 */
package com.evmeto.lib.dylog.upload;

import android.content.Context;
import android.content.SharedPreferences;

import com.evmeto.lib.dylog.DyLog;
import com.evmeto.lib.dylog.DyLogSettings;
import com.evmeto.lib.dylog.interceptor.LogInterceptor;
import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.utils.AppInfoUtils;
import com.evmeto.lib.utils.ChannelUtils;
import com.evmeto.lib.utils.DYDeviceUtils;
import com.evmeto.lib.utils.Md5Utils;
import com.evmeto.lib.utils.NetworkUtils;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import app.global.AppHolder;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class LogUploadManager {

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built manager.
     */
    private static volatile LogUploadManager instance;

    private UploadApi uploadApi;

    /**
     * getBaseUrl writes this from the run_mode preference and also uses it as that preference's
     * default; 0 selects the release host.
     */
    private static int runMode;
    /**
     * Release host; a JVM system property, when set, replaces this default when the class loads.
     */
    public static String releaseBaseUrl = System.getProperty("douyutv.host", "https://logs.example");
    public static String liveBaseUrl = "https://logs-live.example";
    public static String testBaseUrl = "https://logs-test.example";
    public static String devBaseUrl = "https://logs-dev.example";

    //日志中配置信息接口
    public static String configPath = "/japi/conf";
    // 日志上传
    public static String logPath = "/api/log";
    // 日志附件上传
    public static String attachPath = "/api/log/attach";

    /**
     * Last configuration parsed by fetchConfig; it stays null until a response with code 0
     * arrives.
     */
    private UploadConfig config;

    private LogUploadManager() {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(getBaseUrl());

        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(new LogInterceptor()).build();
        builder.client(httpClient);
        Retrofit retrofit = builder.build();
        uploadApi = retrofit.create(UploadApi.class);
    }

    private RequestBody toTextBody(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /**
     * Maps the run_mode preference in the DebugSp file to a host; for example, run_mode 3 gives
     * testBaseUrl. A value outside 0 to 3, or an app holder that is not yet initialized, falls
     * back to releaseBaseUrl.
     */
    private String getBaseUrl() {
        // run_mode: 0 release, 1 dev, 2 live, 3 test
        if (AppHolder.initialized) {
            SharedPreferences sp = AppHolder.application.getSharedPreferences("DebugSp", Context.MODE_PRIVATE);
            // A missing key returns the stored static runMode, so the previous mode is kept.
            int customRunMode = sp.getInt("run_mode", runMode);
            runMode = customRunMode;
            if (runMode == 0) {
                return releaseBaseUrl;
            } else if (runMode == 1) {
                return devBaseUrl;
            } else if (runMode == 2) {
                return liveBaseUrl;
            } else if (runMode == 3) {
                return testBaseUrl;
            }
        }
        return releaseBaseUrl;
    }

    /**
     * Lazy double-checked singleton; the first call builds the Retrofit client and fixes its base
     * URL.
     */
    public static LogUploadManager getInstance() {
        if (instance == null) {
            synchronized (LogUploadManager.class) {
                if (instance == null) {
                    instance = new LogUploadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Collects the files to attach: an existing file path is taken as is, and a directory
     * contributes only its direct children, one level deep. A null settings instance or a null
     * path list ends the method without uploading anything.
     */
    private void uploadAttachmentFiles(String uuid) {
        if (DyLogSettings.getInstance() == null) {
            return;
        }
        List<String> paths = DyLogSettings.getInstance().getLogPaths();
        if (paths == null) {
            return;
        }
        List<String> fileArray = new ArrayList<>();
        for (String path : paths) {
            File file = new File(path);
            if (!file.exists()) {
                continue;
            }
            if (file.isFile()) {
                fileArray.add(path);
            } else if (file.isDirectory()) {
                // Children may be subdirectories; their paths are added too, and ZipUtils.zipFiles
                // later skips anything that is not a regular file.
                File[] files = file.listFiles();
                if (files == null) {
                    continue;
                }
                for (File file1 : files) {
                    fileArray.add(file1.getPath());
                }
            }
        }
        zipAndUploadAttachment(uuid, fileArray);
    }

    /**
     * The callback runs on the executor thread once ZipAttachTask has produced a non-empty
     * attach.zip; the POST is synchronous, so the zip can be deleted right after it.
     */
    private void zipAndUploadAttachment(final String uuid, List<String> fileArray) {
        UploadTaskLauncher.startAttachUpload(new FileReadyCallback() {
            @Override
            public void onReady(File file) {
                try {
                    String userNickname = DyLogSettings.getInstance() == null
                            || DyLogSettings.getInstance().getUserNickname() == null ? ""
                            : DyLogSettings.getInstance().getUserNickname();

                    StepLog.logStep("DYLogUploadManager", "日志附件上传");
                    HashMap<String, RequestBody> paramMap = new HashMap<>();
                    paramMap.put("deviceId", toTextBody(DyLog.getDeviceInfo().getDeviceId()));
                    // The attachment carries the same id that the log upload sent as uuid.
                    paramMap.put("logUUID", toTextBody(uuid));
                    paramMap.put("platform", toTextBody("android"));
                    paramMap.put("timestamp", toTextBody(String.valueOf(System.currentTimeMillis())));
                    paramMap.put("fileSize", toTextBody(String.valueOf(file.length())));
                    paramMap.put("fileMd5", toTextBody(Md5Utils.getFileMd5(file)));
                    paramMap.put("userNickname", toTextBody(userNickname));
                    paramMap.put("userToken", toTextBody(""));
                    paramMap.put("appVersion", toTextBody(AppInfoUtils.getVersionName()));
                    paramMap.put("appPkgName", toTextBody(AppInfoUtils.getPackageName()));
                    paramMap.put("appChannel", toTextBody(ChannelUtils.getChannelName()));
                    paramMap.put("devOS", toTextBody("android"));
                    paramMap.put("devNetwork", toTextBody(NetworkUtils.getNetworkType()));
                    paramMap.put("devModel", toTextBody(DYDeviceUtils.getMobileDeviceName()));
                    paramMap.put("devIp", toTextBody(DyLog.getLogConfig().getDevIp()));
                    paramMap.put("appName", toTextBody(AppInfoUtils.getPackageName()));
                    final RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    MultipartBody.Part fileBodyPart = MultipartBody.Part.createFormData("file", file.getName(), fileBody);
                    uploadApi.uploadFile(getBaseUrl() + attachPath, paramMap, fileBodyPart).execute();
                    // The zip is deleted after any completed call, whatever the response code. If
                    // an exception is thrown before this line, the zip stays on disk until the
                    // next ZipAttachTask deletes it before zipping.
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, fileArray);
    }

    // 获取配置信息接口
    public void fetchConfig(final UploadCallback callback) {
        // Asks the service for its configuration, sending the app and device identifiers as query
        // parameters. The call is enqueued, so the result arrives later through callback; a
        // transport failure calls onFailure with the throwable's message.
        HashMap<String, String> map = new HashMap<>();
        map.put("platform", "android");
        map.put("appVersion", AppInfoUtils.getVersionName());
        map.put("appPkgName", AppInfoUtils.getPackageName());
        map.put("appChannel", ChannelUtils.getChannelName());
        map.put("deviceId", DyLog.getDeviceInfo().getDeviceId());
        map.put("appName", AppInfoUtils.getPackageName());
        map.put("appKey", DyLog.getDeviceInfo().getAppKey());

        Call<ResponseBody> call = uploadApi.getConfig(getBaseUrl() + configPath, map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (callback != null) {
                    callback.onFailure(t.getMessage());
                }
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String result = response.body().string();
                    JSONObject json = new JSONObject(result);
                    int code = json.getInt("code");
                    // Only code 0 updates config. Any other code, a body that fails to parse, or
                    // an exception leaves config unchanged and calls neither callback method.
                    if (code == 0) {
                        String data = json.getString("data");
                        config = JSON.parseObject(data, UploadConfig.class);
                        DyLog.getLogConfig().setConfig(config);

                        if (callback != null) {
                            // onSuccess fires only for the strings "0" (false) and "1" (true); a
                            // null config or any other flag value produces no callback.
                            if( config != null){
                                if("0".equals(config.allowAutoUploadCrashLog)){
                                    callback.onSuccess(false);
                                }else if("1".equals(config.allowAutoUploadCrashLog)){
                                    callback.onSuccess(true);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Passes true as LogUploadTask's zipFirst, so current logs are zipped into the upload
     * directory before it is scanned.
     */
    public void uploadPendingLogs() {
        uploadLogs(true);
    }

    // 日志上传接口
    public void uploadLogs(boolean includeMiClassFile) {
        // Only queues a LogUploadTask and returns. The handler below runs on the executor thread
        // once for each file in the zip directory, and its return value decides whether
        // LogUploadTask deletes, keeps or rezips that file.
        try {
            UploadTaskLauncher.startLogUpload(includeMiClassFile, new FileUploadHandler() {
                @Override
                public int handle(File file) {
                    try {
                        String userNickname = DyLogSettings.getInstance() == null
                                || DyLogSettings.getInstance().getUserNickname() == null ? ""
                                : DyLogSettings.getInstance().getUserNickname();
                        // A fresh 32-character id for each file, sent as uuid here and reused as
                        // logUUID for the attachment upload that follows a success.
                        String logUUID = UUID.randomUUID().toString().replace("-", "");

                        HashMap<String, RequestBody> paramMap = new HashMap<>();
                        paramMap.put("deviceId", toTextBody(DyLog.getDeviceInfo().getDeviceId()));
                        paramMap.put("uuid", toTextBody(logUUID));
                        paramMap.put("platform", toTextBody("android"));
                        paramMap.put("timestamp", toTextBody(String.valueOf(System.currentTimeMillis())));
                        paramMap.put("fileSize", toTextBody(String.valueOf(file.length())));
                        paramMap.put("fileMd5", toTextBody(Md5Utils.getFileMd5(file)));
                        paramMap.put("userNickname", toTextBody(userNickname));
                        paramMap.put("userToken", toTextBody(""));
                        paramMap.put("appVersion", toTextBody(AppInfoUtils.getVersionName()));
                        paramMap.put("appPkgName", toTextBody(AppInfoUtils.getPackageName()));
                        paramMap.put("appChannel", toTextBody(ChannelUtils.getChannelName()));
                        paramMap.put("devOS", toTextBody("android"));
                        paramMap.put("devNetwork", toTextBody(NetworkUtils.getNetworkType()));
                        paramMap.put("devModel", toTextBody(DYDeviceUtils.getMobileDeviceName()));
                        paramMap.put("devIp", toTextBody(DyLog.getLogConfig().getDevIp()));
                        paramMap.put("appName", toTextBody(AppInfoUtils.getPackageName()));
                        // appKey is sent only with the log upload, not with the attachment upload.
                        paramMap.put("appKey", toTextBody(DyLog.getDeviceInfo().getAppKey()));
                        final RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                        MultipartBody.Part fileBodyPart = MultipartBody.Part.createFormData("file", file.getName(), fileBody);

                        Call<ResponseBody> call = uploadApi.uploadLog(getBaseUrl() + logPath, paramMap, fileBodyPart);
                        // Synchronous call on the executor thread; a null body or unparsable JSON
                        // throws and ends in the catch, which leads to 1002.
                        ResponseBody body = call.execute().body();
                        String result = body.string();
                        com.alibaba.fastjson.JSONObject json = JSON.parseObject(result);
                        StepLog.logStep("DYLogUploadManager", "2222222=" + json.toJSONString());
                        String code = json.getString("code");
                        StepLog.logStep("DYLogUploadManager", "code=" + code);
                        // "0" is the fallback when the response has no data field, so a 1003
                        // without data gives a limit of 0 bytes and always returns 1003.
                        String data = "0";
                        if (json.containsKey("data")) {
                            data = json.getString("data");
                        }
                        StepLog.logStep("DYLogUploadManager", "3333333=" + json.toJSONString());
                        if ("0".equals(code)) {
                            StepLog.logStep("DYLogUploadManager", "日志上传成功");
                            // After a success, the attachments are zipped and uploaded on their
                            // own task; returning 0 lets LogUploadTask delete this archive.
                            uploadAttachmentFiles(logUUID);
                            return 0;
                        } else if ("1003".equals(code)) {
                            // data is the server's size limit in MB
                            long fileLimitByte = Integer.parseInt(data) * 1024 * 1024;
                            // Example: data "2" gives 2 * 1024 * 1024 = 2097152 bytes. A 3 MB
                            // archive returns 1003, so LogUploadTask rezips with fewer logs, while
                            // a 1 MB archive returns 1002 and is kept.
                            if (file.length() >= fileLimitByte) {
                                StepLog.logStep("DYLogUploadManager", "日志上传文件超过阈值");
                                return 1003;
                            } else {
                                StepLog.logStep("DYLogUploadManager", "日志上传失败, data = " + data + "MB");
                                return 1002;
                            }
                        }
                        StepLog.logStep("DYLogUploadManager", "日志上传失败");
                    } catch (Exception e) {
                        StepLog.logStep("DYLogUploadManager", "日志上传异常 " + e.getMessage());
                    }
                    // 1002 covers every other code and any exception; LogUploadTask keeps such a
                    // file for a later run unless it is older than five days.
                    return 1002;
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Result of fetchConfig: onSuccess carries the server's crash-log auto-upload flag, and
     * onFailure carries only the transport error message.
     */
    public interface UploadCallback {
        void onSuccess(boolean autoUploadCrashLog);

        void onFailure(String errorMsg);
    }
}
