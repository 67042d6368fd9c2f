/*
 * Static debug probes for danmaku drawing that log to the "SurfaceJunk" tag. Each probe returns at
 * once unless its own flag is set: drawCostEnabled for the cost hooks, syncLogEnabled for the
 * interval logs, danmakuTraceEnabled for position tracing. logDrawTrigger and logFrameSync measure
 * nanoTime gaps between calls, and the unit passed to logDrawTrigger also sets how logFrameSync
 * prints. trackDanmaku follows one danmaku's x and, on its first enabled call, starts a
 * Choreographer callback on the main looper. That callback compares each vsync's move with a
 * running average to flag probable skipped frames.
 */
package com.evmeto.tv.danmuku.danmaku.model.debug;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Choreographer;

import androidx.annotation.RequiresApi;

import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

/**
 * 弹幕绘制性能调试工具，结果输出到 SurfaceJunk 日志
 */
public class DanmakuPerformanceUtils {
    private static boolean drawCostEnabled = false;
    /**
     * One slot per enum constant, indexed by ordinal, so the array follows the enum's size.
     */
    private static long[] drawEventTimes = new long[DRAW_COST_EVENT.values().length];
    /**
     * Filled by recordMetric("draw_detail_cost", ...) with three values.
     */
    private static Long[] drawCosts = new Long[] {0L, 0L, 0L};
    private static DecimalFormat percent = new DecimalFormat("##.00%");

    /**
     * -1 means no trigger has been seen yet; volatile so a write from one thread is seen by the
     * others.
     */
    private static volatile  long lastDrawTriggerTime = -1L;
    private static volatile long lastFrameTime = -1L;
    /**
     * Set once by the first logFrameSync call, which then returns without logging; it is never
     * reset.
     */
    private static volatile long frameBaseTime = -1L;
    /**
     * 绘制流程中各阶段的打点事件
     */
    public enum DRAW_COST_EVENT {
        IDanmakuViewController_drawDanmakus_start, DrawHandler_draw_start, IRenderer_draw_start,
        IRenderer_draw_end, DrawHandler_draw_end, IDanmakuViewController_drawDanmakus_end
    }
    /**
     * 触发绘制事件事件单位
     */
    private static TimeUnit timeUnit = TimeUnit.NANOSECONDS;
    private static boolean syncLogEnabled = false;
    private static boolean frameSynced = false;
    /**
     * 60帧刷新时一帧的时长(ns)
     */
    private static long vsyncIntervalNanos = (long)(TimeUnit.SECONDS.toNanos(1) / 60.0f);
    // 记录耗时，哪里主要耗时
    public static void markDrawEvent(DRAW_COST_EVENT event) {
        if (!drawCostEnabled) {
            return;
        }
        // Overwrites, so only the latest timestamp of each event is kept.
        drawEventTimes[event.ordinal()] = System.nanoTime();
    }

    // 记录丢帧的逻辑
    public static void logFrameSync() {
        if (!syncLogEnabled) {
            return;
        }
        if (frameBaseTime < 0) {
            frameBaseTime = System.nanoTime();
            return;
        }
        long nowNanos = System.nanoTime();
        // Only the third call logs. The first sets frameBaseTime, and the second only stores
        // lastFrameTime.
        if (lastFrameTime > 0) {
            long interval = nowNanos - lastFrameTime;
            StringBuffer sb = new StringBuffer();
            if (TimeUnit.NANOSECONDS == timeUnit) {
                sb.append("绘制完成，距离上次帧同步(ns)\t").append(interval);
            } else {
                sb.append("绘制完成，距离上次帧同步(").append(timeUnit).append(")\t").append(timeUnit.convert(interval, TimeUnit.NANOSECONDS));
            }
            // A gap at or below one 60 Hz vsync, e.g. two draws 10 ms apart, is flagged as several
            // draws in one sync period.
            if (frameSynced && interval <= vsyncIntervalNanos) {
                sb.append("\t 有可能一个帧同步周期内绘制了多帧，产生了跳帧");
            }
            Log.d("SurfaceJunk", sb.toString());
        }
        lastFrameTime = nowNanos;
        frameSynced = true;
    }

    // 记录两次触发绘制的间隔
    public static void logDrawTrigger(TimeUnit unit) {
        if (!syncLogEnabled) {
            return;
        }
        // Stored before logging, so it also changes the unit of later logFrameSync output.
        DanmakuPerformanceUtils.timeUnit = unit;
        long nowNanos = System.nanoTime();
        if (lastDrawTriggerTime > 0) {
            long interval = nowNanos - lastDrawTriggerTime;
            if (TimeUnit.NANOSECONDS == DanmakuPerformanceUtils.timeUnit) {
                Log.d("SurfaceJunk", "触发绘制，距离上一次触发绘制弹幕(ns)\t" + interval);
            } else {
                // convert truncates: 16,666,667 ns in MILLISECONDS prints 16.
                Log.d("SurfaceJunk", "触发绘制，距离上一次触发绘制弹幕(" + DanmakuPerformanceUtils.timeUnit + ")\t" + DanmakuPerformanceUtils.timeUnit.convert(interval, TimeUnit.NANOSECONDS));
            }
        }
        lastDrawTriggerTime = nowNanos;
    }

    public static void recordMetric(String metricType, Object...data) {
        if (!drawCostEnabled) {
            return;
        }
        // A null metricType makes the string switch throw NullPointerException.
        switch (metricType) {
            case "draw_detail_cost" :
                // For this case data must hold at least three Long values, or indexing or the
                // casts throw.
                if (data != null) {
                    drawCosts[0] = (Long) data[0];
                    drawCosts[1] = (Long) data[1];
                    drawCosts[2] = (Long) data[2];
                }
                break;
            case "cache_items_size" :
                // 缓存条目计数
                String.valueOf(data[0]);
                break;
        }
    }

    private static String trackedDanmaku = null;
    private static boolean danmakuTraceEnabled = false;
    private static float lastPosition = 0;
    private static int sampleCount = 0;
    private static float averageDelta = 0;
    private static float trackedX = 0;

    private static boolean callbackRegistered = false;

    // 弹幕的x position，两次同时差值
    // 匀速滚动，如果均值的 1.5 < delta , 那么认为两帧内容位置突然变化大了
    // 为了验证是否真的丢帧了
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private static class SurfaceFrameCallback implements Choreographer.FrameCallback {
        @Override
        public void doFrame(long frameTimeNanos) {
            if (!danmakuTraceEnabled) {
                return;
            }
            StringBuffer sb = new StringBuffer();

            if (!TextUtils.isEmpty(trackedDanmaku)) {
                // A lastPosition of 0 means no baseline yet, so this frame only records one.
                if (lastPosition == 0) {
                    lastPosition = trackedX;
                } else {
                    sb.append("在\t").append(System.nanoTime()).append("\t时(ns)，弹幕[").append(trackedDanmaku).append("]的x: \t").append(trackedX);
                    // 匀速滚动，如果均值的 1.5 < delta , 那么认为两帧内容位置突然变化大了
                    // 为了验证是否真的丢帧了
                    float delta = lastPosition - trackedX;
                    // 显著丢帧检测
                    if (sampleCount > 10) {
                        if (delta > averageDelta * 1.5) {
                            sb.append("\t 可能跳帧了，平均差值: ").append(averageDelta).append(", ").append("本次差值: ").append(delta);
                        }
                        // 前几帧累计平均差值
                    } else {
                        if (averageDelta == 0) {
                            averageDelta = delta;
                        } else {
                            // Running mean: an average of 8 over 4 samples plus a delta of 10
                            // gives (32 + 10) / 5 = 8.4.
                            averageDelta = (averageDelta * sampleCount + delta) / (sampleCount + 1);
                        }
                    }
                    lastPosition = trackedX;
                    sampleCount++;
                    Log.d("SurfaceJunk", sb.toString());
                }
            }
            Choreographer.getInstance().postFrameCallback(this);
        }
    }

    public static void trackDanmaku(String content, float x) {
        if (!danmakuTraceEnabled) {
            trackedDanmaku = null;
            lastPosition = 0;
            sampleCount = 0;
            averageDelta = 0;
            return;
        }
        if (!callbackRegistered) {
            // Choreographer.getInstance needs a looper thread, so posting to the main looper lets
            // trackDanmaku be called from any thread.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void run() {
                    Choreographer.getInstance().postFrameCallback(new SurfaceFrameCallback());
                }
            });
            callbackRegistered = true;
        }

        // A new target is chosen only while it is still far right (x > 1000).
        if (TextUtils.isEmpty(trackedDanmaku)) {
            if (x > 1000) {
                trackedDanmaku = content;
                trackedX = x;
            }
        } else {
            // Calls for other danmaku are ignored.
            if (trackedDanmaku.contentEquals(content)) {
                // A negative x means the target has left the screen. Tracking resets so the next
                // call with x > 1000 picks a new one.
                if (x >= 0) {
                    trackedX = x;
                } else {
                    trackedDanmaku = null;
                    lastPosition = 0;
                    sampleCount = 0;
                    averageDelta = 0;
                }

            }
        }
    }

}
