/*
 * Collects tracking dots in memory and posts them in batches of at most ten. addDot and
 * addForceDot fill each dot from the DotInterface passed to init. They start an upload once ten
 * dots are cached or a forced dot arrives, provided no upload is already running. sendPoint
 * encodes a batch and dotPost posts it. A failed batch goes back into the cache; after a success
 * the next batch follows if ten are waiting or a force is pending. appExit hands an exit dot to
 * the interface for saving, and init re-queues that saved dot on the next start.
 */
package com.evmeto.dotlibrary;

import android.text.TextUtils;

import com.google.gson.Gson;

import com.evmeto.xl.douyutv.dot.Dot;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.android.rxvolleylibrary.RxVolley;
import tv.douyu.android.rxvolleylibrary.client.HttpCallback;
import tv.douyu.android.rxvolleylibrary.client.HttpParams;
import tv.douyu.android.rxvolleylibrary.client.RequestConfig;

/**
 * @description: 打点管理
 */
public class PointManager {
    private static PointManager sInstance;

    /**
     * The constructor creates the startup id, so all dots from one process share the same id.
     */
    private PointManager() {
        mPageStartTimeMap = new HashMap<String, String>();
        mDotCache = new ArrayList<Dot>();
        createRandomStartupId();
    }

    /**
     * Lazily creates one instance under the class lock; callers must still call init, because
     * without an interface addDot drops every dot.
     */
    public static synchronized PointManager getInstance() {
        if (sInstance == null)
            sInstance = new PointManager();
        return sInstance;
    }

    public static <T> String mapToJson(Map<String, T> map) {
        Gson gson = new Gson();
        return gson.toJson(map);
    }

    /**
     * Arguments alternate key, value. Example: ("a","1","b") gives a→"1", and the trailing "b" has
     * no value, so it is never put. A repeated key keeps its last value.
     */
    public static String getExtString(String... strs) {
        // 内部根据key-value处理：key不可为null，value可以为null
        if (strs == null || strs.length == 0) {
            return "";
        }
        Map<String, String> params = new HashMap<String, String>();
        String key = "";
        for (int i = 1; i <= strs.length; i++) {
            if (i % 2 == 1) {
                key = strs[i - 1];
            } else {
                params.put(key, strs[i - 1]);
            }
        }
        return mapToJson(params);
    }

    /**
     * A null or empty map gives "" instead of "{}".
     */
    public static String getExtString(Map map) {
        if (map == null || map.size() == 0) {
            return "";
        }
        return mapToJson(map);
    }

    /**
     * Caps both the batch size and the cache level that triggers an upload.
     */
    private final int MAX_CACHE_SIZE = 10;
    private String mStartupId; // 启动ID-确保每次启动追踪
    private List<Dot> mDotCache; // dot缓存数据
    private Map<String, String> mPageStartTimeMap; // 各个页面的初始时间
    private DotInterface mDotInteface;
    /**
     * Set by sendPoint and cleared in the callbacks, so only one batch is in flight at a time.
     */
    private boolean mUploading; // 是否打点上传中
    /**
     * Set by every addForceDot and cleared only after a successful upload leaves the cache empty.
     */
    private boolean mForceUpload; // 是否需要强制上传

    public void init(DotInterface dotInterface, boolean isDebugModle) {
        mDotInteface = dotInterface;
        if (mDotInteface != null) {
            Dot endQuitDot = mDotInteface.getEndQuitDot();
            // The dot saved by appExit during the previous run is queued and uploaded at once.
            if (endQuitDot != null) { // 上次退出的时候，dot没上传完成，此次启动的时候，先将上次的dot上传
                LogUtil.i("dy_dot", "dot endup_quit [oct] = " + endQuitDot.getE());
                mDotCache.add(endQuitDot);
                uploadDots();
            }
        }
        // This runs last, so any logging earlier in init follows the previous setting, which
        // defaults to on.
        LogUtil.debug(isDebugModle);
    }

    /**
     * 添加页面 开始时间
     * 
     * @param pageCode
     * @param startTime
     */
    public void addPageStart(String pageCode, String startTime) {
        // A page entered again replaces its earlier start time.
        mPageStartTimeMap.put(pageCode, startTime);
    }

    /**
     * 非强制添加打点 e = "" rid = 当前房间号
     * 
     * @param tag 静态编码+pid
     */
    public void addDot(String tag) {
        addDot(tag, null, null, false);
    }

    /**
     * 非强制添加打点 rid = 当前房间号
     * 
     * @param tag 静态编码+pid
     * @param ext
     */
    public void addDot(String tag, String ext) {
        addDot(tag, null, ext, false);
    }

    /**
     * 非强制添加打点
     * 
     * @param tag 静态编码+pid
     * @param rid
     * @param ext
     */
    public void addDot(String tag, String rid, String ext) {
        addDot(tag, rid, ext, false);
    }

    /**
     * 强制添加打点
     * 
     * @param tag 静态编码+pid
     */
    public void addForceDot(String tag) {
        mForceUpload = true;
        addDot(tag, null, null, true);
    }

    /**
     * 强制添加打点
     * 
     * @param tag 静态编码+pid
     * @param rid
     */
    public void addForceDot(String tag, String rid) {
        mForceUpload = true;
        addDot(tag, rid, null, true);
    }

    /**
     * 强制添加打点
     * 
     * @param tag 静态编码+pid
     * @param rid
     * @param ext
     */
    public void addForceDot(String tag, String rid, String ext) {
        mForceUpload = true;
        addDot(tag, rid, ext, true);
    }

    private void addDot(String tag, String rid, String ext, boolean force) {
        Dot dot = Dot.newInstace(tag);
        // A dot is silently dropped if Dot.newInstace returns null or init has not supplied an
        // interface.
        if (dot != null && mDotInteface != null) {
            // rid
            if (TextUtils.isEmpty(rid)) {
                rid = mDotInteface.getRoomId(); // 获取当前房间号
            }

            LogUtil.i("dy_dot", "dot [tag] = " + tag + " [roomid] = " + rid + " [ext] = " + ext);

            dot.setOct(String.valueOf(System.currentTimeMillis())) //
                    .setPt(getPageStartTime(dot.getPc())) // 暂存 每个页面进入的时间
                    .setUp(mStartupId) // 启动ID
                    .setRid(TextUtils.isEmpty(rid) ? "0" : rid) // 默认值0
                    .setE(TextUtils.isEmpty(ext) ? "" : ext) // 默认值空
                    .setAv(mDotInteface.getAppVersion()) //
                    .setD(mDotInteface.getDeviceId_2())
                    .setI(mDotInteface.getUserId_2())
                    .setNet(mDotInteface.getNetworkType()); // dot
            mDotCache.add(dot); // 添加到缓存中
            // 判断缓存中的数据大小，决定是否上传
            if (!mUploading && (force || mDotCache.size() >= MAX_CACHE_SIZE)) {
                // Example: nine dots cached plus this one makes ten, so a batch uploads. While a
                // batch is in flight, new dots only accumulate and are picked up in onSuccess.
                uploadDots();
            }
        }
    }

    private String getPageStartTime(String pageCode) {
        if (mPageStartTimeMap.containsKey(pageCode)) {
            return mPageStartTimeMap.get(pageCode);
        }
        // For a page with no recorded start, the page time is the current time, almost equal to
        // oct.
        return String.valueOf(System.currentTimeMillis());
    }

    private void uploadDots() {
        if (mDotCache.isEmpty())
            return;
        // Takes the oldest ten dots at most, in cache order.
        List<Dot> dots = new ArrayList<Dot>();
        for (int i = 0; i < mDotCache.size(); i++) {
            if (dots.size() < MAX_CACHE_SIZE) {
                dots.add(mDotCache.get(i));
            } else {
                break;
            }
        }
        if (dots.size() == 0) {
            return;
        }
        // 移除已经准备上传的dot
        mDotCache.removeAll(dots);
        // 执行上传
        sendPoint(dots);
    }

    /**
     * Sets mUploading itself, so it also blocks addDot-triggered uploads when called directly.
     */
    public void sendPoint(final List<Dot> dotList) {
        mUploading = true;
        RequestConfig mRequestConfig = new RequestConfig();
        mRequestConfig.mUrl = mDotInteface.getEncryptionDotUrl();
        LogUtil.i("URl", mRequestConfig.mUrl);
        String jsonInfo = mDotInteface.transformDotToJson(dotList);
        try {
            // If encoding throws, the raw JSON is sent unchanged.
            jsonInfo = URLEncoder.encode(jsonInfo, "utf-8");
        } catch (Exception e) {

        }
        // 设置参数
        HttpParams httpParams = new HttpParams();
        httpParams.put("v", "2.0");
        httpParams.put("multi", jsonInfo);
        httpParams.putHeaders("User-Device", mDotInteface.getDeviceCode());
        LogUtil.i("multi", jsonInfo);
        LogUtil.i("User-Device", mDotInteface.getDeviceCode());
        // 上传-回调
        dotPost(httpParams, dotList);
    }

    private void dotPost(HttpParams httpParams, final List<Dot> dotList) {
        RxVolley.post(mDotInteface.getEncryptionDotUrl(), httpParams, new HttpCallback() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                LogUtil.i("sword", "send dot failed");
                // The failed batch is appended after any dots added meanwhile. No retry is
                // scheduled; the next upload waits for another trigger in addDot.
                mDotCache.addAll(dotList);
                mUploading = false;
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtil.i("sword", "send dot success");
                // 检查缓存中是否还有待上传的数据
                if (mDotCache.isEmpty()) {
                    // The force flag survives until the cache drains, so after a forced dot
                    // batches keep going back to back.
                    mForceUpload = false;
                    mUploading = false;
                } else {
                    // 缓存数量小于设定值不马上上传
                    if (mDotCache.size() < MAX_CACHE_SIZE && mForceUpload == false) {
                        // Example: four dots left and no force means stopping here; twelve left
                        // means sending the next ten at once while mUploading stays true.
                        mUploading = false;
                    } else {
                        uploadDots();
                    }
                }

            }
        });
    }

    /**
     * 生成启动编号
     */
    public void createRandomStartupId() {
        // 1000 - 9999
        int random = (int) (Math.random() * 9000) + 1000;
        // 每次应用启动的唯一标识
        mStartupId = String.valueOf(random) + System.currentTimeMillis() / 1000;
    }

    /**
     * App退出的时候，耗时请求需要暂时保存结束状态
     * 
     * @param e 结束状态
     */
    public void appExit(String e) {
        // The exit dot is neither cached nor uploaded now; it is saved through the interface, and
        // init uploads it on the next start. Its room is always "0", and an empty code becomes
        // "0".
        Dot dot = Dot.newInstace(DotConstant.DotTag.END_UP_QUIT);
        if (dot != null && mDotInteface != null) {
            dot.setOct(String.valueOf(System.currentTimeMillis())) //
                    .setPt(getPageStartTime(dot.getPc())) // 暂存 每个页面进入的时间
                    .setUp(mStartupId) // 启动ID
                    .setRid("0") // 默认值0
                    .setE(TextUtils.isEmpty(e) ? "0" : e) // 结束编码
                    .setAv(mDotInteface.getAppVersion()) //
                    .setD(mDotInteface.getDeviceId_2())
                    .setI(mDotInteface.getUserId_2())
                    .setNet(mDotInteface.getNetworkType()); // dot

            // 保存dot数据
            mDotInteface.saveEndQuitDot(dot);
        }
    }

}
