/*
 * Runs the full-screen live-room player for a TV app. The launch extras give the room id; a
 * FollowPresenter loads room and stream data, and onRoomInfoLoaded then either sets up or restarts
 * the video view, or closes the screen when the room is not live or is a password or paid room.
 * Player callbacks (prepared, error, buffering, completion, log) become delayed messages on a
 * weak-referenced Handler. That handler debounces stutter display, stat reports, error uploads,
 * line switches and player switches. Event-bus events, settings-panel callbacks and D-pad keys
 * drive the overlays and trigger reloads, and every reload goes back through loadRoomInfo with
 * type 1092. Stutter counts and durations, plus the current URL and line, are handed to the stat
 * reporter through PlayerStatCallback.
 */
package com.evmeto.tv.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.evmeto.dotlibrary.PointManager;
import com.evmeto.player.widget.DYVideoView;
import com.evmeto.tv.android.R;
import com.evmeto.tv.android.application.TVApplication;
import com.evmeto.tv.android.bean.FavorRecBean;
import com.evmeto.tv.android.bean.LineBean;
import com.evmeto.tv.android.bean.PlayerErrorPoint;
import com.evmeto.tv.android.bean.PlayerUploadFrame;
import com.evmeto.tv.android.bean.RoomInfoBean;
import com.evmeto.tv.android.bean.RoomRtmpInfo;
import com.evmeto.tv.android.bean.VerticalInfoBean;
import com.evmeto.tv.android.config.ConfigManager;
import com.evmeto.tv.android.contract.RoomCallback;
import com.evmeto.tv.android.delay.DelayConfig;
import com.evmeto.tv.android.manager.ErrorReporter;
import com.evmeto.tv.android.manager.LoginManager;
import com.evmeto.tv.android.manager.RoomInfoManager;
import com.evmeto.tv.android.utils.TimeUtil;
import com.evmeto.tv.android.manager.danmu.DanmuManager;
import com.evmeto.tv.android.manager.danmu.DanmuSupport;
import com.evmeto.tv.android.manager.stat.PlayerStatCallback;
import com.evmeto.tv.android.manager.stat.StatReporter;
import com.evmeto.tv.android.presenter.FollowPresenter;
import com.evmeto.tv.android.utils.DensityUtils;
import com.evmeto.tv.android.utils.PageStatistics;
import com.evmeto.tv.android.utils.PlayerStateUtils;
import com.evmeto.tv.android.utils.PreferenceUtils;
import com.evmeto.tv.android.utils.SettingsStore;
import com.evmeto.tv.android.utils.ToastUtils;
import com.evmeto.tv.android.utils.UserInfoUtils;
import com.evmeto.tv.android.view.listener.ViewVisibleListener;
import com.evmeto.tv.android.view.widget.DanmuView;
import com.evmeto.tv.android.view.widget.LiveInfoView;
import com.evmeto.tv.android.view.widget.LiveListView;
import com.evmeto.tv.android.view.widget.LiveLoadingView;
import com.evmeto.tv.android.view.widget.LiveQRCodeCountView;
import com.evmeto.tv.android.view.widget.SettingView;
import com.evmeto.tv.tvframe.base.BaseActivity;
import com.evmeto.tv.tvframe.event.BaseEvent;
import com.evmeto.tv.tvframe.log.Logger;
import com.evmeto.tv.tvframe.net.NetworkUtils;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Acts as the presenter's RoomCallback, the stat reporter's PlayerStatCallback and the room list's
 * selection listener, so results from all three arrive as method calls on this activity.
 */
public class PlayerActivity extends BaseActivity implements PlayerStatCallback, RoomCallback,
        LiveListView.ItemSelectListener {

    /**
     * Message codes for MessageHandler. Only their distinctness matters: most senders call
     * removeMessages with the same code first, so at most one message of that kind is pending.
     */
    private static final int MSG_REPORT_PLAY_TIMEOUT = 0x0687;
    private static final int MSG_REPORT_PLAY_START = 0x0688;
    /**
     * Delay shared by the play-start report, the player-error report and the frame upload. A newer
     * event of the same kind within these 3000 ms replaces the pending one.
     */
    private static final long DELAY_MS = 3000;
    public static final int MSG_QRCODE_COUNT = 0X0689;
    public static final int MSG_PLAYER_ERROR = 0X0690;
    public static final int MSG_UPLOAD_FRAME = 0X0691;
    public static final int MSG_SWITCH_PLAYER = 0X0692;
    /**
     * Current room. It is replaced in place by a list selection or by event 4119, and the QR-code
     * message compares its stored room id against this field so that a stale message is dropped.
     */
    private String roomId;
    private SettingsStore playerConfig;
    private static final String TAG = "SWORD";
    private boolean isDlna;
    /**
     * CDN of the chosen line, written by selectLine and passed to every loadRoomInfo call. It is
     * still null on the very first request unless a line was selected earlier.
     */
    private String cdnUrl;
    private RoomRtmpInfo rtmpInfo;
    /**
     * Set to true by requestRoomInfo and to false by reloadVideo. checkRoomState uses it to post
     * MSG_INIT_PLAYER, which registers all listeners, on the first load, and MSG_START_PLAYER,
     * which only sets the path and starts, afterwards.
     */
    private boolean firstLoad = true;
    private RoomInfoBean roomInfo;
    /**
     * Self reference set in initListeners, so the anonymous settingListener can pass the activity
     * to StatReporter where "this" would mean the listener.
     */
    private PlayerActivity activityRef;
    private MessageHandler handler;
    private static final int MSG_INIT_PLAYER = 0X111;
    private static final int MSG_START_PLAYER = 0X222;
    private static final int MSG_SWITCH_LINE = 0X553;
    private static final int MSG_STUTTER = 0X666;
    private static final int MSG_CLOSE_BUFFER = 0X777;
    private final int reservedMessage = 0X555;
    /**
     * Player state codes as this class writes them: 0 when a reload starts, 1 during setupPlayer,
     * 5 once started, 6 when buffering closes, 4 after destroyPlayer. initPlayer only sets up when
     * PlayerStateUtils rejects the current value.
     */
    private int playerState = 0;
    private Timer timer;
    private int errorCount = 0;
    private boolean isAutoPlay = true;
    private long startTime;
    private long watchStartTime;
    /**
     * Set by destroyPlayer when the player is released in onStop; onResume consumes it to reload
     * the stream once.
     */
    private boolean needResume;
    private int danmuAlpha = 22;
    private FollowPresenter followPresenter;
    private boolean isFollowed = false;
    private boolean isSettingShown;
    public DanmuManager danmuManager;
    /**
     * Stutter bookkeeping read by the stat reporter. catonStartTime marks the start of the latest
     * shown stutter; catonEndTime is 0 while that stutter is open; catonTotalTime sums closed
     * stutters in milliseconds.
     */
    public int catonTimes = 0;
    private long catonStartTime = 0L;
    private long catonEndTime = 0L;
    private long catonTotalTime = 0L;
    /**
     * Read from the "isrefeash" extra. Only when it is true does resultIntent exist, and then
     * every exit path writes "isfereash" into it before setResult.
     */
    private boolean isRefreshed = false;
    /**
     * Stays null when isRefreshed is false, in which case setResult is called with no data intent.
     */
    private Intent resultIntent = null;

    /**
     * 上次按下返回键的时间
     **/
    private long lastBackPressTime = -1L;
    @BindView(R.id.setting)
    SettingView mSetting;
    @BindView(R.id.videoview)
    DYVideoView mVideoView;
    @BindView(R.id.danmuview)
    DanmuView mDanmuView;
    /**
     * Shown by events 4103 and 4104; showing it also closes the activity right away.
     */
    @BindView(R.id.password_ticket_temp_layer)
    LinearLayout tempLayer;
    @BindView(R.id.live_info)
    LiveInfoView mLiveInfoView;
    @BindView(R.id.live_loading)
    LiveLoadingView mLiveLoadingView;
    @BindView(R.id.live_qrcode_count)
    LiveQRCodeCountView mLiveQRCodeCountView;
    @BindView(R.id.live_list)
    LiveListView mLiveListView;

    /**
     * Container for the irregularities notice that showIrregularities inflates and
     * clearIrregularities empties.
     */
    @BindView(R.id.irregularities_layout)
    LinearLayout riiLayout;
    @BindView(R.id.room_cover_container)
    FrameLayout roomCoverContainer;


    /**
     * The "roomid" extra is read back in initFromBundle.
     */
    public static void start(Context context, String roomId) {
        Intent i = new Intent(context, PlayerActivity.class);
        i.putExtra("roomid", roomId);
        context.startActivity(i);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the screen. The "dlna" extra later
     * changes the danmu mode in prepareDanmu.
     */
    public static void startDlna(Context context, String roomId) {
        Intent i = new Intent(context, PlayerActivity.class);
        i.putExtra("dlna", true);
        i.putExtra("roomid", roomId);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    @Override
    protected void initFromBundle(Bundle bundle) {
        // isDlna later chooses danmu type 3 instead of 1 for logged-in users.
        isDlna = bundle.getBoolean("dlna", false);
        roomId = bundle.getString("roomid");
        isRefreshed = bundle.getBoolean("isrefeash");
        Logger.d(TAG, "RoomId is " + roomId);
        if (isRefreshed) {
            resultIntent = new Intent();
        }
        // The room is recorded as recent as soon as the extras are read, before any stream data is
        // loaded.
        saveRecentRoom();
        // Danmu is only ever turned off here. A missing "dmflag" defaults to true and leaves the
        // stored setting unchanged.
        if (bundle.getBoolean("dmflag", true) == false) {
            setDanmuEnabled(false);
            Logger.d(TAG, "===========");
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_room;
    }

    @Override
    protected View getLoadingTargetView() {
        Logger.d(TAG, "[getLoadingTargetView]");
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // The handler must exist before requestRoomInfo: the offline path calls onNetworkError,
        // then finish, which removes messages from it. The room-info callback also posts player
        // messages to it.
        Logger.d(TAG, "[initViewsAndEvents]");
        startTime = TimeUtil.currentTime();
        handler = new MessageHandler(this);
        initListeners();
        initSettings();
        requestRoomInfo();
        watchStartTime = TimeUtil.currentTime();
        // Page-open tracking dot; exitOnDoubleBack later reports the watch time measured from
        // watchStartTime.
        PointManager.getInstance().addDot("init_page_studio_normal|page_studio");
    }


    @Override
    protected boolean toggleOverridePendingTransition() {
        Logger.d(TAG, "[toggleOverridePendingTransition]");
        return false; // 不要过渡动画
    }

    @Override
    protected BaseActivity.NetworkMode getOverridePendingTransitionMode() {
        Logger.d(TAG, "[getOverridePendingTransitionMode]");
        return null;
    }

    @Override
    protected boolean isBindViewEventBusHere() {
        Logger.d(TAG, "[isBindViewEventBusHere]");
        return true;
    }

    @Override
    protected void onNetworkConnected(NetworkUtils.NetworkState type) {
        Logger.d(TAG, "[onNetworkConnected]");
    }

    @Override
    protected void onNetworkDisConnect() {
        Logger.d(TAG, "[onNetworkDisConnect]");
    }

    @Override
    protected void onEventComming(BaseEvent eventCenter) {
        Logger.d(TAG, "[onEventComming]");
        // Event codes dispatch here. 4102 and 4128 close the screen; 4119 reloads another room as
        // a cast session; 4133 to 4135 run the same reload sequence and differ only in the toast
        // text.
        switch (eventCenter.getType()) {
            case 4097:
                checkFollowStatus();
                break;
            case 4102:
                if (isRefreshed) {
                    resultIntent.putExtra("isfereash", true);
                }
                setResult(RESULT_OK, resultIntent);
                finish();
                break;
            case 4103:
                // The event data must be a Boolean; null or another type throws on the cast or the
                // unboxing.
                boolean isVisible = (boolean) eventCenter.getData();
                setTempLayerVisible(isVisible);
                break;
            case 4104:
                setTempLayerVisible(true);
                break;
            case 4116:
                boolean isforb = (boolean) eventCenter.getData();
                if (isforb) {
                    showIrregularities();
                } else {
                    clearIrregularities();
                }
                break;
            case 4117:
                if (mLiveInfoView != null)
                    mLiveInfoView.updateHot();
                break;
            case 4118:
                if (mLiveInfoView != null)
                    mLiveInfoView.updateFollowText();
                break;
            case 4119: {
                // A room pushed by event 4119 is treated as a cast session, so danmu later starts
                // with the DLNA type for logged-in users.
                isDlna = true;
                String reloadRoomId = (String) eventCenter.getData();
                roomId = reloadRoomId;
                reloadRoom(reloadRoomId);
                break;
            }
            case 4128:
                ToastUtils.show("投屏结束");
                finish();
                break;
            case 4132:
                boolean danmuOpen = (boolean) eventCenter.getData();
                boolean enabled = SettingsStore.getInstance(this).isDanmuEnabled();
                // The setting is written only when it differs from the stored state, so a repeated
                // event causes neither a store write nor a toast.
                if (danmuOpen != enabled) {
                    SettingsStore.getInstance(this).setDanmuEnabled(danmuOpen, false);
                    if (mDanmuView != null) {
                        mDanmuView.updateVisibility();
                        // The toast reads the state back from the store rather than trusting the
                        // event value.
                        boolean danmuEnabled = SettingsStore.getInstance(this).isDanmuEnabled();
                        if (danmuEnabled) {
                            ToastUtils.show("弹幕已开启");
                        } else {
                            ToastUtils.show("弹幕已关闭");
                        }
                    }
                }
                break;
            case 4133:
                showToast("请稍等，正在切换清晰度...");
                // Overlays are hidden first so that only the buffer view shows during the reload.
                // selectLine then picks the CDN from the stored line index, and reloadVideo passes
                // it to the presenter.
                hideLoadingView();
                hideSettingView();
                hideLiveInfo();
                mLiveLoadingView.showBuffer();
                getVideoTypeCode();
                selectLine();
                reloadVideo();
                break;
            case 4134:
                showToast("请稍等，正在切换线路...");
                hideLoadingView();
                hideSettingView();
                hideLiveInfo();
                mLiveLoadingView.showBuffer();
                getVideoTypeCode();
                selectLine();
                reloadVideo();
                break;
            case 4135:
                showToast("请稍等，正在切换清晰度和线路...");
                hideLoadingView();
                hideSettingView();
                hideLiveInfo();
                mLiveLoadingView.showBuffer();
                getVideoTypeCode();
                selectLine();
                reloadVideo();
                break;
            default:
                break;
        }
    }

    /**
     * 隐藏缓冲提示界面
     */
    private void hideLoadingView() {
        if (mLiveLoadingView != null && mLiveLoadingView.getVisibility() == View.VISIBLE)
            mLiveLoadingView.hide();
    }

    private void hideSettingView() {
        if (mSetting != null
                && mSetting.getVisibility() == View.VISIBLE) {
            // Resetting the flag keeps the next MENU press in step with the panel, so that press
            // opens it again.
            isSettingShown = false;
            mSetting.show(false, isFollowed);
        }
    }

    private void hideLiveInfo() {
        if (mLiveInfoView != null && mLiveInfoView.getVisibility() == View.VISIBLE)
            mLiveInfoView.toggleInfo(false);
    }

    private void hideQRCodeView() {
        if (mLiveQRCodeCountView != null && mLiveQRCodeCountView.getVisibility() == View.VISIBLE) {
            mLiveQRCodeCountView.dismiss(false);
        }
    }

    /**
     * Pending init and start messages are removed before super.finish. This is what stops playback
     * from starting when checkRoomState rejects a room right after posting them.
     */
    @Override
    public void finish() {
        mVideoView.pause();
        handler.removeMessages(MSG_START_PLAYER);
        handler.removeMessages(MSG_INIT_PLAYER);
        stopDanmu();
        super.finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // releaseResources destroys the player and sets needResume, so a later onResume reloads
        // the stream from scratch.
        releaseResources(true);
    }

    @Override
    public void onFollowSuccess() {
        // Success callbacks post event 4101 so other screens can refresh their follow data.
        // Failure callbacks only restore the previous state in both views.
        ToastUtils.show("关注成功");
        isFollowed = true;
        mSetting.setFollowState(isFollowed);
        mLiveInfoView.setFollowStateOptimistic(isFollowed);
        EventBus.getDefault().post(new BaseEvent(4101, "follow"));
    }

    @Override
    public void onFollowFailed() {
        // The state flips back to not followed because the optimistic UI update from the click did
        // not take effect.
        ToastUtils.show("关注失败");
        isFollowed = false;
        mSetting.setFollowState(isFollowed);
        mLiveInfoView.setFollowStateOptimistic(isFollowed);
    }

    @Override
    public void onUnfollowSuccess() {
        ToastUtils.show("取消关注");
        isFollowed = false;
        mSetting.setFollowState(isFollowed);
        mLiveInfoView.setFollowStateOptimistic(isFollowed);
        EventBus.getDefault().post(new BaseEvent(4101, "follow"));
    }

    @Override
    public void onUnfollowFailed() {
        ToastUtils.show("取消关注失败");
        isFollowed = true;
        mSetting.setFollowState(isFollowed);
        mLiveInfoView.setFollowStateOptimistic(isFollowed);
    }

    /**
     * Only views that are visible are updated here; hidden views pick up isFollowed the next time
     * show or showInfo is called with it.
     */
    @Override
    public void onFollowStatusChanged(boolean isFollowed) {
        this.isFollowed = isFollowed;
        Logger.d("followstatus", "follow status is " + isFollowed);
        if (mSetting.getVisibility() == View.VISIBLE) {
            mSetting.setFollowState(isFollowed);
        }
        if (mLiveInfoView.getVisibility() == View.VISIBLE) {
            mLiveInfoView.setFollowState(isFollowed);
        }
    }


    @Override
    public void onRoomInfoLoaded(RoomInfoBean roomInfo, RoomRtmpInfo rtmpInfo, int type) {
        // roomInfo must be non-null, since toString is called on it before anything else.
        Logger.d(TAG, "[initRoomData] type is " + type + "RoomBean " + roomInfo.toString());
        RoomInfoManager.getInstance().saveRoomInfo(roomInfo, rtmpInfo);
        this.roomInfo = roomInfo;
        this.rtmpInfo = rtmpInfo;
        // Stores the second-level category id, the same id used by showList when the room list
        // opens.
        PreferenceUtils.put(this, "cate_id", roomInfo.getCid2());
        // 819 comes from requestRoomInfo and also rejects password rooms; 1092 comes from
        // reloadVideo. Other type values skip the room-state check but still update the stored
        // data and views.
        switch (type) {
            case 819:
                checkRoomState(true);
                break;
            case 1092:
                checkRoomState(false);
                break;
        }
        // The info bar is shown only when no room list or settings panel already covers the
        // screen.
        if (mLiveLoadingView.isVideoLayoutVisible()) {
            if (!mLiveListView.isListShowing() && mSetting.getVisibility() != View.VISIBLE) {
                mLiveInfoView.showInfo(isFollowed, false);
            }
        }

        // H.265 counts as available when getPlayer1 is non-empty. A null rtmpInfo or an empty
        // value gives false.
        boolean hasH265 = !(rtmpInfo == null || TextUtils.isEmpty(rtmpInfo.getPlayer1()));
        mSetting.setRoomHasH265(hasH265);
    }

    @Override
    public void onVerticalInfo(VerticalInfoBean bean) {

    }

    @Override
    public void onFavorRec(FavorRecBean bean) {

    }

    @Override
    public void onStringInfo(String roomInfo) {

    }

    @Override
    public void onRoomLoadStart() {

    }

    @Override
    public void onRoomLoadEnd() {

    }

    /**
     * A lost connection closes the screen and, for refreshed launches, asks the caller to refresh.
     */
    @Override
    public void onNetworkError() {
        ToastUtils.show("网络连接异常!!!");
        if (isRefreshed) {
            resultIntent.putExtra("isfereash", true);
        }
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void onRoomNotLive() {
        // A room that is not live closes the screen, but unlike a network error it sets
        // "isfereash" to false.
        showToast("房间未开播");
        if (isRefreshed) {
            resultIntent.putExtra("isfereash", false);
        }
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void onRoomNotFound() {

    }

    private void initSettings() {
        // Caches the SettingsStore instance. The player setup, selectLine and the switch-player
        // logic all read this field, so it must be set before the first load callback arrives.
        playerConfig = SettingsStore.getInstance(this);
        danmuAlpha = playerConfig.getDanmuAlpha();
        mSetting.refreshDecode();
        mSetting.refreshPlayer();
        showStutterTip();
    }

    private void initListeners() {
        // activityRef must be set before any listener that reports stats can fire.
        activityRef = this;
        // The loading view stays up until onPrepared hides it.
        mLiveLoadingView.showLoading();
        danmuManager = DanmuManager.getInstance();
        mSetting.setOnSettingViewListener(settingListener);
        mLiveInfoView.setOnLiveViewListener(new LiveInfoView.LiveInfoListener() {
            @Override
            public void onLoginRequested() {
                // A login request closes the settings panel and the QR view so that they do not
                // cover the login flow.
                hideSettingView();
                hideQRCodeView();
            }

            @Override
            public void onFollowChanged(boolean isFollowed) {
                // Follow clicks from the info bar go to the same presenter calls as the settings
                // panel, with stat "0" for follow and "1" for unfollow.
                if (isFollowed) {
                    followPresenter.follow(roomId);
                    String onFollow = PointManager.getExtString("stat", "0");
                    Logger.d("OnFollowClick", onFollow);
                    PointManager.getInstance().addDot("click_room_info_follow|page_studio", onFollow);
                } else {
                    followPresenter.unfollow(roomId);
                    String unfollow = PointManager.getExtString("stat", "1");
                    Logger.d("OnFollowClick", unfollow);
                    PointManager.getInstance().addDot("click_room_info_follow|page_studio", unfollow);
                }
            }
        });

        mLiveInfoView.setOnViewVisibleListener(new ViewVisibleListener() {
            @Override
            public void onShown() {
                // The info bar and the QR count view hide each other when shown, so at most one of
                // them is on screen after either listener runs.
                hideQRCodeView();
            }

            @Override
            public void onHidden() {
            }
        });

        mLiveQRCodeCountView.setOnViewVisibleListener(new ViewVisibleListener() {
            @Override
            public void onShown() {
                if (mLiveInfoView != null)
                    mLiveInfoView.toggleInfo(false);
            }

            @Override
            public void onHidden() {
            }
        });
    }


    private void requestRoomInfo() {
        // Without a connection the screen closes at once through onNetworkError.
        if (!NetworkUtils.isNetworkConnected(this)) {
            onNetworkError();
        } else {
            firstLoad = true;
            // A new presenter is created for each request and added to the base class's presenter
            // list when that list exists.
            followPresenter = new FollowPresenter(this);
            if (presenters != null)
                presenters.add(followPresenter);
            // Type 819 marks this as the first load, so onRoomInfoLoaded also applies the
            // password-room check.
            followPresenter.loadRoomInfo(roomId, getVideoTypeCode(), cdnUrl, 819);
        }

    }

    private void checkRoomState(boolean needCheckEticket) {
        Logger.d(TAG, "[checkRoomState] showStatus is " + roomInfo.getShowStatus());
        checkFollowStatus();
        // Show status "1" posts the player start before the password and paid checks. Those checks
        // call finish, which removes the pending message, so a rejected room never starts.
        // Statuses "2" and "0" close the screen, and any other value does nothing.
        if (TextUtils.equals("1", roomInfo.getShowStatus())) {
            if (firstLoad) {
                handler.sendEmptyMessage(MSG_INIT_PLAYER);
            } else {
                handler.sendEmptyMessage(MSG_START_PLAYER);
            }
            // The password check only runs on the first load (type 819); the paid-room check runs
            // on reloads too.
            if (TextUtils.equals("1", rtmpInfo.getIsPassPlayer())&&needCheckEticket) {
                showToast("该房间为密码观看房间 电视版暂不支持！");
                if (isRefreshed) {
                    resultIntent.putExtra("isfereash", false);
                }
                setResult(RESULT_OK, resultIntent);
                finish();
            }
            if (rtmpInfo.isEticketVideo()) {
                Logger.d("SWORD", "付费直播间");
                showToast("该房间为付费观看房间 电视版暂不支持！");
                if (isRefreshed) {
                    resultIntent.putExtra("isfereash", false);
                }
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        } else if ("2".equals(roomInfo.getShowStatus()) || "0".equals(roomInfo.getShowStatus())) {
            onRoomNotLive();
        }
    }

    private void checkFollowStatus() {
        Logger.d("followstatus", "[checkfollowstatus Activity outer]");
        // Follow state is requested only for a logged-in user once room data is loaded, so it is
        // skipped while roomInfo is cleared during a room switch.
        if (LoginManager.getInstance().isLoggedIn() && roomInfo != null) {
            Logger.d("followstatus", "[checkfollowstatus Activity inner]");
            followPresenter.checkFollow(roomId);
        }
    }

    private void saveRecentRoom() {
        if (!TextUtils.isEmpty(roomId)) {
            // Appends "roomId," to the recent list and broadcasts event 4099. A null or empty room
            // id records nothing.
            UserInfoUtils.addRecent(this, roomId + ",");
            EventBus.getDefault().post(new BaseEvent(4099, true));
        }
    }

    private void initPlayer() {
        // Full setup happens only when PlayerStateUtils rejects the current state and the stream
        // URL is non-empty. Otherwise the init message does nothing.
        if (!PlayerStateUtils.isValidState(playerState)) {
            Logger.d(TAG, "[handlerInitPlayer] inner ");
            String url = getVideoUrl();
            if (!TextUtils.isEmpty(url)) {
                setupPlayer(url);
            }
        }
    }

    /**
     * Restart path used after the first load: it reuses the listeners from setupPlayer and only
     * sets the path and type. Video type 52 maps to type code 3; otherwise hardware decoding gives
     * 1 and software decoding gives 2.
     */
    private void startVideoPlayback() {
        playerState = 5;
        int typeCode;
        if (playerConfig.getVideoType() == 52) {
            Logger.d("Sword", "Use Android Player");
            typeCode = 3;
        } else {
            Logger.d("Sword", "Use IJK Player And isEnableHard is " + playerConfig.isHardDecodeEnabled());
            typeCode = playerConfig.isHardDecodeEnabled() ? 1 : 2;
        }
        mVideoView.setVideoPathAndType(this.getVideoUrl(), typeCode);
        mVideoView.start();
    }

    /**
     * Registers every player listener and then starts playback; later reloads use
     * startVideoPlayback, which keeps these listeners.
     */
    private void setupPlayer(String videoPath) {

        Logger.d(TAG, "IJK URL is: " + videoPath);
        playerState = 1;

        mVideoView.setOnPreparedListener(new DYVideoView.PreparedListener() {

            @Override
            public void onPrepared() {
                Log.i(TAG, "[getMediaInfo] " + mVideoView.getMediaInfo());
                mLiveLoadingView.hide();
                mLiveInfoView.toggleInfo(true);
                prepareDanmu();
                // The play-start report is sent 3 s after preparation unless a reload removes it
                // first.
                handler.sendEmptyMessageDelayed(MSG_REPORT_PLAY_START, DELAY_MS);
                startStatTimer();
                //5秒内开始播放时取消超时上报
                long startTime = mVideoView.getStartSetVideoUrlTime();
                // The seconds are truncated: preparing 4999 ms after the URL was set gives 4, so
                // the timeout is cancelled; 5200 ms gives 5, so it is kept.
                if (startTime != -110) {
                    long deltaTime = (TimeUtil.currentTime() - startTime) / 1000;
                    if (deltaTime < 5) {
                        handler.removeMessages(MSG_REPORT_PLAY_TIMEOUT);
                    }
                }
                //播放成功后显示二维码
                boolean isQRCodeEnabled = ConfigManager.getInstance(PlayerActivity.this).isQrCodeEnabled();
                if (isQRCodeEnabled && handler != null
                        && mLiveQRCodeCountView != null && !mLiveQRCodeCountView.isShowing()) {
                    // The room id travels with the message, so a QR code queued for a room that
                    // has since been switched is dropped when it fires.
                    Message qrMessage = handler.obtainMessage(MSG_QRCODE_COUNT, roomId);
                    handler.sendMessageDelayed(qrMessage, DelayConfig.getDelay());
                }
            }
        });

        mVideoView.setOnErrorListener(new DYVideoView.ErrorListener() {
            @Override
            public boolean onError(int what, int extra) {
                // success starts as what and is overwritten by each case with the fail code for
                // the stat report. -256 means no report is sent.
                int success = what;
                int errorCode = Integer.MIN_VALUE;
                Logger.d(TAG, "onError what:" + what + " extra:" + extra);
                Logger.e(TAG, "VideoType:" + SettingsStore.getInstance(mContext).getVideoType());
                String uploadMsg;
                // The first switch only chooses the upload text: -101010 and -10000 are labelled
                // as player-library errors, everything else as MediaPlayer errors.
                switch (what) {
                    case -101010:
                    case -10000:
                        uploadMsg = "ijkplayer异常";
                        break;
                    default:
                        uploadMsg = "MediaPlayer异常";
                        break;
                }
                switch (what) {
                    case -101010:
                        Logger.d(TAG, "不支持硬解，跳转到软解");
                        // Hardware decoding is turned off in the stored settings, so every later
                        // start uses type code 2. The settings view is refreshed on the UI thread
                        // to show the new decode mode.
                        playerConfig.setHardDecode(false, true);
                        ToastUtils.show("自动切换最佳播放模式！");
                        mLiveLoadingView.showBuffer();
                        reloadVideo();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mSetting.refreshDecode();
                            }
                        });
                        errorCode = what;
                        success = 7;
                        break;
                    case -10005:
                    case -10004:
                    case -38:
                        // These codes ask for a player switch after 500 ms; switchToBackupPlayer
                        // only acts when the stored video type is 52.
                        scheduleSwitchPlayer();
                        errorCode = what;
                        break;
                    case -10000:
                    case -1010:
                    case -1007:
                    case -110:
                    case 1:
                    case 200:
                        // For this group the extra value picks the fail code. For example, what
                        // -10000 with extra -111 stores errorCode -111 and success 2, so after 3 s
                        // the report is sent with fail code 2 and the frame upload carries -111.
                        switch (extra) {
                            // With extra MIN_VALUE, both errorCode and success stay MIN_VALUE;
                            // since that is not -256, a stat report is still sent.
                            case Integer.MIN_VALUE:
                                scheduleSwitchPlayer();
                                success = Integer.MIN_VALUE;
                                break;
                            case -1313558101:
                                errorCode = -1313558101;
                                success = 100;
                                break;
                            case -875574520:
                                errorCode = -875574520;
                                success = 6;
                                break;
                            case -858797304:
                                errorCode = -858797304;
                                success = 5;
                                break;
                            case -825242872:
                                errorCode = -825242872;
                                success = 4;
                                break;
                            case -808465656:
                                errorCode = -808465656;
                                success = 3;
                                break;
                            case -111:
                                errorCode = -111;
                                success = 2;
                                break;
                            case -110:
                                errorCode = -110;
                                success = 1;
                                break;
                            default:
                                errorCode = what;
                                success = -256;
                                break;
                        }
                        break;
                    case -1004:
                    case 100:
                        // These errors move on to the next line: the running error count doubles
                        // as the line index given to switchToNextLine.
                        errorCount++;
                        switchToNextLine(errorCount);
                        errorCode = what;
                        success = -256;
                        break;
                    default:
                        errorCode = what;
                        success = -256;
                        break;
                }
                if (success != -256 && handler != null) {
                    handler.removeMessages(MSG_PLAYER_ERROR);
                    android.os.Message message = handler.obtainMessage(MSG_PLAYER_ERROR, new PlayerErrorPoint(roomId, success));
                    handler.sendMessageDelayed(message, DELAY_MS);
                }
                // The frame upload is queued for every error with the same 3 s debounce.
                // onLogReported shares the MSG_UPLOAD_FRAME slot, so whichever of the two arrives
                // last within the window replaces the other.
                if (handler != null) {
                    handler.removeMessages(MSG_UPLOAD_FRAME);
                    android.os.Message message = handler.obtainMessage(MSG_UPLOAD_FRAME, new PlayerUploadFrame(roomId, errorCode, uploadMsg));
                    handler.sendMessageDelayed(message, DELAY_MS);
                }

                return true;
            }
        });
        mVideoView.setOnInfoListener(new DYVideoView.InfoListener() {
            @Override
            public boolean onInfo(int what, int extra) {
                // A buffering start that ends within 500 ms removes MSG_STUTTER before it fires, so
                // it is neither shown nor counted. The hasMessages check keeps the first pending
                // stutter instead of restarting its delay.
                if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    handler.removeMessages(MSG_CLOSE_BUFFER);
                    if (!mLiveLoadingView.isBufferLayoutVisible()) {
                        if (!handler.hasMessages(MSG_STUTTER))
                            handler.sendEmptyMessageDelayed(MSG_STUTTER, 500);
                    }
                } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    handler.removeMessages(MSG_STUTTER);
                    handler.removeMessages(MSG_CLOSE_BUFFER);
                    handler.sendEmptyMessageDelayed(MSG_CLOSE_BUFFER, 500);
                } else if (what == 600 || what == 704) {
                    // For these info codes the extra value is passed on as the buffer rate shown
                    // in the loading view.
                    mLiveLoadingView.updateBufferRate(extra);
                }
                return true;
            }
        });
        mVideoView.setOnCompletionListener(new DYVideoView.CompletionListener() {
            @Override
            public void onCompletion() {
                // Reaching the end of the stream is handled like an interruption: the room info is
                // loaded again and playback restarts.
                mLiveLoadingView.showBuffer();
                reloadVideo();
            }
        });
        mVideoView.setLogReportedListener(new DYVideoView.LogReportedListener() {
            @Override
            public void onLogReported(IMediaPlayer imp, int type, String msg) {
                if (handler != null) {
                    handler.removeMessages(MSG_UPLOAD_FRAME);
                    android.os.Message message = handler.obtainMessage(MSG_UPLOAD_FRAME, new PlayerUploadFrame(roomId, type, msg));
                    handler.sendMessageDelayed(message, DELAY_MS);
                }
            }
        });
        mVideoView.setOnStartTimerListener(new DYVideoView.StartTimerListener() {
            @Override
            public void onStartTimer() {
                //开始播放超时计时
                handler.sendEmptyMessageDelayed(MSG_REPORT_PLAY_TIMEOUT, 5000);
            }
        });
        // Same mapping as startVideoPlayback: type 52 gives 3, otherwise 1 with hardware decoding
        // and 2 without.
        int typeCode = 1;
        if (playerConfig.getVideoType() == 52) {

            Logger.d("Sword", "Use Android Player");
            typeCode = 3;
        } else {
            Logger.d("Sword", "Use IJK Player And isEnableHard is " + playerConfig.isHardDecodeEnabled());
            if (!playerConfig.isHardDecodeEnabled()) {
                typeCode = 2;
            }
        }
        mVideoView.setAspectRatio(DYVideoView.RATIO_FIXED);
        mVideoView.setVideoPathAndType(videoPath, typeCode);
        mVideoView.start();
        playerState = 5;
        // Shows or hides the codec option in the settings panel to match the player type that was
        // just used.
        updateVideoTypeSetting();
    }

    /**
     * Debounced: several errors within 500 ms lead to a single switch, because each new call
     * removes the pending message before posting again.
     */
    private void scheduleSwitchPlayer() {
        if (handler != null) {
            handler.removeMessages(MSG_SWITCH_PLAYER);
            handler.sendEmptyMessageDelayed(MSG_SWITCH_PLAYER, 500);
        }
    }

    /**
     * The handler holds the activity only weakly, so queued messages do not keep a finished
     * activity alive, and a message delivered after the activity was collected is dropped. It is
     * created on the thread that runs initViewsAndEvents, so messages run on that thread's looper.
     */
    private static class MessageHandler extends Handler {

        private WeakReference<PlayerActivity> activityRef;

        public MessageHandler(PlayerActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            PlayerActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case MSG_INIT_PLAYER:
                        activity.initPlayer();
                        break;
                    case MSG_START_PLAYER:
                        activity.startVideoPlayback();
                        break;
                    case MSG_SWITCH_LINE:
                        Logger.d(TAG, "切换线路");
                        // A line switch first picks the CDN for the stored index and then reloads
                        // with it.
                        activity.selectLine();
                        activity.reloadVideo();
                        break;
                    case MSG_STUTTER: {
                        if (activity.mLiveLoadingView != null) {
                            activity.mLiveLoadingView.showBuffer();
                        }
                        // Opens a stutter interval. catonEndTime set to 0 marks it as open until
                        // MSG_CLOSE_BUFFER closes it.
                        activity.catonStartTime = TimeUtil.currentTime();
                        activity.catonEndTime = 0;
                        activity.catonTimes = activity.catonTimes + 1;
                        Logger.d(TAG, "卡顿次数 " + activity.catonTimes);
                        break;
                    }
                    case MSG_CLOSE_BUFFER: {
                        Logger.d(TAG, "关闭缓冲框");
                        // Only an open interval is closed. For example, start 10000 and end 0 sets
                        // end to the current time, say 12500, and adds 2500 ms to the total; a
                        // second close with end already past start adds nothing.
                        if (activity.catonStartTime != 0 && activity.catonStartTime >= activity.catonEndTime) {
                            activity.catonEndTime = TimeUtil.currentTime();
                            activity.catonTotalTime = activity.catonTotalTime + (activity.catonEndTime - activity.catonStartTime);
                        }
                        // State 6 is set whenever buffering closes, whether or not a stutter was
                        // counted.
                        activity.playerState = 6;
                        if (activity.mLiveLoadingView != null) {
                            activity.mLiveLoadingView.hide();
                        }
                        break;
                    }
                    case MSG_REPORT_PLAY_START:
                        StatReporter.reportEvent("1", activity.roomId, activity,0);
                        break;
                    case MSG_REPORT_PLAY_TIMEOUT:
                        StatReporter.reportEvent("3", activity.roomId, activity,0);
                        break;
                    case MSG_QRCODE_COUNT:
                        String roomId = (String) msg.obj;
                        // The QR code is shown only if the room has not changed and no login
                        // dialog is open.
                        if (TextUtils.equals(activity.roomId, roomId) && !activity.mLiveInfoView.isLoginDialogShowing()) {
                            activity.mLiveQRCodeCountView.showQrCode(roomId);
                        }
                        break;
                    case MSG_PLAYER_ERROR:
                        PlayerErrorPoint playerErrorPoint = (PlayerErrorPoint) msg.obj;
                        StatReporter.reportEvent("3", playerErrorPoint.roomId, activity,playerErrorPoint.failCode);
                        break;
                    case MSG_UPLOAD_FRAME: {
                        PlayerUploadFrame playerUploadFrame = (PlayerUploadFrame) msg.obj;
                        String roomId1 = playerUploadFrame.roomID;
                        int code = playerUploadFrame.errorCode;
                        String msgInfo = playerUploadFrame.errorMsg;
                        // The URL, ratio code, line and decoder are read when the message fires, 3
                        // s after the error, not when it happened. The line lookup goes through
                        // selectLine, which can also reset the stored line index to 0.
                        String videoUrl = activity.getCurrrentVideoUrl();
                        String demandCode = activity.getVideoTypeCode();
                        String uploadCode = activity.getCurrentVideoLine();
                        String decodeCode = (activity.playerConfig != null) ? String.valueOf(activity.playerConfig.getVideoType()) : "";
                        ErrorReporter.getInstance().report(
                                activity,
                                roomId1,
                                code,
                                msgInfo,
                                videoUrl,
                                demandCode,
                                uploadCode,
                                decodeCode);
                        break;
                    }
                    case MSG_SWITCH_PLAYER:
                        activity.switchToBackupPlayer();
                        break;
                }
            }
        }
    }

    /**
     * Acts only when the stored video type is 52 and the settings view exists. It then stores
     * hardware decoding and type 51, refreshes the settings panel, and reloads through
     * onPlayerChanged. For any other type the switch message does nothing.
     */
    private void switchToBackupPlayer() {
        Logger.i(TAG, "VideoType :" + SettingsStore.getInstance(mContext).getVideoType());
        if (SettingsStore.getInstance(mContext).getVideoType() == 52 && mSetting != null) {
            Logger.e(TAG, "正在切换至备用播放器...");
            onStringInfo("正在切换至备用播放器...");
            SettingsStore.getInstance(mContext).setHardDecode(true, true);
            SettingsStore.getInstance(mContext).setVideoType(51, true);
            mSetting.refreshPlayer();
            mSetting.refreshDecode();
            updateVideoTypeSetting();
            if (settingListener != null) {
                settingListener.onPlayerChanged(false);
            }
        }
    }

    private void updateVideoTypeSetting() {
        // The codec option is hidden for type 51 and shown for every other type.
        if (playerConfig.getVideoType() == 51) {
            Logger.d("videotype", "the type is IJK");
            mSetting.setCodeVisible(false);
        } else {
            Logger.d("videotype", "the type is SYS");
            mSetting.setCodeVisible(true);
        }
    }

    private void showStutterTip() {
        // The tip appears once, at setup, only when software decoding is combined with type 51.
        if (!playerConfig.isHardDecodeEnabled() && playerConfig.getVideoType() == 51) {
            ToastUtils.show("如播放卡顿 请尝试切换播放器!");
        }
    }

    public String getVideoUrl() {
        // Returns null until stream data has been loaded.
        return rtmpInfo == null ? null : rtmpInfo.getVideoUrl(this);
    }

    private void switchToNextLine(int errorCount) {
        // Offline errors only show a toast; the line index is left as it is.
        if (!NetworkUtils.isNetworkConnected(this)) {
            ToastUtils.show("网络连接已断开!");
            return;
        }
        if (rtmpInfo != null) {
            if (errorCount >= rtmpInfo.getLineBeans().size()) {
                ToastUtils.show("加载失败!");
                return;
            }
            if (rtmpInfo.getLineBeans().size() > 1) {
                // The index is stored first because MSG_SWITCH_LINE reads it back through
                // selectLine.
                playerConfig.setLineIndex(errorCount, true);
                ToastUtils.show("视频流错误，正在为您切换播放线路!");
                handler.sendEmptyMessage(MSG_SWITCH_LINE);
                return;
            }
        }
    }


    public void showToast(String content) {
        ToastUtils.show(content);
    }

    private void destroyPlayer() {
        // State 4 together with needResume marks the player as released, so onResume reloads it.
        playerState = 4;
        if (mVideoView != null) {
            Logger.d("sword", "[destroyPlayer]");
            needResume = true;
            mVideoView.pause();
            mVideoView.release();
        }

    }

    private void prepareDanmu() {
        if (!DanmuSupport.isDanmuDisabled()) {
            int type;
            // Type 3 is used only for a logged-in user on a cast session, and every other case
            // uses type 1. Danmu restarts on each onPrepared, so it follows every reload.
            if (isDlna && LoginManager.getInstance().isLoggedIn()) {
                type = 3;
            } else {
                type = 1;
            }
            danmuManager.start(roomInfo, mDanmuView.getDanmuListener(), type, false);
        }
    }


    @Override
    public void onItemSelected(int position, String roomId) {
        mLiveListView.hideList();
        roomInfo = null;
        mLiveLoadingView.showLoading();
        handler.removeMessages(MSG_START_PLAYER);
        handler.removeMessages(MSG_INIT_PLAYER);
        stopDanmu();
        mVideoView.pause();
        this.roomId = roomId;
        saveRecentRoom();
        reloadVideo();
        // A room picked from the list ends any cast session.
        TVApplication.getInstance().disconnectDlna();
        if (this.roomId != null) {
            String room = PointManager.getExtString("pos", String.valueOf(position), "rid", this.roomId);
            Logger.d("ext", room);
            PointManager.getInstance().addDot("click_list_room|page_studio", room);
        }
    }

    private void reloadVideo() {
        // Offline reloads close the screen through onNetworkError.
        if (!NetworkUtils.isNetworkConnected(this)) {
            onNetworkError();
        } else {
            // Clearing firstLoad makes the load callback post MSG_START_PLAYER, which reuses the
            // existing listeners.
            firstLoad = false;
            stopStatTimer();
            if (mVideoView != null) {
                // The URL start time and the pending start and timeout reports are reset, so the 5
                // s timeout is measured only for this new load.
                mVideoView.resetStartSetVideoUrlTime();
            }
            if (handler != null) {
                handler.removeMessages(MSG_REPORT_PLAY_START);
                handler.removeMessages(MSG_REPORT_PLAY_TIMEOUT);
            }
            playerState = 0;
            if (presenters != null)
                presenters.add(followPresenter);
            // Type 1092 skips the password-room check in checkRoomState; the current cdnUrl
            // selects the line.
            followPresenter.loadRoomInfo(roomId, getVideoTypeCode(), cdnUrl, 1092);
        }
    }

    /**
     * Same sequence as a list selection but keeps roomInfo and any cast session, since it is used
     * when a new cast room arrives.
     */
    private void reloadRoom(String reloadRoomId) {
        handler.removeMessages(MSG_START_PLAYER);
        handler.removeMessages(MSG_INIT_PLAYER);
        stopDanmu();
        mVideoView.pause();
        roomId = reloadRoomId;
        saveRecentRoom();
        reloadVideo();
    }

    private void releaseResources(boolean stopDanmu) {
        // Clears the pending start, report, QR, error, upload and switch-player messages before
        // destroying the player, so none of them can act on a released player.
        handler.removeMessages(MSG_START_PLAYER);
        handler.removeMessages(MSG_INIT_PLAYER);
        handler.removeMessages(MSG_REPORT_PLAY_START);
        handler.removeMessages(MSG_REPORT_PLAY_TIMEOUT);
        handler.removeMessages(MSG_QRCODE_COUNT);
        handler.removeMessages(MSG_PLAYER_ERROR);
        handler.removeMessages(MSG_UPLOAD_FRAME);
        handler.removeMessages(MSG_SWITCH_PLAYER);
        destroyPlayer();
        if (stopDanmu) {
            stopDanmu();
        }
    }

    private void stopDanmu() {
        danmuManager.stop();
        mDanmuView.release();
    }


    public void setDanmuEnabled(boolean status) {
        // Passing true is a no-op; this method can only turn danmu off.
        if (!status) {
            SettingsStore.getInstance(getBaseContext()).setDanmuEnabled(false, true);
            mDanmuView.updateVisibility();
        }
    }

    public String getVideoTypeCode() {
        String typeCode;
        // The ratio mode maps to the type code sent to loadRoomInfo and to error uploads: 1111
        // gives "2", 1112 gives "0", and any other mode gives "1".
        switch (SettingsStore.getInstance(this).getRatioMode()) {
            case 1111:
                typeCode = "2";
                break;
            case 1112:
                typeCode = "0";
                break;
            default:
                typeCode = "1";
                break;
        }
        return typeCode;
    }

    public String selectLine() {
        if (rtmpInfo != null) {
            List<LineBean> lines = rtmpInfo.getLineBeans();
            if (lines != null && !lines.isEmpty()) {
                Logger.d("sword", "linelist size is " + lines.size() + "line num is " + playerConfig.getLineIndex());
                if (playerConfig.getLineIndex() < lines.size()) {
                    cdnUrl = lines.get(playerConfig.getLineIndex()).cdn;
                } else {
                    cdnUrl = lines.get(0).cdn;
                    playerConfig.setLineIndex(0, true);
                }
            }
        }
        return cdnUrl;
    }

    public void clearIrregularities() {
        if (riiLayout != null) {
            // Removes every notice that was added, however many times showIrregularities ran.
            riiLayout.removeAllViews();
        }
    }

    /**
     * Each call inflates and adds one more notice, filling the container with 10 dp margins; event
     * 4116 with false clears them all.
     */
    public void showIrregularities() {
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View irregular = inflater.inflate(R.layout.layout_visitor_irregularities, null);
        int margin = (int) DensityUtils.dp2px(this, 10.0F);
        params.setMargins(margin, margin, margin, margin);
        irregular.setLayoutParams(params);
        if (riiLayout != null && irregular != null) {
            riiLayout.addView(irregular);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.d(TAG, "event:" + event);
        // The key counts as consumed unless a branch hands it to the base class or returns false.
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                // The settings panel needs room data, so MENU only shows a wait toast until the
                // first load completes.
                if (roomInfo == null) {
                    ToastUtils.show("请稍等");
                    break;
                }
                mLiveInfoView.toggleInfo(false);
                mLiveListView.hideList();
                // MENU toggles the panel and closes the info bar and the room list first, so only
                // the panel is visible.
                isSettingShown = !isSettingShown;
                mSetting.show(isSettingShown, isFollowed);
                if (isSettingShown) {
                    PointManager.getInstance().addDot("click_setting|page_studio");
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (mLiveInfoView.isInfoVisible()) {
                    // While the info bar is up, left and right only extend its display. Returning
                    // false leaves the key unconsumed.
                    mLiveInfoView.showAndScheduleHide();
                    return false;
                }
                // Left and right open the info bar only when no room list or settings panel is
                // showing; otherwise the base class handles the key.
                if (!mLiveLoadingView.isVideoLayoutVisible()) {
                    if (!mLiveListView.isListShowing() && mSetting.getVisibility() != View.VISIBLE) {
                        mLiveInfoView.showInfo(isFollowed,true);
                    } else {
                        handled = super.onKeyDown(keyCode, event);
                    }
                } else {
                    handled = super.onKeyDown(keyCode, event);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                PointManager.getInstance().addDot("click_list|page_studio");
                // Up and down open the room list for the room's category only when room data is
                // loaded and neither the info bar nor the settings panel is visible. The tracking
                // dot is sent on every press.
                if (roomInfo != null && !mLiveLoadingView.isVideoLayoutVisible()) {
                    if (!mLiveInfoView.isInfoVisible() && mSetting.getVisibility() != View.VISIBLE) {
                        mLiveListView.showList(0, roomInfo.getCid2(), this);
                    } else {
                        handled = super.onKeyDown(keyCode, event);
                    }
                } else {
                    handled = super.onKeyDown(keyCode, event);
                }
                break;
            case KeyEvent.KEYCODE_BACK:
                // BACK closes overlays one at a time in priority order: QR view, QR login state,
                // settings panel, info bar, room list. Only when none is open does it count toward
                // the double-press exit.
                hideQRCodeView();
                if (mLiveInfoView.getShowQR()) {
                    mLiveInfoView.resumeAfterQR();
                } else {
                    if (isSettingShown) {
                        isSettingShown = !isSettingShown;
                        mSetting.show(false, isFollowed);
                    } else if (mLiveInfoView.isInfoVisible() && !mLiveLoadingView.isVideoLayoutVisible()) {
                        mLiveInfoView.toggleInfo(false);
                    } else if (mLiveListView.isListShowing()) {
                        mLiveListView.hideList();
                    } else {
                        exitOnDoubleBack();
                    }
                }
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    /**
     * Built when the activity is constructed and attached in initListeners. Its callbacks use
     * followPresenter and playerConfig, which are only set after requestRoomInfo and initSettings
     * run.
     */
    SettingView.SettingListener settingListener = new SettingView.SettingListener() {

        @Override
        public void onLineChanged() {
            showToast("切换线路或清晰度 重新加载视频");
            // A line or quality change is reported as a play-start event straight away, before the
            // new stream loads.
            StatReporter.reportEvent("1", roomId, activityRef,0);
            mLiveLoadingView.showBuffer();
            selectLine();
            reloadVideo();
        }

        @Override
        public void onFollowClick(boolean isFollowed) {
            if (isFollowed) {
                followPresenter.follow(roomId);
                String onFollow = PointManager.getExtString("stat", "0");
                Logger.d("OnFollowClick", onFollow);
                PointManager.getInstance().addDot("click_room_info_follow|page_studio", onFollow);
            } else {
                followPresenter.unfollow(roomId);
                String unfollow = PointManager.getExtString("stat", "1");
                Logger.d("OnFollowClick", unfollow);
                PointManager.getInstance().addDot("click_room_info_follow|page_studio", unfollow);
            }
        }


        @Override
        public void onPlayerChanged(boolean enabled) {
            // A player change only reloads; the new player type is read from the stored settings
            // when the load callback restarts playback.
            mLiveLoadingView.showBuffer();
            reloadVideo();
        }

        @Override
        public void onDanmuPositionChanged(int danmuPosition) {
            Logger.d("position", "弹幕位置：" + danmuPosition);
            // The position is stored before the view re-reads its layout parameters.
            playerConfig.setDanmuPosition(danmuPosition, true);
            mDanmuView.updateLayoutParams();
        }

        @Override
        public void onTransparencyChanged(float alpha) {
            mDanmuView.updateTransparency();
        }

        @Override
        public void onDanmuSwitchChanged(boolean danmuEnabled) {
            mDanmuView.updateVisibility();
        }

        @Override
        public void onDanmuAlphaChanged(int currentPosition) {
            // Only the local copy is updated here; the stored alpha is handled by the settings
            // view.
            danmuAlpha = currentPosition;
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        PageStatistics.onPageEnd(this, "直播播放器");
        // Stopped stats restart only on the next onPrepared.
        stopStatTimer();
        // Leaving the screen always ends a cast session.
        TVApplication.getInstance().disconnectDlna();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageStatistics.onPageStart(this, "直播播放器");
        // Reloads only after onStop released the player; a pause without a stop leaves playback
        // alone.
        if (needResume) {
            reloadVideo();
            needResume = false;
        }
    }

    private void startStatTimer() {
        // Every existing timer and task is cancelled before the new one starts, so only one stat
        // timer runs for this activity at a time.
        StatReporter.cancelTimer(StatReporter.getTimerKey());
        StatReporter.stopAllTasks();
        StatReporter.cancelTimer(timer);
        timer = new Timer();
        StatReporter.startTimer(timer, danmuManager, roomId, activityRef);
    }

    public void stopStatTimer() {
        StatReporter.cancelTimer(StatReporter.getTimerKey());
        StatReporter.stopAllTasks();
        StatReporter.cancelTimer(timer);
    }


    public void exitOnDoubleBack() {
        // A second press within 2000 ms exits. For example, presses at 10000 and 11500 ms exit; a
        // press at 12000 ms is not less than 2000 ms after the first, so it shows the hint again
        // and restarts the window.
        if (lastBackPressTime == -1L || TimeUtil.currentTime() - lastBackPressTime >= 2000L) {
            lastBackPressTime = TimeUtil.currentTime();
            ToastUtils.show(getResources().getString(R.string.home_exit_player));
        } else {
            if (isRefreshed) {
                resultIntent.putExtra("isfereash", true);
            }
            setResult(RESULT_OK, resultIntent);
            // The watch time is in whole seconds since the page opened: 125900 ms gives 125.
            long stayTime = (TimeUtil.currentTime() - watchStartTime) / 1000;
            String exitRoom = PointManager.getExtString("watch_time", String.valueOf(stayTime));
            Logger.d("favorExt", exitRoom);
            PointManager.getInstance().addDot("click_room_quit|page_studio", exitRoom);
            finish();
        }
    }

    private void setTempLayerVisible(boolean visit) {
        // Showing the temporary layer is followed at once by setting the result and finishing the
        // activity.
        if (visit) {
            tempLayer.setVisibility(View.VISIBLE);
            if (isRefreshed) {
                resultIntent.putExtra("isfereash", true);
            }
            setResult(RESULT_OK, resultIntent);
            finish();
        } else {
            tempLayer.setVisibility(View.GONE);
        }

    }

    @Override
    public int getCatonTimes() {
        return catonTimes;
    }

    @Override
    public void resetCatonCount() {
        // Clears the count and restarts the duration window, so the next stat period starts from
        // zero.
        catonTimes = 0;
        resetCatonTimer();
    }

    @Override
    public String getCurrrentVideoUrl() {
        return getVideoUrl();
    }

    @Override
    public String getCurrentVideoLine() {
        // The current line is resolved through selectLine, which can also reset the stored index
        // to 0 when it is out of range.
        return selectLine();
    }

    @Override
    public long getOneMinDurTime() {
        // Returns stutter time capped at 60000 ms. With no closed stutter but one still open, it
        // gives 60000 once that stutter has lasted over 60 s and 0 before then. Otherwise the
        // closed total is capped: 72000 gives 60000 and 15000 gives 15000.
        if (catonTotalTime == 0 && catonStartTime != 0) {
            if (TimeUtil.currentTime() - catonStartTime > 60000) {
                return 60000;
            } else {
                return catonTotalTime;
            }
        } else {
            if (catonTotalTime > 60000) {
                return 60000;
            } else
                return catonTotalTime;
        }
    }

    public void resetCatonTimer() {
        catonTotalTime = 0;
        // If no stutter is open, both timestamps are cleared. An open stutter instead restarts at
        // the current time, so when it closes only the time after the reset is added to the new
        // total.
        if (catonStartTime == 0 || catonEndTime != 0) {
            catonStartTime = 0;
            catonEndTime = 0;
        } else {
            catonStartTime = TimeUtil.currentTime();
        }
    }
}
