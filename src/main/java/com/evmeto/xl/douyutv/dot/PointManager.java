/*
 * Collects analytics dots in memory, stamps each with session, page, room, device, user and
 * network data from the injected DotInterface, and posts them through the dot service in batches
 * of at most MAX_CACHE_SIZE. The addDot variants fill a Dot, append it to mDotCache and start
 * uploadDots when the cache reaches the batch size or a forced dot arrives. sendPoint's callback
 * then keeps draining the cache while mUploading stays true. init must run first, because every
 * path that builds or sends a dot reads mDotInteface. appExit only hands the exit dot to the
 * interface to save, and the next init sends it.
 */
package com.evmeto.xl.douyutv.dot;

import android.text.TextUtils;

import com.evmeto.tv.frame.FrameConfig;
import com.evmeto.tv.frame.log.TvLogger;
import com.evmeto.xl.douyutv.model.DotPostModel;
import com.evmeto.xl.douyutv.net.ApiFactory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PointManager {
    public static final String TAG = PointManager.class.getSimpleName();
    /**
     * Serves both as the cache size that starts an upload and as the largest batch per request:
     * with 2, the second queued dot starts an upload of both.
     */
    private final int MAX_CACHE_SIZE       = 2;//存储最大个数
    /**
     * Only createRandomStartupId assigns this, so every dot built between two such calls carries
     * the same up value.
     */
    private String mStartupId;//启动标志串 App运行期间唯一，App退出再打开时变化,
    /**
     * Set before a request and cleared only when the callback stops draining, so addDot never
     * starts a second upload while one is in flight.
     */
    private boolean mUploading;//正在上传

    private Map<String, String> mPageStartTimeMap = new HashMap<String, String>();//页面加载时间
    private List<Dot> mDotCache = new ArrayList<Dot>();// 数据缓存
    /**
     * Stays true after a forced dot until a response finds the cache empty, so dots left below the
     * batch size are still drained.
     */
    private boolean mForceUpload;
    private DotInterface mDotInteface;

    private static PointManager sInstance;

    private PointManager() {
        createRandomStartupId();
    }

    /**
     * Synchronized so that concurrent first calls create one instance; its constructor assigns the
     * startup id.
     */
    public static synchronized PointManager getInstance() {
        if (sInstance == null) {
            sInstance = new PointManager();
        }
        return sInstance;
    }

    /**
     * 将装载了数据的map转化为json字符串
     *
     * @param map map
     * @return
     */
    public static <T> String mapToJson(Map<String, T> map) {
        // Stays empty when Gson throws; an empty map serializes as "{}", not "".
        String jsonStr = "";
        try {
            Gson gson = new Gson();
            jsonStr = gson.toJson(map);
        } catch (Throwable e) {
            TvLogger.log(TAG, "json exception is " + e);
        }
        return jsonStr;
    }

    /**
     * 获取打点的json格式的ext字段
     *
     * @param args 形如key1-value1-key2-value2-key3-value3...依次写入
     * @return
     */
    public static String getExtString(String... args) {
        String ext = "";
        if (args != null && args.length != 0) {
            Map<String, String> extMap = new HashMap<>();
            String key = "";
            // i counts from 1, so odd i reads a key and even i stores a value under the last key:
            // ("a","1","b") yields {"a":"1"}. A trailing key without a value is dropped, and a
            // repeated key keeps its last value.
            for (int i = 1; i <= args.length; i++) {
                if (i % 2 == 1) {
                    //奇数次为键
                    key = args[i - 1];
                } else {
                    //偶数次为值
                    extMap.put(key, args[i - 1]);
                }
            }
            ext = mapToJson(extMap);
        }
        return ext;
    }

    /**
     * 获取打点的json格式的ext字段
     *
     * @param extMap 键值对
     * @return
     */
    public static String getExtString(Map extMap) {
        String ext = "";
        // A null or empty map gives "" rather than "{}".
        if (extMap != null && extMap.size() != 0) {
            ext = mapToJson(extMap);
        }
        return ext;
    }

    /**
     * 初始化数据
     *
     * @param dotInterface
     */
    public void init(DotInterface dotInterface, boolean isDebugMode) {
        mDotInteface = dotInterface;
        //初始化时 检查上次退出时是否保存了退出打点
        if (mDotInteface != null) {
            // The saved exit dot goes in alone and is sent at once, bypassing the size threshold.
            Dot dot = mDotInteface.getEndQuitDot();
            if (dot != null) {
                TvLogger.log("dy_dot", "dot endup_quit [oct] = " + dot.getE());
                mDotCache.add(dot);
                uploadDots();
            }
        }
        FrameConfig.debugMode = isDebugMode;
    }

    /**
     * 页面进入时间，默认用于计算页面时长
     *
     * @param pc
     * @param pt
     */
    public void addPageStart(String pc, String pt) {
        // The key is matched against dot.getPc() in getPageStartTime; a later call for the same pc
        // replaces the time.
        mPageStartTimeMap.put(pc, pt);
    }

    public void addDot(String tag) {
        addDot(tag, null, null, false);
    }

    public void addDot(String tag, String ext) {
        addDot(tag, null, ext, false);
    }

    public void addDot(String tag, String roomId, String ext) {
        addDot(tag, roomId, ext, false);
    }

    public void addForceDot(String tag) {
        // Set before adding, so the callback keeps draining even when fewer than MAX_CACHE_SIZE
        // dots remain.
        mForceUpload = true;
        addDot(tag, null, null, true);
    }

    public void addForceDot(String tag, String roomId) {
        mForceUpload = true;
        addDot(tag, roomId, null, true);
    }

    public void addForceDot(String tag, String roomId, String ext) {
        mForceUpload = true;
        addDot(tag, roomId, ext, true);
    }

    /**
     * 内部方法，添加打点数据,填充dot属性，判断是否发送
     *
     * @param tag
     * @param roomId
     * @param ext
     */
    private void addDot(String tag, String roomId, String ext, boolean forceUpload) {
        Dot dot = null;
        // Nothing is recorded if the tag yields no Dot or init has not supplied an interface.
        if ((dot = Dot.newInstace(tag)) == null || mDotInteface == null)
            return;
        // Falls back to the interface's room id, then to "0" when both are empty.
        roomId = TextUtils.isEmpty(roomId) ? mDotInteface.getRoomId() : roomId;
        dot.setOct(String.valueOf(System.currentTimeMillis()))
                .setPt(getPageStartTime(dot.getPc()))
                .setUp(mStartupId)
                .setRid(TextUtils.isEmpty(roomId) ? "0" : roomId)
                .setE(TextUtils.isEmpty(ext) ? "" : ext)
                .setAv(mDotInteface.getAppVersion())
                .setD(mDotInteface.getDeviceId_2())
                .setI(mDotInteface.getUserId_2())
                .setNet(mDotInteface.getNetworkType());

        if (!TextUtils.isEmpty(ext)) {
            // ext must be a JSON object with string values, such as {"k":"v"}; malformed text
            // makes Gson throw before the dot is cached.
            dot.setExt((Map<String, String>) new Gson().fromJson(ext,
                    new TypeToken<HashMap<String, String>>() {
                    }.getType()));
        }

        TvLogger.log("dy_dot", "dot [tag] = " + tag + ", [roomid] = " + roomId + ", [ext] = " + ext + " ," +
                "[ dot_pro ] = " + dot.getPro() + " ," + "[ dot_ct ] = " + dot.getCt());

        //添加到记录
        mDotCache.add(dot);

        //判断条件发送打点
        if (!mUploading && (forceUpload || mDotCache.size() >= MAX_CACHE_SIZE)) {
            uploadDots();
        }
    }

    /**
     * 获取页面加载时间
     *
     * @param pc
     * @return
     */
    private String getPageStartTime(String pc) {
        if (mPageStartTimeMap.containsKey(pc)) {
            //如果map以pc为key存储了上一页的时间，使用该时间
            return mPageStartTimeMap.get(pc);
        } else {

            // Dots for pages never registered get the current time, so pt nearly equals oct.
            return String.valueOf(System.currentTimeMillis());

        }
    }

    /**
     * 发送打点，检测队列
     */
    private void uploadDots() {
        if (mDotCache.isEmpty()) {
            return;
        }
        List<Dot> buffer = new ArrayList<>();
        // Takes from the front: with five cached, it sends the first two and leaves three.
        for (int i = 0; i < mDotCache.size() && buffer.size() < MAX_CACHE_SIZE; i++) {
            buffer.add(mDotCache.get(i));
        }
        if (buffer.size() == 0) {
            return;
        }
        // Removed before sending, so dots added during the request are not resent; onFailure puts
        // this batch back.
        mDotCache.removeAll(buffer);

        // 每次最多发送MAX_CACHE_SIZE个打点
        sendPoint(buffer);
    }


    /**
     * 自行打点回传
     *
     * @param dotList
     */
    public void sendPoint(final List<Dot> dotList) {

        this.mUploading = true;

        // The URL is only logged; the request goes through ApiFactory's dot service.
        String enUrl = mDotInteface.getEncryptionDotUrl();
        TvLogger.log(TAG, enUrl);

        String body = mDotInteface.transformDotToJson(dotList);

        ApiFactory.getDotService()
                .postDot("2.0", body)
                .enqueue(new Callback<DotPostModel>() {
                    @Override
                    public void onResponse(Call<DotPostModel> call, Response<DotPostModel> response) {
                        // Empty cache resets both flags. Fewer than a batch and not forced stops
                        // and leaves them for the next trigger. Otherwise the next batch goes out
                        // with mUploading still true. Example: three left sends two, and then one
                        // left stops unless forced.
                        if (mDotCache.isEmpty()) {
                            mForceUpload = false;
                            mUploading = false;
                        } else {
                            if (mDotCache.size() < MAX_CACHE_SIZE && !mForceUpload) {
                                mUploading = false;
                            } else
                                uploadDots();
                        }
                    }

                    @Override
                    public void onFailure(Call<DotPostModel> call, Throwable t) {
                        // 无论是通讯超时还是网络错误, 所有的数据都添加回去, 下次重试
                        mDotCache.addAll(dotList);
                        mUploading = false;
                    }
                });
    }

    /**
     * 创建需要的startupid，当前规则是随机数（1000-9999）和时间戳
     */
    public void createRandomStartupId() {
        // Math.random() is in [0,1), so times 9000 truncated gives 0 to 8999, and +1000 gives 1000
        // to 9999. Appending seconds, 4821 and 1234567890 give "48211234567890".
        int randomId = (int) (Math.random() * 9000) + 1000;
        mStartupId = String.valueOf(randomId) + System.currentTimeMillis() / 1000;// 秒级时间戳
    }

    /**
     * app退出时处理的函数，为方便操作，放在这里实现。
     * 退出打点只保存，下次初始化时再发送
     */
    public void appExit(String bgTime) {
        Dot dot = null;
        // Same preconditions as addDot: with no Dot or no interface, nothing is saved.
        if ((dot = Dot.newInstace("endup_quit|com_module")) == null || mDotInteface == null)
            return;
        dot.setOct(String.valueOf(System.currentTimeMillis()))
                .setPt(getPageStartTime(dot.getPc()))
                .setUp(mStartupId)
                .setRid("0")
                .setE(TextUtils.isEmpty(bgTime) ? "0" : bgTime)
                .setAv(mDotInteface.getAppVersion())
                .setD(mDotInteface.getDeviceId_2())
                .setI(mDotInteface.getUserId_2())
                .setNet(mDotInteface.getNetworkType());

        if (!TextUtils.isEmpty(bgTime)) {
            // A non-empty bgTime must also parse as a JSON object of strings.
            dot.setExt((Map<String, String>) new Gson().fromJson(bgTime,
                    new TypeToken<HashMap<String, String>>() {
                    }.getType()));
        }
        // Saved rather than cached; init reads it back through getEndQuitDot.
        mDotInteface.saveEndQuitDot(dot);
    }
}
