/*
 * Plays a live room's stream on a TV screen and manages the overlays around it. Room data is
 * requested through RoomPresenter and comes back in initRoomData, where checkRoomState posts
 * MSG_INIT_PLAYER or MSG_START_PLAYER to PlayerHandler. That message leads to playUrl, which sets
 * up the player listeners, or to startPlayer, which restarts with the listeners already set.
 * Player callbacks post delayed messages back to the same handler to track stutters, switch lines,
 * fall back to another player type and send reports through UseTimeReporter and ErrorReporter.
 * Settings changes, EventBus events and key presses call reloadPlayer, which requests room info
 * again with type 1092 so the cycle restarts without the first-load path. The stutter counters
 * written by the handler are read back through the PlayerStatProvider getters.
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
import com.evmeto.tv.android.common.AppConfig;
import com.evmeto.tv.android.config.ConfigManager;
import com.evmeto.tv.android.iview.IRoomView;
import com.evmeto.tv.android.manager.ErrorReporter;
import com.evmeto.tv.android.manager.LoginManager;
import com.evmeto.tv.android.manager.RoomInfoManager;
import com.evmeto.tv.android.utils.TimeUtil;
import com.evmeto.tv.android.manager.danmu.DanmuConnection;
import com.evmeto.tv.android.manager.danmu.DanmuManager;
import com.evmeto.tv.android.manager.stat.PlayerStatProvider;
import com.evmeto.tv.android.manager.stat.UseTimeReporter;
import com.evmeto.tv.android.presenter.RoomPresenter;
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
import com.evmeto.tv.android.view.widget.MaskSurfaceView;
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
 * Implements PlayerStatProvider so the timers and reporters can read stutter counts, the video URL
 * and the line from it. IRoomView receives the presenter's room and follow callbacks.
 * ItemSelectListener receives the room picked in mLiveListView.
 */
public class MobilePlayerActivity extends BaseActivity implements PlayerStatProvider,
        IRoomView, LiveListView.ItemSelectListener {
    private static final String TAG = "SWORD";
    /**
     * Codes for PlayerHandler messages. handleMessage only compares them by value, so each code
     * just has to differ from the others.
     */
    private static final int MSG_INIT_PLAYER = 273;
    private static final int MSG_START_PLAYER = 546;
    private static final int MSG_SWITCH_LINE = 1363;
    private static final int MSG_STUTTER = 1638;
    private static final int MSG_STUTTER_END = 1911;
    private static final int MSG_REPORT_START = 1672;
    private static final int MSG_REPORT_STUCK = 1671;
    /**
     * Delay before MSG_REPORT_START is sent after the player reports it is prepared.
     */
    private static final long MESSAGE_DELAY = 3000L;

    /**
     * releaseResources removes these public codes together with the private ones.
     */
    public static final int MSG_QRCODE_COUNT = 1673;
    public static final int MSG_ERROR_POINT = 1680;

    public static final int MSG_UPLOAD_FRAME = 1681;

    public static final int MSG_SWITCH_BACKUP = 1682;

    @BindView (R.id.videoview)
    DYVideoView mVideoView;
    @BindView (R.id.setting)
    SettingView mSetting;
    @BindView (R.id.live_loading)
    LiveLoadingView mLiveLoadingView;
    @BindView (R.id.danmuview)
    DanmuView mDanmuView;
    @BindView (R.id.live_info)
    LiveInfoView mLiveInfoView;
    @BindView (R.id.live_list)
    LiveListView mLiveListView;
    @BindView (R.id.irregularities_layout)
    LinearLayout riiLayout;
    @BindView (R.id.room_cover_container)
    FrameLayout roomCoverContainer;
    @BindView (R.id.mask_surface_view)
    MaskSurfaceView mMaskSurfaceView;
    @BindView (R.id.live_qrcode_count)
    LiveQRCodeCountView mLiveQRCodeCountView;
    @BindView (R.id.password_ticket_temp_layer)
    LinearLayout tempLayer;
    /**
     * Created in loadRoomData. Every room info, follow, follow check and vertical info request
     * goes through it.
     */
    private RoomPresenter roomFollowPresenter;

    /**
     * Set only when isRefresh is true. Every later putExtra on it is guarded by isRefresh, so
     * otherwise setResult receives null.
     */
    private Intent resultIntent = null;

    /**
     * Set in initListeners so that code inside anonymous listeners can pass the activity to
     * UseTimeReporter.
     */
    private MobilePlayerActivity selfActivity;
    public DanmuManager danmuManager;

    /**
     * Stream data: video URL, line list, password and ticket flags. Stays null until the first
     * initRoomData.
     */
    private RoomRtmpInfo roomRtmpInfo;
    private RoomInfoBean roomInfo;
    private String roomId;

    private Timer statTimer;
    private long playStartTime;
    private final int initialCode = 1365;
    private long createTime;
    /**
     * Stutter count incremented by MSG_STUTTER, then read and cleared through getCatonTimes and
     * resetCatonTimes.
     */
    public int catonTimes = 0;
    /**
     * Chooses the message checkRoomState posts. true leads to initPlayer, which installs the
     * listeners in playUrl. false leads to startPlayer, which reuses them. loadRoomData sets it to
     * true and reloadPlayer sets it to false.
     */
    private boolean isFirstLoad = true;
    /**
     * Values written in this class: 0 on reload, 1 while playUrl sets up, 5 once started, 4 after
     * destroyPlayer, 6 after a stutter ends. initPlayer returns early when
     * PlayerStateUtils.isActive reports true for the current value.
     */
    private int playerState = 0;
    private int errorCount = 0;
    private boolean flagEnabled = true;
    private boolean isDlna;
    /**
     * Set by destroyPlayer when onStop releases the video view. onResume uses it to reload
     * playback and then clears it.
     */
    private boolean destroyed;
    private boolean isFollowed = false;
    private boolean isRefresh = false;
    /**
     * CDN address of the selected line. It is sent with every loadRoomInfo request and refreshed
     * by resolveLineUrl and selectLine.
     */
    private String currentLineUrl;
    private SettingsStore playerSettings;
    private PlayerHandler handler;
    /**
     * Mirrors the menu toggle of the settings panel. handleBack and hideSettingView reset it when
     * they close the panel.
     */
    private boolean settingShown = false;
    /**
     * -1 means no back press is waiting for a second one.
     */
    private long lastBackPressTime = -1L;
    private int fontSizeLevel = 22;
    /**
     * Stutter timing in the units of TimeUtil.now(). Written by the MSG_STUTTER and
     * MSG_STUTTER_END handlers, read by getOneMinDurTime and reset by resetWatchTimer.
     */
    private long stutterStartTime = 0L;
    private long stutterEndTime = 0L;
    private long totalStutterTime = 0L;


    // ====================================== 静态方法区 =========================================

    public static void startRoom(Context context, String roomId) {
        // The "roomid" extra is read back in initData.
        Intent intent = new Intent(context, MobilePlayerActivity.class);
        intent.putExtra("roomid", roomId);
        context.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this activity. The "dlna" extra
     * later makes startDanmu choose connection type 3 for logged-in users.
     */
    public static void startDlnaRoom(Context context, String roomId) {
        Intent intent = new Intent(context, MobilePlayerActivity.class);
        intent.putExtra("dlna", true);
        intent.putExtra("roomid", roomId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // ===================================== 重写方法区 =========================================

    @Override
    protected void initData(Bundle bd) {
        // Reads the launch extras. "dmflag" defaults to true, so danmu is only switched off when
        // the extra is present and false.
        this.isDlna = bd.getBoolean("dlna", false);
        this.roomId = bd.getString("roomid");
        this.isRefresh = bd.getBoolean("isrefeash");
        Logger.debug(TAG, "RoomId is " + roomId);
        if (this.isRefresh) resultIntent = new Intent();
        // Records the room in the history before any data is loaded, even if the room later turns
        // out not to be live.
        addRecentRoom();
        if (!bd.getBoolean("dmflag", true)) {
            setDanmuEnabled(false);
            Logger.debug("SWORD", "===========");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mobile_room;
    }

    @Override
    protected View getLoadingTargetView() {
        Logger.debug(TAG, "[getLoadingTargetView]");
        return null;
    }

    /**
     * The order matters. handler must exist before loadRoomData, because the presenter's answer
     * ends in handler messages. initPlayerSettings must run before any player message, because
     * startPlayer and playUrl read playerSettings.
     */
    @Override
    protected void initViewsAndEvents() {
        Logger.debug(TAG, "[initViewsAndEvents]");
        createTime = TimeUtil.now();
        handler = new PlayerHandler(this);

        initListeners();
        initPlayerSettings();
        loadRoomData();
        playStartTime = TimeUtil.now();
        PointManager.getInstance().addDot("init_page_studio_normal|page_studio");
    }


    @Override
    protected void onEventComming(BaseEvent ev) {
        Logger.debug(TAG, "[onEventComming]");
        switch (ev.getCode()) {
            case 4097:
                checkFollowStatus();
                break;
            case 4102: //finish事件
                if (isRefresh) resultIntent.putExtra("isfereash", true);
                setResult(RESULT_OK, resultIntent);
                finish();
                break;
            case 4103:
                // The event data must be a non-null Boolean. A null would throw when unboxed for
                // showTempLayer's boolean parameter.
                Boolean showPwdTicketTemp =
                        (Boolean) ev.getData();
                showTempLayer(showPwdTicketTemp);
                break;
            case 4104:
                showTempLayer(true);
                break;
            case 4116:
                boolean isCriticalVersion =
                        (Boolean) ev.getData();
                if (isCriticalVersion) {
                    showIrregularityView();

                } else {
                    removeIrregularityViews();
                }
                break;
            case 4117:
                if (mLiveInfoView != null) {
                    mLiveInfoView.updateHot();
                }
                break;
            case 4118:
                if (mLiveInfoView != null) {
                    mLiveInfoView.updateFollowText();
                }
                break;
            case 4119:
                // The new room id comes from the event data and replaces the current one before
                // changeRoom reloads.
                roomId = (String) ev.getData();
                isDlna = true;
                changeRoom(roomId);
                break;
            case 4128:
                ToastUtils.show("投屏结束");
                finish();
                break;
            case 4132:
                boolean danmuOpen = (Boolean) ev.getData();
                // Only a changed value is stored, so repeated events carrying the same state
                // neither rewrite the setting nor toast again.
                if (danmuOpen != SettingsStore.getInstance(this).isDanmuOpen()) {
                    SettingsStore.getInstance(this).setDanmuOpen(danmuOpen, false);
                    if (mDanmuView != null) {
                        mDanmuView.updateVisibility();
                        if (SettingsStore.getInstance(this).isDanmuOpen()) {
                            ToastUtils.show("弹幕已开启");
                        } else {
                            ToastUtils.show("弹幕已关闭");
                        }
                    }
                    // Closes the settings panel if it is open, so the panel shows the new danmu
                    // state the next time it opens.
                    if (mSetting.getVisibility() == View.VISIBLE) {
                        mSetting.show(false, isFollowed);
                    }
                }
                break;
            case 4133:
                showToast("请稍等，正在切换清晰度...");
                hideLoadingView();
                hideSettingView();
                hideLiveInfoView();
                mLiveLoadingView.showBuffer();
                getQualityType();
                // Refreshes currentLineUrl from the stored line index, so reloadPlayer sends the
                // newly chosen line with its request.
                resolveLineUrl();
                reloadPlayer();
                if (mSetting.getVisibility() == View.VISIBLE) {
                    mSetting.show(false, isFollowed);
                }
                break;
            case 4134:
                showToast("请稍等，正在切换线路...");
                hideLoadingView();
                hideSettingView();
                hideLiveInfoView();
                mLiveLoadingView.showBuffer();
                getQualityType();
                resolveLineUrl();
                reloadPlayer();
                if (mSetting.getVisibility() == View.VISIBLE) {
                    mSetting.show(false, isFollowed);
                }
                break;
            case 4135:
                showToast("请稍等，正在切换清晰度和线路...");
                hideLoadingView();
                hideSettingView();
                hideLiveInfoView();
                mLiveLoadingView.showBuffer();
                getQualityType();
                resolveLineUrl();
                reloadPlayer();
                if (mSetting.getVisibility() == View.VISIBLE) {
                    mSetting.show(false, isFollowed);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each hide helper checks visibility first, so hiding an overlay that is already hidden does
     * nothing.
     */
    private void hideLoadingView() {
        if (mLiveLoadingView != null && mLiveLoadingView.getVisibility() == View.VISIBLE) {
            mLiveLoadingView.hide();
        }
    }

    private void hideSettingView() {
        if (mSetting != null && mSetting.getVisibility() == View.VISIBLE) {
            // Resets the menu toggle so that the next menu press opens the panel instead of
            // closing it.
            settingShown = false;
            mSetting.show(false, isFollowed);
        }
    }

    private void hideLiveInfoView() {
        if (mLiveInfoView != null && mLiveInfoView.getVisibility() == View.VISIBLE) {
            mLiveInfoView.toggleInfo(false);
        }
    }

    private void hideQRCodeView() {
        if (mLiveQRCodeCountView != null && mLiveQRCodeCountView.getVisibility() == View.VISIBLE) {
            mLiveQRCodeCountView.dismiss(false);
        }
    }

    @Override
    protected void onNetworkConnected(NetworkUtils.NetworkState state) {
        Logger.debug(TAG, "[onNetworkConnected]");
    }

    @Override
    protected void onNetworkDisConnect() {
        Logger.debug(TAG, "[onNetworkDisConnect]");
    }

    @Override
    protected boolean isBindViewEventBusHere() {
        Logger.debug(TAG, "[isBindViewEventBusHere]");
        return true;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        Logger.debug(TAG, "[toggleOverridePendingTransition]");
        return false;
    }

    @Override
    protected BaseActivity.TransitionMode getOverridePendingTransitionMode() {
        Logger.debug(TAG, "[getOverridePendingTransitionMode]");
        return null;
    }

    /**
     * Releases the player and stops danmu when the activity is no longer visible. onResume sees
     * destroyed and requests the room again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        releaseResources(true);
    }

    @Override
    public void finish() {
        // Pending init and start messages are removed so that a queued message cannot restart
        // playback after finish. The danmu connection is stopped here as well.
        mVideoView.pause();
        handler.removeMessages(MSG_START_PLAYER);
        handler.removeMessages(MSG_INIT_PLAYER);
        stopDanmu();
        super.finish();
    }


    // ======================================= 回调区 ===========================================

    @Override
    public void onFollowSuccess() {
        // Updates both views and posts event 4101 so that other screens can refresh their follow
        // data.
        ToastUtils.show("关注成功");
        isFollowed = true;
        mSetting.setFollowState(isFollowed);
        mLiveInfoView.setFollowStateOptimistic(isFollowed);
        EventBus.getDefault().post(new BaseEvent(4101, "follow"));
    }

    @Override
    public void onFollowFailed() {
        // Only the settings view is updated on failure. The info view keeps whatever state it
        // showed optimistically.
        ToastUtils.show("关注失败");
        isFollowed = false;
        mSetting.setFollowState(isFollowed);
    }

    @Override
    public void onUnfollow() {
        ToastUtils.show("取消关注");
        isFollowed = false;
        mSetting.setFollowState(isFollowed);
        mLiveInfoView.setFollowStateOptimistic(isFollowed);
        EventBus.getDefault().post(new BaseEvent(4101, "follow"));
    }

    @Override
    public void onUnfollowFailed() {
        ToastUtils.show("取消关注失败");
        // A failed unfollow puts the state back to followed in both views.
        isFollowed = true;
        mSetting.setFollowState(isFollowed);
        mLiveInfoView.setFollowStateOptimistic(isFollowed);
    }

    @Override
    public void setFollowStatus(boolean isFollow) {
        isFollowed = isFollow;
        Logger.debug("followstatus", "follow status is " + isFollow);
        if (mSetting.getVisibility() == View.VISIBLE) {
            mSetting.setFollowState(isFollow);
        }
        if (mLiveInfoView.getVisibility() == View.VISIBLE) {
            mLiveInfoView.setFollowState(isFollow);
        }
    }

    @Override
    public void initRoomData(RoomInfoBean roomBean, RoomRtmpInfo rtmpInfo, int type) {
        Logger.debug(TAG, "[initRoomData] type is " + type + "RoomBean " + roomBean.toString());
        RoomInfoManager.getInstance().setRoomInfo(roomBean, rtmpInfo);
        this.roomInfo = roomBean;
        this.roomRtmpInfo = rtmpInfo;
        PreferenceUtils.put(this, "cate_id", roomBean.getCid2());
        switch (type) {
            case 819:
                checkRoomState(true);
                break;
            case 1092:
                checkRoomState(false);
                break;
            default:
                break;
        }
        // The info overlay appears automatically only while the loading view's video layout is
        // visible and neither the room list nor the settings panel is open.
        if (mLiveLoadingView.isVideoLayoutVisible() && !mLiveListView.isShowing() &&
                mSetting.getVisibility() != View.VISIBLE) {
            mLiveInfoView.showInfo(isFollowed, false);
        }
        roomFollowPresenter.loadVerticalInfo(roomId);

        // The room counts as having H.265 when getPlayer1 is non-empty. A null rtmpInfo gives
        // false.
        boolean hasH265 = !(rtmpInfo == null || TextUtils.isEmpty(rtmpInfo.getPlayer1()));
        mSetting.setRoomHasH265(hasH265);
    }

    @Override
    public void setVerticalInfo(VerticalInfoBean vInfo) {
        mMaskSurfaceView.setVerticalInfo(vInfo);
    }

    @Override
    public void onFavorRecReceived(FavorRecBean favorBean) {
        ;
    }


    @Override
    public void onNetworkError() {
        ToastUtils.show("网络连接异常!!!");
        if (isRefresh) {
            resultIntent.putExtra("isfereash", true);
        }
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void onTipReceived(String tip) {
        ;
    }

    @Override
    public void onVideoStopped() {
        ;
    }

    @Override
    public void onVideoStarted() {
        ;
    }

    @Override
    public void onRoomClosed() {
        ;
    }


    // ======================================= 其他方法 =========================================
    private void initPlayerSettings() {
        // Sets playerSettings, which every later player call reads. fontSizeLevel starts from the
        // stored danmu font size.
        playerSettings = SettingsStore.getInstance(this);
        fontSizeLevel = playerSettings.getDanmuFontSize();
        mSetting.refreshDecodeItem();
        mSetting.refreshPlayerItem();
        showHardwareHint();
    }

    /**
     * Starts with the loading view shown, then wires the listeners. The info view and the settings
     * view issue the same follow and unfollow calls and log dot stat "0" for follow or "1" for
     * unfollow. When the info view or the QR view is shown, it hides the other.
     */
    private void initListeners() {
        selfActivity = this;
        mLiveLoadingView.showLoading();
        danmuManager = DanmuManager.getInstance();
        mSetting.setOnSettingViewListener(settingListener);
        mLiveInfoView.setOnLiveViewListener(
                new LiveInfoView.LiveInfoListener() {
                    @Override
                    public void onFollowChanged(boolean checkedToolbarFollow) {
                        if (checkedToolbarFollow) {
                            roomFollowPresenter.
                                    follow(roomId);
                            String ext = PointManager.getExtString("stat", "0");
                            Logger.debug("OnFollowClick", ext);
                            PointManager.getInstance().addDot("click_room_info_follow|page_studio", ext);
                        } else {
                            roomFollowPresenter
                                    .unfollow(roomId);
                            String ext = PointManager.getExtString("stat", "1");
                            Logger.debug("OnFollowClick", ext);
                            PointManager.getInstance().addDot("click_room_info_follow|page_studio", ext);
                        }
                    }

                    @Override
                    public void onLoginRequested() {
                        // Closes the settings and QR overlays when the info view asks for login.
                        hideSettingView();
                        hideQRCodeView();
                    }
                });

        mLiveInfoView.setOnViewVisibleListener(
                new ViewVisibleListener() {
                    @Override
                    public void onShow() {
                        hideQRCodeView();
                    }

                    @Override
                    public void onHide() {

                    }
                });
        mLiveQRCodeCountView.setOnViewVisibleListener(
                new ViewVisibleListener() {
                    @Override
                    public void onShow() {
                        if (mLiveInfoView != null)
                            mLiveInfoView.toggleInfo(false);
                    }

                    @Override
                    public void onHide() {
                    }
                });
    }

    /**
     * Callbacks from SettingView, described by what each one does. onDanmuChanged reports stat "1"
     * and reloads on the current line. onScaleChanged updates danmu transparency. onPlayerChanged
     * stores the font size. onResolutionChanged stores the danmu position. onPlayerToggled reloads
     * and is also called by switchToBackupPlayer. onMsgToggled updates danmu visibility.
     */
    SettingView.SettingListener settingListener = new SettingView.SettingListener() {
        @Override
        public void onDanmuChanged() {
            showToast("切换线路或清晰度 重新加载视频");
            UseTimeReporter.report("1", roomId, selfActivity, 0);
            mLiveLoadingView.showBuffer();
            resolveLineUrl();
            reloadPlayer();
        }

        @Override
        public void onScaleChanged(float scale) {
            mDanmuView.updateTransparency();
        }

        @Override
        public void onPlayerChanged(int fontSize) {
            fontSizeLevel = fontSize;
        }

        @Override
        public void onResolutionChanged(int danmuPosition) {
            Logger.debug("position", "弹幕位置：" + danmuPosition);
            // Stores the position first, because updateLayoutParams reads it back from the
            // settings.
            playerSettings.setDanmuPosition(danmuPosition, false);
            mDanmuView.updateLayoutParams();
        }

        @Override
        public void onPlayerToggled(boolean useAndroidPlayer) {
            mLiveLoadingView.showBuffer();
            reloadPlayer();
        }

        @Override
        public void onFollowChanged(boolean isFollowing) {
            if (isFollowing) {
                roomFollowPresenter.
                        follow(roomId);
                String ext = PointManager.getExtString("stat", "0");
                Logger.debug("OnFollowClick", ext);
                PointManager.getInstance().addDot("click_room_info_follow|page_studio", ext);
            } else {
                roomFollowPresenter
                        .unfollow(roomId);
                String ext = PointManager.getExtString("stat", "1");
                Logger.debug("OnFollowClick", ext);
                PointManager.getInstance().addDot("click_room_info_follow|page_studio", ext);
            }
        }

        @Override
        public void onMsgToggled(boolean danmuEnable) {
            mDanmuView.updateVisibility();
        }
    };


    /**
     * Offline at start, it closes through onNetworkError. Otherwise it creates the presenter,
     * registers it in the base class's presenters list and asks for room info with type 819, the
     * first-load marker.
     */
    private void loadRoomData() {
        if (!NetworkUtils.isConnected(this)) {
            onNetworkError();
        } else {
            isFirstLoad = true;
            roomFollowPresenter =
                    new RoomPresenter(this);
            this.presenters.add(roomFollowPresenter);
            roomFollowPresenter.loadRoomInfo(roomId, getQualityType(), currentLineUrl, 819);
        }
    }

    /**
     * Checks the follow state, then acts on showStatus. "1" posts a player message and then
     * applies the password and paid-room checks. "0" and "2" close through onRoomNotLive. Any
     * other value does nothing further. Because the player message is posted before the checks,
     * finish removes pending init and start messages when a check closes the room.
     */
    private void checkRoomState(boolean priorityCheck) {
        Logger.debug(TAG, "[checkRoomState] showStatus is " + roomInfo.getShowStatus());
        checkFollowStatus();
        if (TextUtils.equals("1", roomInfo.getShowStatus())) {
            if (isFirstLoad) {
                handler.sendEmptyMessage(MSG_INIT_PLAYER);
            } else {
                handler.sendEmptyMessage(MSG_START_PLAYER);
            }
            // priorityCheck is true only for the first load, so the password check runs once while
            // the paid-room check runs on every load. roomRtmpInfo must be non-null here.
            if (
                    TextUtils.equals(
                            "1", roomRtmpInfo.getIsPassPlayer()) && priorityCheck) {
                showToast("该房间为密码观看房间 电视版暂不支持！");
                if (isRefresh) {
                    resultIntent.putExtra("isfereash", false);
                }
                setResult(RESULT_OK, resultIntent);
                finish();
            }

            if (roomRtmpInfo.isEticketVideo()) {
                Logger.debug(TAG, "付费直播间");
                showToast("该房间为付费观看房间 电视版暂不支持！");
                if (isRefresh) {
                    resultIntent.putExtra("isfereash", false);
                }
                setResult(RESULT_OK, resultIntent);
                finish();
            }

        } else if (
                ("2".equals(roomInfo.getShowStatus())) || (
                        "0".equals(roomInfo.getShowStatus()))) {
            onRoomNotLive();
        }
    }

    @Override
    public void onRoomNotLive() {
        showToast("房间未开播");
        if (isRefresh) {
            resultIntent.putExtra("isfereash", false);
        }
        setResult(RESULT_OK, resultIntent);
        finish();
    }


    /**
     * Asks the presenter only when a user is logged in and room data has arrived. The answer comes
     * back through setFollowStatus.
     */
    private void checkFollowStatus() {
        Logger.debug("followstatus", "[checkfollowstatus Activity outer]");
        if (LoginManager.getInstance().isLogin() && this.roomInfo != null) {
            Logger.debug("followstatus", "[checkfollowstatus Activity inner]");
            roomFollowPresenter.checkFollow(roomId);
        }
    }

    private void addRecentRoom() {
        if (!TextUtils.isEmpty(roomId)) {
            // Appends the room id followed by a comma, then posts 4099 carrying true.
            UserInfoUtils.saveHistoryRoom(this, roomId + ",");
            EventBus.getDefault().post(new BaseEvent(4099, Boolean.valueOf(true)));
        }
    }

    /**
     * Returns early if the player is already active, so a second init message cannot attach
     * listeners twice. A null or empty URL starts nothing and leaves the loading view shown.
     */
    private void initPlayer() {
        if (PlayerStateUtils.isActive(playerState)) {
            return;
        }
        Logger.debug(TAG, "[handlerInitPlayer] inner ");
        String url = getVideoUrl();
        if (!TextUtils.isEmpty(url)) {
            playUrl(url);
        }
    }

    private void startStatTimer() {
        // Cancels both the reporter's timer and the previous statTimer before creating a new one.
        // Repeated prepared callbacks therefore leave exactly one running timer.
        UseTimeReporter.cancelTimer(
                UseTimeReporter.getTimer());
        UseTimeReporter.reset();
        UseTimeReporter.cancelTimer(statTimer);
        statTimer =
                new Timer();
        UseTimeReporter.startTimer(statTimer, danmuManager, roomId, selfActivity);
    }

    /**
     * Performs the same cancel steps as startStatTimer without restarting. Called on reload and on
     * pause.
     */
    public void stopPlayerTimers() {
        UseTimeReporter.cancelTimer(
                UseTimeReporter.getTimer());
        UseTimeReporter.reset();
        UseTimeReporter.cancelTimer(statTimer);
    }

    /**
     * Restarts playback with the listeners installed earlier in playUrl. Player type 52 maps to
     * view type 3. Otherwise hard decoding gives 1 and soft decoding gives 2; for example, type 51
     * with hard decoding off gives 2.
     */
    private void startPlayer() {
        int type;
        playerState = 5;
        if (playerSettings.getPlayerType() == 52) {
            //Use Android Player
            Logger.debug("Sword", "Use Android Player");
            type = 3;
        } else {
            Logger.debug("Sword", "Use IJK Player And isEnableHard is " + playerSettings.isHardDecode());
            type = playerSettings.isHardDecode() ? 1 : 2;
        }
        mVideoView.setVideoPathAndType(getVideoUrl(), type);
        mVideoView.start();

    }

    /**
     * Offline, it closes the activity. Online, it stops timers, cancels the pending start and
     * stuck reports, resets the player state and requests room info with type 1092. That request
     * returns through initRoomData to checkRoomState(false), which posts MSG_START_PLAYER because
     * isFirstLoad is now false.
     */
    private void reloadPlayer() {
        if (!NetworkUtils.isConnected(this)) {
            onNetworkError();
        } else {
            stopPlayerTimers();
            if (mVideoView != null) {
                mVideoView.resetStartSetVideoUrlTime();
            }
            if (handler != null) {
                handler.removeMessages(MSG_REPORT_START);
                handler.removeMessages(MSG_REPORT_STUCK);
            }
            isFirstLoad = false;
            playerState = 0;
            this.presenters.add(roomFollowPresenter);
            roomFollowPresenter.loadRoomInfo(roomId, getQualityType(), currentLineUrl, 1092);
        }
    }


    /**
     * Reached only through initPlayer. It installs the prepared, error, info, completion, log and
     * start-timer listeners before starting. playerState is 1 during setup and 5 once start has
     * been called.
     */
    private void playUrl(String url) {

        Logger.debug(TAG, "IJK URL is: " + url);
        playerState = 1;

        mVideoView.setOnPreparedListener(new DYVideoView.PreparedListener() {
            @Override
            public void onPrepared() {
                Log.i(TAG, "[getMediaInfo] " + mVideoView.getMediaInfo());
                mLiveLoadingView.hide();
                mLiveInfoView.toggleInfo(true);
                startDanmu();
                // The start report fires 3 s after the player is prepared. reloadPlayer and
                // releaseResources cancel it if they run first.
                handler.sendEmptyMessageDelayed(MSG_REPORT_START, MESSAGE_DELAY);
                startStatTimer();
                long setVideoUrlTime = mVideoView.getStartSetVideoUrlTime();
                // -110 is compared as a marker and skips the check. Example: URL set at 10 000 ms
                // and prepared at 13 500 ms gives 3 s, which is under 5, so the pending stuck
                // report is removed. At 6 s the report scheduled by onStartTimer is left to fire.
                if (setVideoUrlTime != -110L) {
                    long duration = (TimeUtil.now() - setVideoUrlTime) / 1000L;
                    if (duration < 5L) {
                        handler.removeMessages(MSG_REPORT_STUCK);
                    }
                }

                // The message carries roomId, so the handler drops it if the room has changed by
                // the time it fires.
                if (ConfigManager.getInstance(MobilePlayerActivity.this).isQrCodeCountEnabled() && handler != null
                        && mLiveQRCodeCountView != null && !mLiveQRCodeCountView.isShowing()) {
                    Message timeMessage = handler.obtainMessage(MSG_QRCODE_COUNT,
                            roomId);
                    handler.sendMessageDelayed(timeMessage, AppConfig.getQrCodeDelay());
                }
            }
        });

        mVideoView.setOnErrorListener(new DYVideoView.ErrorListener() {
            // Chooses a label, an uploadCode for the error frame and a failCode for the error
            // point. Each code group triggers its own recovery: soft-decode fallback, a backup
            // player switch or a line switch. Both reports go out after 3 s, and each replaces a
            // pending message of the same kind, so a burst of errors reports only the last one.
            // Returning true marks the error as handled.
            @Override
            public boolean onError(int what, int extra) {
                // uploadCode goes with the error frame, failCode with the error point (-256: no error point)
                int uploadCode = Integer.MIN_VALUE;
                int failCode;
                Logger.debug(TAG, "onError what:" + what + " extra:" + extra);
                String errorMsg;
                switch (what) {
                    case -101010:
                    case -10000:
                        errorMsg = "ijkplayer异常";
                        break;
                    default:
                        errorMsg = "MediaPlayer异常";
                        break;
                }
                switch (what) {
                    case -101010:
                        // Stores hard decoding as off, then reloads. playUrl's type mapping then
                        // gives view type 2 on later starts.
                        Logger.debug(TAG, "不支持硬解，跳转到软解");
                        playerSettings.setHardDecode(false, true);
                        ToastUtils.show("自动切换最佳播放模式！");
                        mLiveLoadingView.showBuffer();
                        reloadPlayer();
                        // runOnUiThread keeps the view refresh on the UI thread, whichever thread
                        // delivered the error.
                        runOnUiThread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        mSetting.refreshDecodeItem();
                                    }
                                });
                        uploadCode = what;
                        failCode = 7;
                        break;
                    case -10005:
                    case -10004:
                    case -38:
                        scheduleBackupSwitch();
                        uploadCode = what;
                        failCode = what;
                        break;
                    case -10000:
                    case -1010:
                    case -1007:
                    case -110:
                    case 1:
                    case 200:
                        // For this group the extra code decides the outcome. Integer.MIN_VALUE
                        // schedules a backup switch and leaves uploadCode at MIN_VALUE. The listed
                        // extras map to fail codes 1–6 and 100. Any other extra reports what
                        // without an error point.
                        switch (extra) {
                            case Integer.MIN_VALUE:
                                scheduleBackupSwitch();
                                failCode = Integer.MIN_VALUE;
                                break;
                            case -1313558101:
                                uploadCode = extra;
                                failCode = 100;
                                break;
                            case -875574520:
                                uploadCode = extra;
                                failCode = 6;
                                break;
                            case -858797304:
                                uploadCode = extra;
                                failCode = 5;
                                break;
                            case -825242872:
                                uploadCode = extra;
                                failCode = 4;
                                break;
                            case -808465656:
                                uploadCode = extra;
                                failCode = 3;
                                break;
                            case -111:
                                uploadCode = extra;
                                failCode = 2;
                                break;
                            case -110:
                                uploadCode = extra;
                                failCode = 1;
                                break;
                            default:
                                uploadCode = what;
                                failCode = -256;
                                break;
                        }
                        break;
                    case -1004:
                    case 100:
                        // errorCount selects the next line index. Example with 3 lines: the first
                        // error selects index 1, the second selects index 2, and the third reaches
                        // 3 ≥ 3, which gives the "加载失败" toast.
                        errorCount++;
                        switchLine(errorCount);
                        uploadCode = what;
                        failCode = -256;
                        break;
                    default:
                        uploadCode = what;
                        failCode = -256;
                        break;
                }
                // -256 means no error point, so only the error frame is queued in that case.
                if (failCode != -256 && handler != null) {
                    handler.removeMessages(MSG_ERROR_POINT);
                    Message msg = handler.obtainMessage(MSG_ERROR_POINT,
                            new PlayerErrorPoint(roomId, failCode));
                    handler.sendMessageDelayed(msg, 3000L);
                }
                if (handler != null) {
                    handler.removeMessages(MSG_UPLOAD_FRAME);
                    Message msg = handler.obtainMessage(MSG_UPLOAD_FRAME,
                            new PlayerUploadFrame(roomId, uploadCode, errorMsg));
                    handler.sendMessageDelayed(msg, 3000L);
                }
                return true;
            }
        });
        mVideoView.setOnInfoListener(
                new DYVideoView.InfoListener() {
                    // A buffering start schedules MSG_STUTTER after 500 ms, unless the buffer view
                    // is already shown or a stutter is already pending. An end within 500 ms
                    // cancels it, so short stalls are not counted. Otherwise MSG_STUTTER_END runs
                    // after 500 ms. Example: start at 0 and end at 800 counts one stutter at 500
                    // and adds 800 − 500 = 300 to totalStutterTime at 1 300.
                    @Override
                    public boolean onInfo(int what, int extra) {
                        if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                            handler.removeMessages(MSG_STUTTER_END);
                            if (!mLiveLoadingView.isBufferLayoutVisible() &&
                                    !handler.hasMessages(MSG_STUTTER)) {
                                handler.sendEmptyMessageDelayed(MSG_STUTTER, 500L);
                            }
                        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                            if (handler.hasMessages(MSG_STUTTER)) {
                                handler.removeMessages(MSG_STUTTER);
                                return true;
                            }
                            handler.removeMessages(MSG_STUTTER_END);
                            handler.sendEmptyMessageDelayed(MSG_STUTTER_END, 500L);
                        } else if (what == 600 || what == 704) {
                            mLiveLoadingView.updateBufferRate(extra);
                        }
                        return true;
                    }
                });
        mVideoView.setOnCompletionListener(
                new DYVideoView.CompletionListener() {
                    @Override
                    public void onCompletion() {
                        mLiveLoadingView.showBuffer();
                        reloadPlayer();
                    }
                });

        mVideoView.setLogReportedListener(
                new DYVideoView.LogReportedListener() {
                    @Override
                    public void onLogReported(IMediaPlayer iMediaPlayer, int what, String msg) {
                        // Uses MSG_UPLOAD_FRAME, so a log report replaces any error frame still
                        // waiting to be sent.
                        if (handler != null) {
                            handler.removeMessages(MSG_UPLOAD_FRAME);
                            Message msguploadFrame = handler.obtainMessage(MSG_UPLOAD_FRAME,
                                    new PlayerUploadFrame(roomId, what, msg));
                            handler.sendMessageDelayed(msguploadFrame, 3000L);
                        }
                    }
                });
        mVideoView.setOnStartTimerListener(
                new DYVideoView.StartTimerListener() {
                    @Override
                    public void onStartTimer() {
                        // The stuck report fires 5 s after this callback unless onPrepared within
                        // 5 s or a reload removes it first.
                        handler.sendEmptyMessageDelayed(MSG_REPORT_STUCK, 5000L);
                    }
                });
        // Applies the same type mapping as startPlayer: type 52 gives 3, otherwise hard decoding
        // gives 1 and soft decoding gives 2.
        int type = 1;
        if (playerSettings.getPlayerType() == 52) {
            //Use Android Player
            type = 3;
            Logger.debug("Sword", "Use Android Player");
        } else {
            Logger.debug("Sword", "Use IJK Player And isEnableHard is " + playerSettings.isHardDecode());
            type = !playerSettings.isHardDecode() ? 2 : 1;
        }
        mVideoView.setAspectRatio(DYVideoView.RATIO_FIXED);
        mVideoView.setVideoPathAndType(url, type);
        mVideoView.start();
        playerState = 5;
        updatePlayerTypeView();
    }


    /**
     * Errors arriving within 500 ms of each other collapse into one MSG_SWITCH_BACKUP.
     */
    private void scheduleBackupSwitch() {
        if (handler != null) {
            handler.removeMessages(MSG_SWITCH_BACKUP);
            handler.sendEmptyMessageDelayed(MSG_SWITCH_BACKUP, 500L);
        }
    }

    /**
     * Acts only while the player type is 52. It switches to type 51 with hard decoding, refreshes
     * the settings items and reloads through onPlayerToggled. Once the type is 51, further backup
     * messages return at the first check, so the switch happens at most once per change back to
     * 52.
     */
    private void switchToBackupPlayer() {
        if (SettingsStore.getInstance(mContext).getPlayerType() != 52 || mSetting == null) {
            return;
        }
        Logger.warn(TAG, "正在切换至备用播放器...");
        onTipReceived("正在切换至备用播放器...");
        SettingsStore.getInstance(mContext).setHardDecode(true, true);
        SettingsStore.getInstance(mContext).setPlayerType(51, true);
        mSetting.refreshPlayerItem();
        mSetting.refreshDecodeItem();
        updatePlayerTypeView();
        if (settingListener != null) {
            settingListener.onPlayerToggled(false);
        }
    }


    /**
     * The decode item is hidden for type 51 and shown for every other type.
     */
    private void updatePlayerTypeView() {
        if (playerSettings.getPlayerType() == 51) {
            Logger.debug("videotype", "the type is IJK");
            mSetting.setCodeVisible(false);
        } else {
            Logger.debug("videotype", "the type is SYS");
            mSetting.setCodeVisible(true);
        }
    }


    /**
     * The hint appears only for type 51 with soft decoding.
     */
    private void showHardwareHint() {
        if (!playerSettings.isHardDecode() && playerSettings.getPlayerType() == 51)
            ToastUtils.show("如播放卡顿 请尝试切换播放器!");
    }


    private void showTempLayer(boolean showPwdTicketTemp) {
        // true shows the layer and closes the activity straight away with a result. false only
        // hides the layer.
        if (showPwdTicketTemp) {
            tempLayer.setVisibility(View.VISIBLE);
            if (isRefresh) {
                resultIntent.putExtra("isfereash", true);
            }
            setResult(RESULT_OK, resultIntent);
            finish();
        } else {
            tempLayer.setVisibility(View.GONE);
        }
    }

    public String getVideoUrl() {
        // Returns null until room data has arrived. initPlayer treats that as nothing to play.
        return roomRtmpInfo == null ? null : roomRtmpInfo.getVideoUrl(this);
    }

    /**
     * count is the line index to try. With a single line nothing is switched and no toast appears.
     * Example with 2 lines: count 1 stores index 1 and posts MSG_SWITCH_LINE, whose handler
     * resolves the line and reloads; count 2 shows "加载失败". Offline, it only shows a toast.
     */
    private void switchLine(int count) {
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.show("网络连接已断开!");
        } else if (roomRtmpInfo != null) {
            if (count >= roomRtmpInfo.getLineBeans().size()) {
                ToastUtils.show("加载失败!");
                return;
            }
            if (roomRtmpInfo.getLineBeans().size() > 1) {
                playerSettings.setLineIndex(count, true);
                ToastUtils.show("视频流错误，正在为您切换播放线路!");
                handler.sendEmptyMessage(MSG_SWITCH_LINE);
            }
        }
    }


    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    private void destroyPlayer() {

        // State 4 marks the player as released, and destroyed lets onResume rebuild it.
        playerState = 4;
        if (mVideoView != null) {
            Logger.debug("sword", "[destroyPlayer]");
            destroyed = true;
            mVideoView.pause();
            mVideoView.release();
        }
    }

    private void startDanmu() {
        // Does nothing while a danmu connection is open. Type 3 is used for DLNA sessions with a
        // logged-in user, type 1 otherwise.
        if (!DanmuConnection.isConnected()) {
            int type = 1;
            if (isDlna && LoginManager.getInstance().isLogin()) {
                type = 3;
            }
            danmuManager.start(roomInfo, mDanmuView.getDanmuListener(), type, false);
        }
    }

    @Override
    public void onItemSelected(int position, String roomid) {
        mLiveListView.hideList();
        this.roomInfo = null;
        mLiveLoadingView.showLoading();
        handler.removeMessages(MSG_START_PLAYER);
        handler.removeMessages(MSG_INIT_PLAYER);
        stopDanmu();
        mVideoView.pause();
        this.roomId = roomid;
        addRecentRoom();
        reloadPlayer();
        TVApplication.getInstance().resetPlayState();
        if (this.roomId != null) {
            String ext = PointManager.getExtString(
                    "pos", String.valueOf(position),
                    "rid",
                    this.roomId);
            Logger.debug("ext", ext);
            PointManager.getInstance().addDot(
                    "click_list_room|page_studio", ext);

        }
    }

    /**
     * Performs the same switch as onItemSelected but keeps roomInfo and skips the list, loading
     * view and stats steps.
     */
    private void changeRoom(String roomId) {
        handler.removeMessages(MSG_START_PLAYER);
        handler.removeMessages(MSG_INIT_PLAYER);
        stopDanmu();
        mVideoView.pause();
        this.roomId = roomId;
        addRecentRoom();
        reloadPlayer();
    }


    /**
     * Removes the pending player and report messages before releasing the view, so none of them
     * acts on a released player. release decides whether danmu stops too.
     */
    private void releaseResources(boolean release) {
        handler.removeMessages(MSG_START_PLAYER);
        handler.removeMessages(MSG_INIT_PLAYER);
        handler.removeMessages(MSG_REPORT_START);
        handler.removeMessages(MSG_REPORT_STUCK);
        handler.removeMessages(MSG_QRCODE_COUNT);
        handler.removeMessages(MSG_ERROR_POINT);
        handler.removeMessages(MSG_UPLOAD_FRAME);
        handler.removeMessages(MSG_SWITCH_BACKUP);
        destroyPlayer();
        if (release) stopDanmu();
    }

    private void stopDanmu() {
        danmuManager.stop();
        mDanmuView.release();
    }

    /**
     * Only turns danmu off. Passing true changes nothing.
     */
    public void setDanmuEnabled(boolean flag) {
        if (!flag) {
            SettingsStore.getInstance(getBaseContext()).setDanmuOpen(false, true);
            mDanmuView.updateVisibility();
        }
    }

    public String resolveLineUrl() {
        if (roomRtmpInfo != null) {
            List<LineBean> lineBeans = roomRtmpInfo.getLineBeans();
            if (lineBeans != null && !lineBeans.isEmpty()) {
                Logger.debug("sword", "linelist size is " + lineBeans
                        .size() + "line num is " + playerSettings.getLineIndex());
                if (playerSettings.getLineIndex() < lineBeans.size()) {
                    currentLineUrl = lineBeans.get(playerSettings.getLineIndex()).cdn;
                } else {
                    currentLineUrl = lineBeans.get(0).cdn;
                    playerSettings.setLineIndex(0, true);
                }
            }

        }
        return currentLineUrl;
    }

    /**
     * Matches by cdn and stores the matching index. It does not reload playback; it only changes
     * what the next request sends.
     */
    public void selectLine(String cdn) {
        if (TextUtils.equals(cdn, currentLineUrl)) {
            return;
        }
        if (roomRtmpInfo == null) {
            return;
        }
        List<LineBean> lineBeans = roomRtmpInfo.getLineBeans();
        if (lineBeans == null || lineBeans.isEmpty()) {
            return;
        }
        for (int i = 0; i < lineBeans.size(); i++) {
            if (TextUtils.equals(cdn, lineBeans.get(i).cdn)) {
                currentLineUrl = lineBeans.get(i).cdn;
                playerSettings.setLineIndex(i, true);
            }
        }

    }

    /**
     * Removes every view added by showIrregularityView.
     */
    public void removeIrregularityViews() {
        if (riiLayout != null)
            riiLayout.removeAllViews();
    }

    /**
     * Each call inflates and adds another notice view with a 10 dp margin on every side, so
     * repeated 4116 events stack views until removeIrregularityViews runs.
     */
    public void showIrregularityView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View view =
                inflater.inflate(R.layout.layout_visitor_irregularities, null);

        int margin = (int) DensityUtils.dpToPx(this, 10.0F);
        params.setMargins(margin, margin, margin, margin);
        view.setLayoutParams(params);

        if (riiLayout != null) {
            if (view != null) {
                riiLayout.addView(view);
            }
        }
    }

    /*按键事件
    * */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.debug(TAG, "event:" + event);
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                hideQRCodeView();
                if (mLiveInfoView.getShowQR()) {
                    mLiveInfoView.resumeAfterQR();
                    return true;
                }

                handleBack();
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                PointManager.getInstance().addDot(
                        "click_list|page_studio");
                if (roomInfo != null && !mLiveLoadingView.isVideoLayoutVisible() && !mLiveInfoView
                        .isInfoVisible()
                        && mSetting.getVisibility() != View.VISIBLE) {
                    mLiveListView.showList(0, roomInfo.getCid2(), this);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (mLiveInfoView.isInfoVisible()) {
                    mLiveInfoView.showAndScheduleHide();
                    // Returning false lets the key continue to default handling while the info
                    // view's hide timer is rescheduled.
                    return false;
                } else {
                    if (!mLiveLoadingView.isVideoLayoutVisible() && !mLiveListView.isShowing() &&
                            mSetting.getVisibility() != View.VISIBLE) {
                        mLiveInfoView.showInfo(isFollowed, true);
                        return true;
                    }
                }
                break;
            case KeyEvent.KEYCODE_MENU:
                if (roomInfo == null) {
                    ToastUtils.show("请稍等");
                    return true;
                }
                mLiveInfoView.toggleInfo(false);
                mLiveListView.hideList();
                // settingShown is the toggle state; handleBack and hideSettingView reset it when closing the panel.
                settingShown = !settingShown;
                mSetting.show(settingShown, isFollowed);
                if (settingShown) {
                    PointManager.getInstance().addDot("click_setting|page_studio");
                }
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Closes the topmost overlay in order: settings, then the info view, then the room list. Only
     * when none is open does it count toward the double-press exit.
     */
    private void handleBack() {
        if (settingShown) {
            settingShown = !settingShown;
            mSetting.show(false, isFollowed);
        } else if (mLiveInfoView.isInfoVisible() && !mLiveLoadingView.isVideoLayoutVisible()) {
            mLiveInfoView.toggleInfo(false);
        } else if (mLiveListView.isShowing()) {
            mLiveListView.hideList();
        } else {
            exitOnDoubleBack();
        }


    }

    /**
     * Example: the first press at 0 ms stores the time and shows the exit toast. A second press at
     * 1 500 ms exits and reports watch_time in whole seconds, so 125 400 ms becomes "125". A press
     * at 2 500 ms only restarts the window.
     */
    public void exitOnDoubleBack() {
        if (lastBackPressTime != -1L && TimeUtil
                .now() - lastBackPressTime < 2000L) {
            if (isRefresh) {
                resultIntent.putExtra("isfereash", true);
            }
            mVideoView.pause();
            setResult(RESULT_OK, resultIntent);
            String ext = PointManager
                    .getExtString("watch_time",
                            String.valueOf((TimeUtil.now() - playStartTime) / 1000L));
            Logger.debug("favorExt", ext);
            PointManager.getInstance().addDot("click_room_quit|page_studio", ext);
            finish();

        } else {
            lastBackPressTime = TimeUtil.now();
            ToastUtils
                    .show(getResources().getString(R.string.home_exit_player));
        }
    }

/*
* 生命周期
* */

    @Override
    protected void onPause() {
        // Stops the timers and resets the play state. onStop then releases the player.
        super.onPause();
        PageStatistics.onPageEnd(this, "直播播放器");
        stopPlayerTimers();
        TVApplication.getInstance().resetPlayState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageStatistics.onPageStart(this, "直播播放器");
        // Rebuilds playback only when onStop had released the player.
        if (destroyed) {
            reloadPlayer();
            destroyed = false;
        }
    }

    /**
     * Maps the stored resolution to the request value: 1111 gives "2", 1112 gives "0", anything
     * else gives "1".
     */
    public String getQualityType() {
        String highResolution;
        int resolution = SettingsStore.getInstance(this).getResolution();
        switch (resolution) {
            case 1111:
                highResolution = "2";
                break;
            case 1112:
                highResolution = "0";
                break;
            default:
                highResolution = "1";
                break;

        }
        return highResolution;

    }

    @Override
    public int getCatonTimes() {
        return catonTimes;
    }

    @Override
    public void resetCatonTimes() {
        catonTimes = 0;
        resetWatchTimer();
    }

    @Override
    public String getCurrrentVideoUrl() {
        return getVideoUrl();
    }

    @Override
    public String getCurrentVideoLine() {
        return resolveLineUrl();
    }

    @Override
    public long getOneMinDurTime() {
        long tempWatchTime = 60000L;
        if (totalStutterTime == 0L && stutterStartTime != 0L) {
            if (TimeUtil.now() - stutterStartTime <=
                    60000L) {
                tempWatchTime = totalStutterTime;
            }
        } else {
            if (totalStutterTime <= 60000L) {
                tempWatchTime = totalStutterTime;
            }
        }
        return tempWatchTime;
    }

    /**
     * If a stutter is in progress (started but not ended), its start moves to now, so the new
     * window counts only the part after the reset. Otherwise both timestamps are cleared.
     */
    public void resetWatchTimer() {
        totalStutterTime = 0L;
        if (stutterStartTime != 0L && stutterEndTime == 0L) {
            stutterStartTime = TimeUtil.now();
        } else {
            stutterStartTime = 0L;
            stutterEndTime = 0L;
        }
    }
    /**
     * Holds the activity through a WeakReference, so delayed messages do not keep it reachable,
     * and messages that arrive after it is collected are dropped. The no-argument Handler
     * constructor binds the handler to the looper of the constructing thread.
     */
    private static class PlayerHandler extends Handler {
        private WeakReference<MobilePlayerActivity> activityRef;

        public PlayerHandler(MobilePlayerActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MobilePlayerActivity activity = activityRef.get();
            if (activity == null) return;
            switch (msg.what) {
                case MSG_INIT_PLAYER:
                    activity.initPlayer();
                    break;
                case MSG_START_PLAYER:
                    activity.startPlayer();
                    break;
                case MSG_STUTTER:
                    // Counts the stutter, stamps its start and clears the end, so getOneMinDurTime
                    // treats it as ongoing.
                    if (activity.mLiveLoadingView != null) {
                        activity.mLiveLoadingView.showBuffer();
                    }
                    activity.stutterStartTime = TimeUtil.now();
                    activity.stutterEndTime = 0L;
                    activity.catonTimes++;
                    Logger.debug("SWORD",
                            "卡顿次数 " + activity.catonTimes);
                    break;
                case MSG_STUTTER_END:
                    Logger.debug("SWORD",
                            "关闭缓冲框");
                    // Adds the length of this stutter. Example: start 10 000 and end 11 200 add 1
                    // 200 to totalStutterTime.
                    activity.stutterEndTime = TimeUtil.now();
                    activity.totalStutterTime = activity.totalStutterTime + (activity.stutterEndTime
                            - activity.stutterStartTime);
                    activity.playerState = 6;
                    if (activity.mLiveLoadingView != null) {
                        activity.mLiveLoadingView.hide();
                    }
                    break;
                case MSG_SWITCH_LINE:
                    Logger.debug("SWORD", "切换线路");
                    activity.resolveLineUrl();
                    activity.reloadPlayer();
                    break;

                case MSG_REPORT_START:
                    UseTimeReporter
                            .report(
                                    "1",
                                    activity.roomId, activity, 0);
                    break;
                case MSG_REPORT_STUCK:
                    UseTimeReporter.report(
                            "3", activity.roomId
                            , activity, 0);
                    break;
                case MSG_QRCODE_COUNT:
                    String roomcode = (String) msg.obj;
                    // Shown only if the room has not changed since scheduling and no login dialog
                    // is open.
                    if (TextUtils.equals(activity.roomId, roomcode) && !activity.mLiveInfoView.isLoginDialogShowing()) {
                        activity.mLiveQRCodeCountView.showQrCode(roomcode);

                    }
                    break;
                case MSG_ERROR_POINT:
                    PlayerErrorPoint errorPoint = (PlayerErrorPoint) msg.obj;
                    UseTimeReporter
                            .report(
                                    "3",
                                    errorPoint.roomId, activity, errorPoint.failCode);
                    break;
                case MSG_UPLOAD_FRAME:

                    // The upload also carries the current URL, quality and line, plus the player
                    // type, or "" when settings are not yet loaded.
                    PlayerUploadFrame uploadFrame = (PlayerUploadFrame) msg.obj;
                    ErrorReporter
                            .getInstance().upload(activity, uploadFrame.roomID, uploadFrame.errorCode, uploadFrame.errorMsg, activity.getCurrrentVideoUrl(), activity.getQualityType(), activity.getCurrentVideoLine(),
                                    activity.playerSettings != null ? String.valueOf(activity.playerSettings.getPlayerType()) : "");
                    break;
                case MSG_SWITCH_BACKUP:
                    // Does nothing unless the player type is still 52.
                    activity.switchToBackupPlayer();
                    break;
                default:
                    break;
            }
        }
    }
}
