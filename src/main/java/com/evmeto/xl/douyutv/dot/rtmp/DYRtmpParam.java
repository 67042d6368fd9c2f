/*
 * Fills a pooled DYRtmpDot for one report. It uses app identity values, the current interval and
 * time, the stream URL, rate and room id, and the room's category and types. A play id is kept in
 * static state: a start report (ps 1) mints a new one, and heartbeat and end reports reuse it, so
 * one session's reports share an id.
 */
package com.evmeto.xl.douyutv.dot.rtmp;

import com.alibaba.fastjson.JSON;
import com.evmeto.xl.douyutv.base.TVApplication;
import com.evmeto.xl.douyutv.bean.player.RtmpRoom;
import com.evmeto.xl.douyutv.bean.player.RtmpStream;
import com.evmeto.xl.douyutv.bean.player.RtmpStreamKt;
import com.orhanobut.logger.Logger;

import java.util.Random;

public class DYRtmpParam {
    private static final String TAG = "DYRtmpParam";
    /**
     * Last minted play id. It stays null until the first start report, and any report built before
     * then carries p = null.
     */
    private static String pid;

    /**
     * wt is the wait time for start and heartbeat reports, and the play duration in milliseconds
     * for end reports. Example for an end report: wt 150000 gives ext.ltime = 150000 % 60000 =
     * 30000.
     */
    public static DYRtmpDot constructDotBean(RtmpStream stream, RtmpRoom room, int ps, long wt) {
        DYRtmpDot bean = DYRtmpDot.obtain();
        bean.i = TVApplication.getAppInstance().getUserId_2();
        bean.d = TVApplication.getAppInstance().getDeviceUuid();
        bean.ver = TVApplication.getAppInstance().getAppVersion();

        bean.hc = DYRtmpDotRequest.INTERVAL;
        bean.ps = ps;
        bean.wt = wt;

        bean.ot = System.currentTimeMillis();

        if(bean.ps == 1){
            bean.p = getPid();
        }
        else {
            bean.p = pid;
        }

        //Ext
        DYRtmpDot.Ext ext = new DYRtmpDot.Ext();
        if(bean.ps == 5){
            ext.ltime = wt % (1 * 60 * 1000L);
        }

        // 视频流地址
        if (stream != null) {
            bean.surl = RtmpStreamKt.getVideoUrl(stream);
            bean.q = stream.getRate();
            // The stream type is always reported as 2 whenever a stream is given.
            bean.st = 2;
            bean.r = stream.getRoomId();
            bean.m = stream.getP2pext();
        }

        // 房间信息
        if (room != null) {
            // A room whose rst1 is "3" is reported as lt 2. Every other value, including null,
            // becomes 1.
            if("3".equals(room.getRst1())){
                bean.lt = 2;
            }
            else {
                bean.lt = 1;
            }
            bean.t = room.getCid2();

            //房间类型
            ext.vt = room.getRst2();
        }

        // Runs after the stream and room blocks so that ext.vt is already set.
        bean.e = JSON.toJSONString(ext);

        return bean;
    }

    /**
     * 产生随机字符串
     */
    private static String createRandomCharData(int length) {
        StringBuilder str = new StringBuilder();
        Random random = new Random();
        Random letterRandom = new Random();
        // Each character is a digit 0 to 9 or a lowercase letter, chosen with even odds. Length 6
        // yields something shaped like "k3x07b".
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(2);
            switch (number) {
                case 0:
                    // 数字
                    str.append(letterRandom.nextInt(10));
                    break;
                case 1:
                    // 小写字母
                    str.append((char) (letterRandom.nextInt(26) + 'a'));
                    break;
            }
        }

        String result = str.toString();
        Logger.t(TAG).d("result = " + result);
        return result;
    }

    /**
     * 播放标识ID(android_tv + 唯一id + 时间戳)
     */
    private static String getPid() {
        // The result is "android_tv-" followed by six random characters, then the current
        // millisecond time with no separator.
        pid = "android_tv-" + createRandomCharData(6) + System.currentTimeMillis();
        return pid;
    }
}
