/*
 * Sends player status reports over the network. The public add methods each pick a ps code, reset
 * mEc to "0" and pass an ext payload to addVideoDot. addVideoDot combines these with the stored
 * vid, pid, surl and type and with host data from DotInterface into one PlayerDot. It then
 * converts the report to JSON through the host and posts it asynchronously. The setters hold state
 * between calls, so they should run before the reports that depend on it.
 */
package com.evmeto.xl.douyutv.dot;

import com.evmeto.tv.frame.net.model.BaseModel;
import com.evmeto.xl.douyutv.net.ApiFactory;
import com.evmeto.xl.douyutv.utils.GsonHelper;

import app.log.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlayerDotManager {

    private static final String TAG = "PlayerDotManager";
    /**
     * Kept between calls: a vid set by setVid or addLoadFailedDot is sent with every later report
     * until it is replaced.
     */
    private String mVid;
    private String mEc;
    private String mPid,mSurl;
    /**
     * Defaults to "1" until setType changes it.
     */
    private String mType="1";

    private DotInterface mDotInterface;

    public static PlayerDotManager newInstance(DotInterface dotInterface) {
        return new PlayerDotManager(dotInterface);
    }

    private PlayerDotManager(DotInterface dotInterface) {
        mDotInterface = dotInterface;
    }

    private void addVideoDot(String ps, String ext) {
        // Logs the raw ext payload before the report is built.
        Logger2.debug(TAG, ext);
        // A null pid or surl is sent as an empty string, while a null vid is sent unchanged; user
        // id, device id and app version are read fresh from the host on each call.
        PlayerDot pd = new PlayerDot()
                .setUid(mDotInterface.getUserId_2())
                .setVid(mVid)
                .setPid(mPid == null ? "" : mPid)
                .setSurl(mSurl == null ? "" : mSurl)
                .setDid(mDotInterface.getDeviceId_2())
                .setPs(ps)
                .setAver(mDotInterface.getAppVersion())
                .setEc(mEc)
                .setExt(ext)
                .setType(mType);

        Logger2.debug(TAG, "vod_dot" , "[pointId] = "+mVid+" [pid] = "+mPid+" [ps] = "+ps+" [surl] = "+mSurl+" [ext] = "+ext);

        // Each call sends a list holding exactly one report, with no batching.
        List<PlayerDot> push = new ArrayList<>();
        push.add(pd);
        Logger2.debug(TAG, GsonHelper.getInstance().toJson(push));
        String pushStr = mDotInterface.transformVideDotToJson(push);
        // The post runs asynchronously through the Retrofit call's enqueue, and both callbacks are
        // empty, so the result is ignored and nothing is retried.
        ApiFactory.getPlayerDotService()
                .postPlayerDot("0", "2.0", pushStr)
                .enqueue(new Callback<BaseModel<Object>>() {
                    @Override
                    public void onResponse(Call<BaseModel<Object>> call, Response<BaseModel<Object>> response) {
                    }

                    @Override
                    public void onFailure(Call<BaseModel<Object>> call, Throwable t) {
                    }
                });
    }

    public void addCatonDot(String countnum) {
        mEc = "0";
        // Sends ps "0" with the count string as ext, unchanged.
        addVideoDot("0", countnum);
    }

    public void addLoadFailedDot(String vid, String errorNum) {
        mEc = "0";
        mVid = vid;
        Map<String, String> extMap = new HashMap<>();
        extMap.put("error_num", errorNum);
        // For example, errorNum "404" is sent as ext {"error_num":"404"}, and vid is replaced
        // before sending.
        addVideoDot("3", GsonHelper.getInstance().toJson(extMap));
    }

    public void addPauseDot() {
        mEc = "0";
        // Start and pause reports send an empty ext.
        addVideoDot("4", "");
    }

    public void addPlayCompleteDot(String totalTime) {
        mEc = "0";
        // The total time string becomes ext unchanged.
        addVideoDot("5", totalTime);
    }

    public void addPlayHeatBeatDot(String videoInfo) {
        mEc = "0";
        // Heartbeat reports send ps "2" with the video info string as ext.
        addVideoDot("2", videoInfo);
    }

    public void addStartDot() {
        mEc = "0";
        addVideoDot("1", "");
    }


    public void setPid(String pid) {
        mPid = pid;
    }

    public void setSurl(String surl) {
        mSurl = surl;
    }

    public void setType(String type) {
        mType = type;
    }

    public void setVid(String vid) {
        mVid = vid;
    }
}
