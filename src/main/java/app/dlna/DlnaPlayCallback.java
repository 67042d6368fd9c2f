/*
 * Handles DLNA renderer commands. setVideoUrl checks the URL and the PlayFrame, then opens the VOD
 * player or the RTMP player. Mute, volume and stop are passed on as PlayerEvent objects with type
 * codes 5, 6 and 4 on the shared bus, so player screens that observe the bus can react. isPlaying
 * always reports false, and pause and play only log.
 */
package app.dlna;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import app.bus.RxBusHolder;
import app.log.Logger2;
import app.dlna.event.PlayerEvent;

import com.evmeto.dlna.callback.PlayCallback;
import com.evmeto.dlna.manager.VolumeManager;
import com.evmeto.dlna.model.PlayFrame;
import com.evmeto.xl.douyutv.componet.rtmp.RtmpPlayerActivity;
import com.evmeto.xl.douyutv.componet.video.VodPlayerActivity;
import com.evmeto.xl.douyutv.framework.AppManager;
import com.evmeto.xl.douyutv.utils.ToastUtils;

import java.util.regex.Pattern;

/**
 * @description 播放回调
 */
public class DlnaPlayCallback implements PlayCallback {
    private final static String TAG = "a";
    private final Context context;

    public DlnaPlayCallback(Context context) {
        this.context = context;
    }


    @Override
    public boolean isPlaying(String sessionId) {
        Logger2.error("dlna", "isPlaying  mSessionId: " + sessionId);
        return false;
    }

    @Override
    public void pause(String sessionId) {
        Logger2.error("dlna", "pause  mSessionId: " + sessionId);
    }

    @Override
    public void play(String sessionId) {
        Logger2.error("dlna", "play  mSessionId: " + sessionId);
    }

    @Override
    public void setMute(String sessionId, boolean mute) {
        Logger2.error("dlna", "setMute  mSessionId: " + sessionId + " mMute: " + mute);
        // The mute flag is sent as the event payload under type 5.
        RxBusHolder.getBus().post(new PlayerEvent(5,mute));
    }


    /**
     * @description DLNA投屏的视频url，进行播放
     */
    @Override
    public void setVideoUrl(String url, String fileName, String mime, PlayFrame playFrame) {
        Logger2.error(TAG, "setVideoUrl  mUrl: " + url + "  type: " + fileName + " deviceName: " + mime + "  playFrame: " + playFrame);
        // A null or empty URL does nothing.
        if (!TextUtils.isEmpty(url)) {

            //首先，判断是否是支持的链接
            if (!isSupportedUrl(url)) {
                //不是支持的链接，则提示用户
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToastAt("请使用ExampleTV APP进行投屏",Toast.LENGTH_LONG);
                    }
                });
                return;
            }
            //判断PlayFrame对象是否合法
            if (!isValidFrame(playFrame)) {
                return;
            }

            if ("11111".equals(playFrame.mLine)) {//点播
                // A digit string can still overflow int, for example "99999999999"; the exception
                // is printed and no player is launched.
                try {
                    VodPlayerActivity.launcher.start(context, playFrame.mRoomId, Integer.parseInt(playFrame.mResolution));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else {
                // Any other all-digit line goes to the RTMP player, with resolution and line
                // passed as strings.
                RtmpPlayerActivity.launcher.start(context, playFrame.mRoomId, playFrame.mResolution, playFrame.mLine);
            }
        }
    }

    @Override
    public void setVolume(String sessionId, long volume) {
        Logger2.error("dlna", "setVolume  mSessionId: " + sessionId + " mVolume: " + volume);
        //设置音量
        VolumeManager.getInstance().setupVolume(AppManager.getInstance().getTopActivity(), volume);
        RxBusHolder.getBus().post(new PlayerEvent(6,volume));
    }

    @Override
    public void stop(String sessionId) {
        Logger2.error("dlna", "stop  mSessionId: " + sessionId);
        RxBusHolder.getBus().post(new PlayerEvent(4,null));
    }


    /**
     * 判断是否为数字
     */
    private boolean isNumeric(String str) {
        // matches() requires the whole string to be ASCII digits: "0720" passes, while "" and
        // "12a" fail.
        Pattern pattern = Pattern.compile("[0-9]+");
        return pattern.matcher(str).matches();
    }

    /**
     * @description 判断PlayFrame对象是否合法
     */
    private boolean isValidFrame(PlayFrame playFrame) {
        // Both fields must pass. A resolution of "720" with line "abc" is rejected and nothing
        // launches.
        boolean isRightFormat = isNumeric(playFrame.mResolution) && (isNumeric(playFrame.mLine));
        Logger2.error(TAG, "PlayFrame是否合法：" + isRightFormat);
        return isRightFormat;
    }

    /**
     * @description 判断是否为支持的链接
     */
    private boolean isSupportedUrl(String url) {
        // The check is case sensitive. "exampletv.com/qie" fails because of "qie", and
        // "ExampleTV.com" fails because the case differs.
        return !url.contains("qie") && url.contains("exampletv");
    }
}
