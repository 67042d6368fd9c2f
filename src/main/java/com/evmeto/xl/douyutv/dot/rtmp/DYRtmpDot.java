/*
 * Defines the flat record for one live-stream playback report, plus a small pool that lets report
 * objects be reused. DYRtmpParam fills an instance from obtain() and gives it to DYRtmpDotRequest
 * to post. recycle() clears the object and returns it to the pool. The nested Ext type is
 * serialized to JSON and stored in the e field.
 */
package com.evmeto.xl.douyutv.dot.rtmp;

import androidx.core.util.Pools;

import java.io.Serializable;

public class DYRtmpDot implements Serializable{
    // 用户登录账号id
    public String i;
    // 设备id
    public String d;
    // 观看直播设备类型
    public String ct = "android_tv";
    // 应用版本
    public String ver;
    // 房间号
    public String r;
    // 分类ID
    public String t;
    // 心跳周期
    public long hc;
    // p2p相关数据
    public String m;
    // 视频流类型(1-flv;2-hls;3-rtmp)
    public int st;
    // 视频播放状态(0-正常开始播放;1-播放成功;2-断线重连;3-切换;4-中断;5-播放结束)
    public int ps;
    // 视频播放类型(0-正常播放;1-试看播放)
    public int pt = 0;
    // 换流原因(0-用户主动操作;1-播放失败;2-客户端网络发生变化,例如从4G切换到WI-FI)
    public String re = "0";
    // 视频播放地址url
    public String surl;
    // 播放标识ID(android_tv + 唯一id + 时间戳)
    public String p;
    // 请求视频流等待时间
    public long wt;
    //直播类型(1-普通;2-假直播)
    public int lt;
    // 码率
    public String q;
    // 扩展字段
    public String e;
    // 发生时刻(毫秒)
    public long ot;

    /**
     * Extra details that DYRtmpParam serializes with fastjson into the e string. Fields left unset
     * are written with their default values or left out, depending on fastjson's null handling.
     */
    public static class Ext{
        // 直播类型 sql
        public String s_type;
        // 房间类型
        public String vt;
        /**
         * Filled only for end reports (ps 5). It holds the play duration modulo one minute in
         * milliseconds.
         */
        public long ltime;
    }

    /**
     * Holds at most 5 released instances. Once the pool is full, further released objects are
     * simply dropped.
     */
    private static Pools.SynchronizedPool<DYRtmpDot> sDotExtPool = new Pools.SynchronizedPool<>(5);

    /**
     * Reuses a pooled instance when one is free and otherwise allocates a new one. A reused
     * instance may still carry numeric values from its previous use.
     */
    public static DYRtmpDot obtain(){
        DYRtmpDot dot = sDotExtPool.acquire();
        return (dot == null) ? new DYRtmpDot() : dot;
    }

    /**
     * Only the string fields are cleared, and ct goes back to "android_tv". hc, st, ps, pt, wt,
     * lt, ot and re keep their old values until the next fill overwrites them. Releasing the same
     * object twice while it is still pooled makes the androidx pool throw IllegalStateException.
     */
    public void recycle(){
        i = null;
        d = null;
        ct = "android_tv";
        ver = null;
        r = null;
        t = null;
        m = null;
        surl = null;
        p = null;
        q = null;
        e = null;
        sDotExtPool.release(this);
    }

    @Override
    public String toString() {
        return "DYRtmpDot{" +
                "i=" + i +
                ", d='" + d + '\'' +
                ", ct='" + ct + '\'' +
                ", ver='" + ver + '\'' +
                ", r=" + r +
                ", t=" + t +
                ", hc=" + hc +
                ", m='" + m + '\'' +
                ", st=" + st +
                ", ps=" + ps +
                ", pt=" + pt +
                ", surl='" + surl + '\'' +
                ", p='" + p + '\'' +
                ", wt=" + wt +
                ", lt=" + lt +
                ", q='" + q + '\'' +
                ", e='" + e + '\'' +
                ", ot=" + ot +
                '}';
    }
}
