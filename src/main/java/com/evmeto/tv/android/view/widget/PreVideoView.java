/*
 * Plays a live room inside this frame, either as a small preview card or full screen, and handles
 * the remote keys, overlays and playback reports around it. showPreviewRoom or showFullRoom picks
 * the room and play type, then RoomPresenter is asked for room data; its answer arrives in
 * initRoomData, and checkRoomState queues a start message on PlayerHandler. Player callbacks
 * (error, buffering, completion, log) post delayed handler messages that switch lines, swap to a
 * backup player, time stutters and send reports. playState, isInitialLoad, errorCount, the stutter
 * fields and playType are shared by these paths. exitRoom sets playType back to CLOSE, which makes
 * later room-data answers a no-op.
 */
package com.evmeto.tv.android.view.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evmeto.dotlibrary.PointManager;
import com.evmeto.player.widget.DYVideoView;
import com.evmeto.tv.android.R;
import com.evmeto.tv.android.application.TVApplication;
import com.evmeto.tv.android.bean.FavorRecBean;
import com.evmeto.tv.android.bean.HomeRecoBean;
import com.evmeto.tv.android.bean.LineBean;
import com.evmeto.tv.android.bean.PlayerErrorPoint;
import com.evmeto.tv.android.bean.PlayerUploadFrame;
import com.evmeto.tv.android.bean.RoomInfoBean;
import com.evmeto.tv.android.bean.RoomRtmpInfo;
import com.evmeto.tv.android.bean.VerticalInfoBean;
import com.evmeto.tv.android.common.ReportConfig;
import com.evmeto.tv.android.config.ConfigManager;
import com.evmeto.tv.android.contract.RoomView;
import com.evmeto.tv.android.manager.ErrorReporter;
import com.evmeto.tv.android.manager.LoginManager;
import com.evmeto.tv.android.manager.RoomInfoManager;
import com.evmeto.tv.android.utils.TimeUtil;
import com.evmeto.tv.android.manager.danmu.DanmuConfig;
import com.evmeto.tv.android.manager.danmu.DanmuManager;
import com.evmeto.tv.android.manager.report.FollowCallback;
import com.evmeto.tv.android.manager.report.PlayReporter;
import com.evmeto.tv.android.presenter.RoomPresenter;
import com.evmeto.tv.android.utils.DensityUtils;
import com.evmeto.tv.android.utils.JsonParser;
import com.evmeto.tv.android.utils.PlayStateUtils;
import com.evmeto.tv.android.utils.PreferenceUtils;
import com.evmeto.tv.android.utils.SettingsStore;
import com.evmeto.tv.android.utils.ToastUtils;
import com.evmeto.tv.android.utils.UserInfoUtils;
import com.evmeto.tv.android.view.listener.ViewVisibleListener;
import com.evmeto.tv.tvframe.event.BaseEvent;
import com.evmeto.tv.tvframe.log.Logger;
import com.evmeto.tv.tvframe.net.NetworkUtils;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Gets room data and follow results from RoomPresenter through the RoomView and FollowCallback
 * methods, and gets room picks from LiveListView through onItemSelected.
 */
public class PreVideoView extends FrameLayout implements FollowCallback, RoomView, LiveListView.ItemSelectListener {

    /**
     * Carries the room id in msg.obj; the handler shows the QR count view only if that id still
     * equals the current roomId.
     */
    public static final int MSG_SHOW_QR_COUNT = 0x689;//显示二维码计数
    /**
     * Carries a PlayerErrorPoint and is sent ERROR_REPORT_DELAY_MS after a player error; a newer
     * error removes the pending one first.
     */
    public static final int MSG_PLAYER_ERROR_POINT = 0x690;//视频错误埋点
    public static final int MSG_UPLOAD_FRAME = 0x691; //客户端统计信息
    public static final int MSG_RETRY_SWITCH = 0x692;//播放错误 尝试切换播放器
    private static final String TAG = "PreVideoView";
    /**
     * These codes are handled by PlayerHandler.handleMessage; MSG_INIT_PLAYER installs the player
     * listeners, while MSG_PLAY_ROOM reuses them.
     */
    private static final int MSG_INIT_PLAYER = 273;
    private static final int MSG_PLAY_ROOM = 546;
    private static final int MSG_SWITCH_LINE = 1363;
    /**
     * Posted 500 ms after buffering starts and removed when buffering ends, so a buffer shorter
     * than 500 ms is not counted as a stutter.
     */
    private static final int MSG_STUTTER = 1638;//卡顿
    /**
     * Posted 5000 ms after the video view's start timer fires; onPrepared removes it when
     * preparation took under 5 seconds.
     */
    private static final int MSG_REPORT_PLAY_TIMEOUT = 1671;//播放统计上报的超时时间
    private static final int MSG_REPORT_PLAY_START = 1672;//播放统计上报日志 进入播放状态时候发送
    private static final int MSG_CLOSE_BUFFER = 1911;//关闭缓冲
    private static final int MSG_PREVIEW = 2048;//预览
    private static final int MSG_QUIT_FROM_KEY = 2304;
    /**
     * Delay used for the error point, the upload frame and the play-start report.
     */
    private static final long ERROR_REPORT_DELAY_MS = 3000;//上传延时
    /**
     * These views are bound in initViews from R.layout.activity_room.
     */
    DYVideoView videoView;
    LiveLoadingView loadingView;
    LiveInfoView infoView;
    LiveListView listView;
    LiveQRCodeCountView qrCodeCountView;
    FrameLayout roomCoverContainer;
    DanmuView danmuView;
    SettingView settingView;
    LinearLayout irregularitiesLayout;
    LinearLayout passwordTicketLayout;
    /**
     * The local report Timer handed to PlayReporter.startReport; it is cancelled before each
     * replacement and in stopTimers.
     */
    private Timer timer;
    private RoomPresenter presenter;
    /**
     * CDN name of the chosen line, refreshed by getVideoLine from the stored line index and sent
     * with each room-info request.
     */
    private String videoLine;
    private String roomName;
    private long loadTime;
    private SettingsStore playerConfig;
    /**
     * Set together with rtmpInfo in initRoomData. It is cleared on room pick, favor request and
     * exit, so a null value means no data has been loaded for the current room.
     */
    private RoomInfoBean roomInfo;
    private RoomRtmpInfo rtmpInfo;
    private String roomId;
    /**
     * CLOSE means no room is open; initRoomData and handleInitPlayer do nothing while it holds.
     */
    private PlayType playType;
    private PreviewView previewView;
    /**
     * Number of favor recommendations retryOrExit has jumped to in a row; it is capped at 5 and
     * reset by showPreviewRoom, showFullRoom and exitRoom.
     */
    private int recoAutoChangeCount;
    /**
     * Set on FULL_FAVOR entry; onFavorRoomReceived copies new room fields into this object in
     * place rather than replacing it.
     */
    private HomeRecoBean.DataEntity.RoomEntity favorRoom;   //记录当前正在观看的常关注的房间的信息
    /**
     * Counts favor recommendations received since the last FULL_FAVOR entry.
     */
    private long recoCount;
    /**
     * Up to the 10 most recent room ids seen in favor mode, passed to requestFavorRec. It stays
     * null until the first FULL_FAVOR entry creates it.
     */
    private List<String> roomHistory;

    /**
     * Presenters to detach when the view leaves the window; the list is rebuilt on every attach.
     */
    protected List<RoomPresenter> disposables;
    private PreVideoListener preVideoListener;
    /**
     * Stutter count, incremented by MSG_STUTTER and read or reset through getCatonTimes and
     * resetCatonTimes.
     */
    public int catonTimes = 0;
    // 首次进入房间时为 true
    private boolean isInitialLoad = true;
    private boolean playEnabled = true;
    /**
     * The DanmuManager singleton; startDanmu connects it, clearDanmu disconnects it, and
     * startPlayReport hands it to PlayReporter.
     */
    public DanmuManager videoReporter;
    /**
     * Created in initViews with the no-argument Handler constructor, so it runs on the looper of
     * the thread that builds this view.
     */
    private PlayerHandler playerHandler;
    // 播放器是否被 Destroy
    private boolean playerDestroyed;

    /**
     * Both constructors call initViews; playType starts as CLOSE, so nothing plays until
     * showPreviewRoom or showFullRoom is called.
     */
    public PreVideoView(Context context) {
        super(context);
        initViews();
    }

    public PreVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Applies the stored settings, then issues the first room-info request with type 819, which
     * checkRoomState treats as room init.
     */
    private void initViewsAndEvents() {
        Logger.debug(TAG, "[initViewsAndEvents]");
        initSettings();
        checkNetworkAndRequest();
    }

    /**
     * Handles BaseEvent codes delivered by its caller. Codes 4103, 4116 and 4132 cast their data
     * to Boolean and code 4119 casts it to a room id String, so a payload of another type throws
     * ClassCastException.
     */
    public void onEvent(BaseEvent event) {
        Logger.debug(TAG, "[onEventComming] eventCenter:" + event + " getEventCode:" + event.getCode());
        switch (event.getCode()) {
            case 4097:
                checkFollowStatus();
                break;
            case 4102:
                retryOrExit();
                break;
            case 4103:
                setPwdTicketLayer((Boolean) event.getData());
                break;
            case 4104:
                setPwdTicketLayer(true);
                break;
            case 4116:
                boolean showIrregularities = (Boolean) event.getData();
                if (showIrregularities) {
                    showIrregularities();
                } else {
                    clearIrregularities();
                }
                break;
            case 4117:
                if (infoView != null) {
                    infoView.updateHot();
                }
                break;
            case 4118:
                if (infoView != null) {
                    infoView.updateFollowText();
                }
                break;
            case 4119:
                roomId = (String) event.getData();
                switchRoom(roomId);
                break;
            case 4128: //投屏结束
                ToastUtils.show("投屏结束");
                exitRoom();
                break;
            case 4132:
                // The danmu state is changed only when the requested state differs from the stored
                // one, and the toast is shown only when danmuView exists.
                boolean switchState = (Boolean) event.getData();
                if (switchState != SettingsStore.getInstance(getContext()).isDanmuOpen()) {
                    SettingsStore.getInstance(getContext()).setDanmuOpen(switchState, false);
                    if (danmuView != null) {
                        danmuView.updateDanmuState();
                        if (SettingsStore.getInstance(getContext()).isDanmuOpen()) {
                            ToastUtils.show("弹幕已开启");
                        } else {
                            ToastUtils.show("弹幕已关闭");
                        }
                    }
                }
                break;
            case 4133:
                // Codes 4133, 4134 and 4135 run the same reload and differ only in the toast: they
                // close the overlays, show loading, refresh the rate and line, and then
                // requestRoomData resets the player.
                showToast("请稍等，正在切换清晰度...");
                hideLoading();
                hideSettings();
                hideInfo();
                loadingView.showLoading();
                getVideoRate();
                getVideoLine();
                requestRoomData();
                break;
            case 4134:
                showToast("请稍等，正在切换线路...");
                hideLoading();
                hideSettings();
                hideInfo();
                loadingView.showLoading();
                getVideoRate();
                getVideoLine();
                requestRoomData();
                break;
            case 4135:
                showToast("请稍等，正在切换清晰度和线路...");
                hideLoading();
                hideSettings();
                hideInfo();
                loadingView.showLoading();
                getVideoRate();
                getVideoLine();
                requestRoomData();
                break;
        }
    }

    private void hideLoading() {
        if (loadingView != null) {
            if (loadingView.getVisibility() == VISIBLE) {
                loadingView.hideLoading();
            }
        }

    }

    /**
     * Clears settingsShown even when the view is already hidden, so the next MENU press opens the
     * settings again.
     */
    private void hideSettings() {
        if (settingView != null) {
            if (settingView.getVisibility() == VISIBLE) {
                settingView.show(false, followed);
            }
            settingsShown = false;
        }
    }

    private void hideInfo() {
        if (infoView != null) {
            if (infoView.getVisibility() == VISIBLE) {
                infoView.toggleInfo(false);
            }
        }
    }

    private void hideQrCode() {
        if (qrCodeCountView != null) {
            if (qrCodeCountView.getVisibility() == VISIBLE) {
                qrCodeCountView.dismiss(false);
            }
        }
    }

    /**
     * Updates both views and posts event 4101 so other screens can refresh. The failure callbacks
     * below restore the previous state and post nothing.
     */
    @Override
    public void onFollowSuccess() {
        ToastUtils.show("关注成功");
        followed = true;
        settingView.setFollowState(followed);
        infoView.setFollowStateOptimistic(followed);
        EventBus.getDefault().post(new BaseEvent(4101, "follow"));
    }

    @Override
    public void onFollowFailed() {
        ToastUtils.show("关注失败");
        followed = false;
        settingView.setFollowState(followed);
        infoView.setFollowStateOptimistic(followed);
    }

    @Override
    public void onUnfollowSuccess() {
        ToastUtils.show("取消关注");
        followed = false;
        settingView.setFollowState(followed);
        infoView.setFollowStateOptimistic(followed);
        EventBus.getDefault().post(new BaseEvent(4101, "follow"));
    }

    @Override
    public void onUnfollowFailed() {
        ToastUtils.show("取消关注失败");
        followed = true;
        settingView.setFollowState(followed);
        infoView.setFollowStateOptimistic(followed);
    }

    /**
     * Cached follow state that the settings and info views display; it is written by the presenter
     * callbacks.
     */
    private boolean followed = false;

    /**
     * Result of presenter.checkFollow. Hidden views are not updated here; they pick up the state
     * from followed the next time they are shown.
     */
    @Override
    public void onFollowStatusChanged(boolean isFollowed) {
        followed = isFollowed;
        Logger.debug("followstatus", "follow status is " + isFollowed);
        if (settingView.getVisibility() == VISIBLE) {
            settingView.setFollowState(isFollowed);
        }
        if (infoView.getVisibility() == VISIBLE) {
            infoView.setFollowState(isFollowed);
        }
    }

    @Override
    public void initRoomData(RoomInfoBean info, RoomRtmpInfo rtmpInfo, int viewType) {
        Logger.debug(TAG, "[initRoomData] type is " + viewType + "RoomBean " + info.toString() + " mPlayType:" + playType);
        if (playType != PlayType.CLOSE) {
            RoomInfoManager.getInstance().setRoomInfo(info, rtmpInfo);
            roomInfo = info;
            this.rtmpInfo = rtmpInfo;
            PreferenceUtils.putString(getContext(), "cate_id", info.getCid2());
            switch (viewType) {
                case 819:
                    checkRoomState(true);
                    break;
                case 1092:
                    checkRoomState(false);
                    break;
            }
            // The info overlay is shown only in full mode while loading, and only when neither the
            // room list nor the settings view is showing.
            if (isFullMode() && loadingView.isLoading() && !listView.isListShowing() && settingView.getVisibility() != VISIBLE) {
                infoView.showInfo(followed, false);
                if (playType == PlayType.FULL_FAVOR) {
                    infoView.scheduleTipQrUpdate();
                } else {
                    infoView.scheduleTipQrUpdateNow();
                }
            }
            if ((playType == PlayType.PRE_NORMAL || playType == PlayType.PRE_FAVOR)) {
                previewView.setTitle(info.getRoomName());
            }
            // The settings view's H.265 flag is set from whether rtmpInfo has a non-empty player1
            // value.
            boolean hasH265 = rtmpInfo != null && !TextUtils.isEmpty(rtmpInfo.getPlayer1());
            settingView.setRoomHasH265(hasH265);
        }
    }

    @Override
    public void onVerticalInfo(VerticalInfoBean verticalInfo) {
    }

    @Override
    public void onFavorRoomReceived(FavorRecBean favorRoom) {
        Logger.debug("FavorRecBean", JsonParser.toJson(favorRoom));

        if (favorRoom != null && !TextUtils.isEmpty(favorRoom.getRoomId())) {
            roomId = favorRoom.getRoomId();
            errorCount = 0;
            if (this.favorRoom != null) { //数据值传递
                this.favorRoom.setRoomId(favorRoom.getRoomId());
                this.favorRoom.setNickname(favorRoom.getNickname());
                this.favorRoom.setRoomName(favorRoom.getRoomName());
                this.favorRoom.setOnline(favorRoom.getOnline());
                this.favorRoom.setShowStatus(favorRoom.getShowStatus());
                this.favorRoom.setIsVertical(favorRoom.getIsVertical());
                this.favorRoom.setRoomSrc(favorRoom.getRoomSrc());
                this.favorRoom.setVerticalSrc(favorRoom.getVerticalSrc());
                this.favorRoom.setGameName(favorRoom.getGameName());
            }
            if (roomHistory != null) {
                recoCount += 1;
                // Keeps the history at 10 at most; with 10 ids, the oldest at index 0 is dropped
                // before the new id is added, so the size stays 10.
                if (roomHistory.size() >= 10) {
                    roomHistory.remove(0);
                }
                roomHistory.add(roomId);
            }
            // A missing rank type or recommend type is reported as "0".
            String ext = PointManager.getExtString("rid", favorRoom.getRoomId(), "tid", favorRoom.getCateId(),
                    "rt", favorRoom.getRanktype() != null ? favorRoom.getRanktype() : "0",
                    "sub_rt", favorRoom.getRecomType() != null ? favorRoom.getRecomType() : "0", "rpos", favorRoom.getRanktype() != null ? favorRoom.getRanktype() : "0");
            Logger.debug("favorRecBean", ext);
            PointManager.getInstance().addDot("click_ranwatch_room|page_studio", ext);
            requestRoomData();
        }
    }

    @Override
    public void onRoomDataUpdated() {
    }

    @Override
    public void onRoomClosed() {
    }

    /**
     * In favor modes this moves on to another recommendation; otherwise it exits the room.
     */
    @Override
    public void onRoomNotLive() {
        showToast("房间未开播");
        retryOrExit();
    }

    @Override
    public void onInfoText(String infoText) {
    }

    @Override
    public void onNetworkError() {
        ToastUtils.show("网络连接异常!!!");
        exitRoom();
    }

    @Override
    public void onStartPlay() {
    }

    /**
     * Reads the danmu size, refreshes the decode and player rows, and shows a hint when IJK runs
     * with soft decode.
     */
    private void initSettings() {
        danmuSize = playerConfig.getDanmuSize();
        settingView.updateDecodeView();
        settingView.updatePlayerView();
        checkSoftDecode();
    }

    /**
     * The handler is created first because later steps post to it. previewView is added after the
     * layout is inflated, so it is the last child and draws above the inflated views.
     */
    private void initViews() {
        playerHandler = new PlayerHandler(this);
        LayoutInflater.from(getContext()).inflate(R.layout.activity_room, this);
        previewView = new PreviewView(getContext());
        addView(previewView);
        setFocusable(true);
        videoView = (DYVideoView) findViewById(R.id.videoview);
        loadingView = (LiveLoadingView) findViewById(R.id.live_loading);
        infoView = (LiveInfoView) findViewById(R.id.live_info);
        listView = (LiveListView) findViewById(R.id.live_list);
        qrCodeCountView = (LiveQRCodeCountView) findViewById(R.id.live_qrcode_count);
        roomCoverContainer = (FrameLayout) findViewById(R.id.room_cover_container);
        danmuView = (DanmuView) findViewById(R.id.danmuview);
        settingView = (SettingView) findViewById(R.id.setting);
        irregularitiesLayout = (LinearLayout) findViewById(R.id.irregularities_layout);
        passwordTicketLayout = (LinearLayout) findViewById(R.id.password_ticket_temp_layer);
        videoView = (DYVideoView) findViewById(R.id.videoview);
        videoReporter = DanmuManager.getInstance();

        // settingListener is a field initializer, which runs before the constructor body, so it is
        // already non-null here.
        settingView.setOnSettingViewListener(settingListener);
        // A follow request sends dot stat "0" and an unfollow sends "1"; the result comes back
        // through the FollowCallback methods.
        infoView.setOnLiveViewListener(new LiveInfoView.LiveInfoListener() {
            @Override
            public void onFollowChanged(boolean isFollow) {
                if (isFollow) {
                    presenter.follow(roomId);
                    String stat = PointManager.getExtString("stat", "0");
                    Logger.debug("OnFollowClick", stat);
                    PointManager.getInstance().addDot("click_room_info_follow|page_studio", stat);
                } else {
                    presenter.unfollow(roomId);
                    String stat = PointManager.getExtString("stat", "1");
                    Logger.debug("OnFollowClick", stat);
                    PointManager.getInstance().addDot("click_room_info_follow|page_studio", stat);
                }
            }

            @Override
            public void onLoginRequested() {
                hideSettings();
                hideQrCode();
            }
        });
        // The info view and the QR count view hide each other when they become visible, so at most
        // one of them is on screen.
        infoView.setOnViewVisibleListener(new ViewVisibleListener() {
            @Override
            public void onVisible() {
                hideQrCode();
            }

            @Override
            public void onHidden() {
            }
        });

        qrCodeCountView.setOnViewVisibleListener(new ViewVisibleListener() {
            @Override
            public void onVisible() {
                if (infoView != null) {
                    infoView.toggleInfo(false);
                }
            }

            @Override
            public void onHidden() {
            }
        });
        presenter = new RoomPresenter(this);
        playType = PlayType.CLOSE;
        playerConfig = SettingsStore.getInstance(getContext());
        loadTime = TimeUtil.now();
    }

    /**
     * Sets isInitialLoad and resets errorCount so that the answer takes the MSG_INIT_PLAYER path;
     * with no network it exits the room instead.
     */
    private void checkNetworkAndRequest() {
        if (NetworkUtils.isConnected(getContext())) {
            isInitialLoad = true;
            errorCount = 0;
            presenter.requestRoomInfo(roomId, getVideoRate(), videoLine, 819);
        } else {
            onNetworkError();
        }
    }

    SettingView.SettingListener settingListener = new SettingView.SettingListener() {

        @Override
        public void onLineOrClarityChanged() {
            showToast("切换线路或清晰度 重新加载视频");
            PlayReporter.report("1", roomId, PreVideoView.this, 0);
            loadingView.showLoading();
            getVideoLine();
            requestRoomData();
        }

        @Override
        public void onDanmuAlphaChanged(float scale) {
            danmuView.updateAlpha();
        }

        @Override
        public void onDanmuSizeChanged(int size) {
            danmuSize = size;
        }

        @Override
        public void onDanmuPositionChanged(int position) {
            Logger.debug("position", "弹幕位置：" + position);
            playerConfig.setDanmuPosition(position, false);
            danmuView.updatePosition();
        }

        // Reloads the room; the player type and decode mode are read back from playerConfig when
        // playback starts.
        @Override
        public void onPlayerChanged(boolean isEnableHard) {
            loadingView.showLoading();
            requestRoomData();
        }

        @Override
        public void onFollowClick(boolean isFollowed) {
            if (isFollowed) {
                presenter.follow(roomId);
                String stat = PointManager.getExtString("stat", "0");
                Logger.debug("OnFollowClick", stat);
                PointManager.getInstance().addDot("click_room_info_follow|page_studio", stat);
            } else {
                presenter.unfollow(roomId);
                String stat = PointManager.getExtString("stat", "1");
                Logger.debug("OnFollowClick", stat);
                PointManager.getInstance().addDot("click_room_info_follow|page_studio", stat);
            }
        }

        @Override
        public void onDanmuSwitch(boolean open) {
            danmuView.updateDanmuState();
        }
    };

    /**
     * Acts on the loaded status: "1" queues playback, "2" or "0" leaves through onRoomNotLive, and
     * any other status does nothing.
     */
    private void checkRoomState(boolean isRoomInit) {
        Logger.debug(TAG, "[checkRoomState] is getRoomId:" + roomInfo.getRoomId() + " getShowStatus:" + roomInfo.getShowStatus());
        checkFollowStatus();
        if (TextUtils.equals("1", roomInfo.getShowStatus())) {
            // The first load goes through MSG_INIT_PLAYER, which installs all player listeners.
            // Later loads (isInitialLoad cleared by requestRoomData) use MSG_PLAY_ROOM, which only
            // sets the path and starts. A reload after pausePlayer sets isInitialLoad again.
            if (isInitialLoad) {
                playerHandler.sendEmptyMessage(MSG_INIT_PLAYER);
            } else {
                playerHandler.sendEmptyMessage(MSG_PLAY_ROOM);
            }
            // The play message has only been queued, so retryOrExit runs first; requestFavorList
            // and releasePlayer both remove MSG_PLAY_ROOM and MSG_INIT_PLAYER before they run. The
            // password check runs only on room init, but the ticket check runs on every load.
            if (TextUtils.equals("1", rtmpInfo.getIsPassPlayer()) && isRoomInit) {
                showToast("该房间为密码观看房间 电视版暂不支持！");
                retryOrExit();
            }
            if (rtmpInfo.isEticketVideo()) {
                Logger.debug(TAG, "付费直播间");
                showToast("该房间为付费观看房间 电视版暂不支持！");
                retryOrExit();
            }
        } else if ("2".equals(roomInfo.getShowStatus()) || "0".equals(roomInfo.getShowStatus())) {
            onRoomNotLive();
        }
    }

    /**
     * Asks the presenter only when a user is logged in and room data is present; the answer
     * arrives in onFollowStatusChanged.
     */
    private void checkFollowStatus() {
        Logger.debug("followstatus", "[checkfollowstatus Activity outer]");
        if (LoginManager.getInstance().isLogin() && roomInfo != null) {
            Logger.debug("followstatus", "[checkfollowstatus Activity inner]");
            presenter.checkFollow(roomId);
        }
    }

    /**
     * Appends the id followed by a comma to the recent-room record and posts event 4099.
     */
    private void saveRecentRoom() {
        if (!TextUtils.isEmpty(roomId)) {
            UserInfoUtils.addRecentRoom(getContext(), roomId + ",");
            EventBus.getDefault().post(new BaseEvent(4099, true));
        }
    }

    /**
     * Set to 0 on reload and exit, 1 while startPlayer installs listeners, 5 once playback starts,
     * 4 in destroyPlayer and 6 when buffering closes; handleInitPlayer checks it with
     * PlayStateUtils.isActive.
     */
    private int playState = 0;
    /**
     * Stream errors since the last room change. Each -1004 or 100 error increments it and uses the
     * new value as the line index; requestRoomData does not reset it.
     */
    private int errorCount = 0;

    /**
     * Starts playback only when the player is not active, a room is open and a URL exists;
     * otherwise the message is dropped.
     */
    private void handleInitPlayer() {
        Logger.debug(TAG, "[handlerInitPlayer] PLAY_STATE:" + playState + " mPlayType:" + playType);
        if (!PlayStateUtils.isActive(playState) && playType != PlayType.CLOSE) {
            Logger.debug(TAG, "[handlerInitPlayer] inner ");
            String playUrl = getVideoUrl();
            if (!TextUtils.isEmpty(playUrl)) {
                startPlayer(playUrl);
            }
        }
    }

    //统计上报
    private void startPlayReport() {
        PlayReporter.cancelTimer(PlayReporter.getTimer());
        PlayReporter.reset();
        PlayReporter.cancelTimer(timer);
        timer = new Timer();
        PlayReporter.startReport(timer, videoReporter, roomId, this);
    }

    public void stopTimers() {
        PlayReporter.cancelTimer(PlayReporter.getTimer());
        PlayReporter.reset();
        PlayReporter.cancelTimer(timer);
    }

    /**
     * The MSG_PLAY_ROOM path. It reuses the listeners that startPlayer installed and only sets the
     * URL and type before starting.
     */
    private void startVideoPlayer() {
        playState = 5;
        int playerType;
        // Player type 52 maps to type 3; any other player type maps to 1 with hard decode or 2
        // without.
        if (playerConfig.getPlayerType() == 52) {//当前播放器为系统播放器
            Logger.debug("Sword", "Use Android Player");
            playerType = 3;
        } else {
            Logger.debug("Sword", "Use IJK Player And isEnableHard is " + playerConfig.isEnableHard());
            if (playerConfig.isEnableHard()) {
                playerType = 1;
            } else {
                playerType = 2;
            }
        }
        videoView.setVideoPathAndType(getVideoUrl(), playerType);
        videoView.setAspectRatio(DYVideoView.RATIO_FILL);
        videoView.startPlay();
    }

    /**
     * Stops the report timers and drops pending start and timeout reports so the old stream cannot
     * fire them. Clearing isInitialLoad makes the type-1092 answer take MSG_PLAY_ROOM; callers
     * that need listeners reinstalled set isInitialLoad back to true after this call.
     */
    private void requestRoomData() {
        if (NetworkUtils.isConnected(getContext())) {
            stopTimers();
            if (videoView != null) {
                videoView.resetPlayer();
            }
            if (playerHandler != null) {
                playerHandler.removeMessages(MSG_REPORT_PLAY_START);
                playerHandler.removeMessages(MSG_REPORT_PLAY_TIMEOUT);
            }
            isInitialLoad = false;
            playState = 0;
            presenter.requestRoomInfo(roomId, getVideoRate(), videoLine, 1092);
        } else {
            onNetworkError();
        }
    }

    /**
     * Installs every player listener and then starts playback. releasePlayer removes the prepared,
     * info, error and completion listeners, which is why a reload after pausePlayer must come back
     * through this method.
     */
    private void startPlayer(String playUrl) {
        Logger.debug(TAG, "IJK URL is: " + playUrl);
        playState = 1;
        videoView.setOnPreparedListener(new DYVideoView.PreparedListener() {
            @Override
            public void onPrepared() {
                Log.i(TAG, "[getMediaInfo] " + videoView.getMediaInfo());
                if (isFullMode()) {
                    loadingView.hideLoading();
                    infoView.toggleInfo(true);
                } else {
                    previewView.hideLoading();
                }
                // Danmu connects only after the first frame is ready, and the play-start report is
                // sent ERROR_REPORT_DELAY_MS later.
                startDanmu();
                playerHandler.sendEmptyMessageDelayed(MSG_REPORT_PLAY_START, ERROR_REPORT_DELAY_MS);

                startPlayReport();
                // Integer seconds from setting the URL to preparation. For example, 4999 ms gives
                // 4, so the timeout is removed, while 5200 ms gives 5 and the timeout stays; a
                // value of -110 skips the check.
                long setVideoUrlTime = videoView.getStartSetVideoUrlTime();
                if (setVideoUrlTime != -110) {
                    long startSetVideoUrlTime = (TimeUtil.now() - setVideoUrlTime) / 1000;
                    if (startSetVideoUrlTime < 5) {
                        playerHandler.removeMessages(MSG_REPORT_PLAY_TIMEOUT);
                    }
                }

                // The QR count is scheduled only when the feature is on, the view is full screen,
                // the loaded room matches roomId and the count has not been shown yet.
                if (ConfigManager.getInstance(getContext()).isQrCountEnabled() && isFullMode() && !TextUtils.isEmpty(roomId) && roomInfo != null
                        && roomId.equals(roomInfo.getRoomId()) && playerHandler != null && qrCodeCountView != null && !qrCodeCountView.hasShown()) {
                    Message msg = playerHandler.obtainMessage(MSG_SHOW_QR_COUNT, roomId);
                    playerHandler.sendMessageDelayed(msg, ReportConfig.getQrShowDelay());
                }
            }
        });
        videoView.setOnErrorListener(new DYVideoView.ErrorListener() {
            @Override
            public boolean onError(int what, int extra) {
                // Code sent in the upload frame; it keeps MIN_VALUE only when extra is MIN_VALUE
                // in the nested switch.
                int failCode = Integer.MIN_VALUE;
                Logger.debug(TAG, "onError what:" + what + " extra:" + extra);

                // errCode 为埋点上报的错误码，-256 表示不上报
                int errCode = what;
                String errorType;
                // Errors -101010 and -10000 are labeled as IJK errors for the upload; every other
                // code is labeled as a MediaPlayer error.
                switch (what) {
                    case -101010:
                    case -10000:
                        errorType = "ijkplayer异常";
                        break;
                    default:
                        errorType = "MediaPlayer异常";
                        break;
                }
                switch (what) {
                    // Turns hard decode off in the stored settings and reloads. The decode row is
                    // refreshed through settingView.post, which runs after this callback returns.
                    case -101010:
                        Logger.debug(TAG, "不支持硬解，跳转到软解");
                        playerConfig.setEnableHard(false, true);
                        ToastUtils.show("自动切换最佳播放模式！");
                        if (isFullMode()) {
                            loadingView.showLoading();
                        } else {
                            previewView.showLoading(false);
                        }
                        requestRoomData();
                        settingView.post(new Runnable() {
                            @Override
                            public void run() {
                                settingView.updateDecodeView();
                            }
                        });
                        failCode = what;
                        errCode = 7;
                        break;
                    // These codes request the backup player 500 ms later and keep the raw what as
                    // the reported code, so an error point is still sent.
                    case -10005:
                    case -10004:
                    case -38:
                        scheduleBackupPlayer();
                        failCode = what;
                        break;
                    case -10000:
                    case -1010:
                    case -1007:
                    case -110:
                    case 1:
                    case 200:
                        // For example, what -10000 with extra -111 sets failCode to -111 and
                        // errCode to 2, and both delayed reports are queued.
                        switch (extra) {
                            // An extra of MIN_VALUE tries the backup player and still reports
                            // MIN_VALUE, because only -256 suppresses the error point.
                            case Integer.MIN_VALUE:
                                //下方尝试备用播放器
                                scheduleBackupPlayer();
                                errCode = Integer.MIN_VALUE;
                                break;
                            case -1313558101:
                                failCode = -1313558101;
                                errCode = 100;
                                break;
                            case -875574520:
                                failCode = -875574520;
                                errCode = 6;
                                break;
                            case -858797304:
                                failCode = -858797304;
                                errCode = 5;
                                break;
                            case -825242872:
                                failCode = -825242872;
                                errCode = 4;
                                break;
                            case -808465656:
                                failCode = -808465656;
                                errCode = 3;
                                break;
                            case -111:
                                failCode = -111;
                                errCode = 2;
                                break;
                            case -110:
                                failCode = -110;
                                errCode = 1;
                                break;
                            default:
                                failCode = what;
                                errCode = -256;
                                break;
                        }
                        break;
                    // Moves to the next line: the first such error selects line index 1, the
                    // second selects index 2, and so on. No error point is sent for these codes.
                    case -1004:
                    case 100:
                        errorCount++;
                        switchLine(errorCount);
                        failCode = what;
                        errCode = -256;
                        break;
                    default:
                        failCode = what;
                        errCode = -256;
                        break;
                }

                // Only the last error within ERROR_REPORT_DELAY_MS is reported, because each error
                // removes the pending message before sending a new one.
                if (errCode != -256 && playerHandler != null) {
                    playerHandler.removeMessages(MSG_PLAYER_ERROR_POINT);
                    Message msg = playerHandler.obtainMessage(MSG_PLAYER_ERROR_POINT, new PlayerErrorPoint(roomId, errCode));
                    playerHandler.sendMessageDelayed(msg, ERROR_REPORT_DELAY_MS);
                }
                // The upload frame is always queued. It shares MSG_UPLOAD_FRAME with the log
                // listener, so whichever comes last within the delay is the one uploaded.
                if (playerHandler != null) {
                    playerHandler.removeMessages(MSG_UPLOAD_FRAME);
                    Message msg = playerHandler.obtainMessage(MSG_UPLOAD_FRAME, new PlayerUploadFrame(roomId, failCode, errorType));
                    playerHandler.sendMessageDelayed(msg, ERROR_REPORT_DELAY_MS);
                }
                return true;

            }
        });
        videoView.setOnInfoListener(new DYVideoView.InfoListener() {
            @Override
            public boolean onInfo(int what, int extra) {
                // A pending close is cancelled, and the stutter is scheduled only if the loading
                // view is not already buffering and none is pending. A 300 ms buffer ends before
                // MSG_STUTTER fires, so it is not counted, but MSG_CLOSE_BUFFER still runs.
                if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {//缓冲开始
                    playerHandler.removeMessages(MSG_CLOSE_BUFFER);
                    if (!loadingView.isBuffering() && !playerHandler.hasMessages(MSG_STUTTER)) {
                        playerHandler.sendEmptyMessageDelayed(MSG_STUTTER, 500);
                    }
                } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {//缓冲结束
                    playerHandler.removeMessages(MSG_STUTTER);
                    playerHandler.removeMessages(MSG_CLOSE_BUFFER);
                    playerHandler.sendEmptyMessageDelayed(MSG_CLOSE_BUFFER, 500);
                } else if ((what == 600 || what == 704) && isFullMode()) {
                    loadingView.updateProgress(extra);
                }
                return true;
            }
        });

        // When the stream ends, the room data is fetched again and playback restarts on the
        // MSG_PLAY_ROOM path.
        videoView.setOnCompletionListener(new DYVideoView.CompletionListener() {
            @Override
            public void onCompletion() {
                if (isFullMode()) {
                    loadingView.showLoading();
                } else {
                    previewView.showLoading(false);
                }

                requestRoomData();
            }
        });
        // Uploads the latest reported log ERROR_REPORT_DELAY_MS later, together with the current
        // URL, rate, line and player type.
        videoView.setLogReportedListener(new DYVideoView.LogReportedListener() {
            @Override
            public void onLogReported(IMediaPlayer mp, int what, String log) {
                if (playerHandler != null) {
                    playerHandler.removeMessages(MSG_UPLOAD_FRAME);
                    Message msg = playerHandler.obtainMessage(MSG_UPLOAD_FRAME, new PlayerUploadFrame(roomId, what, log));
                    playerHandler.sendMessageDelayed(msg, ERROR_REPORT_DELAY_MS);
                }
            }
        });
        videoView.setOnStartTimerListener(new DYVideoView.StartTimerListener() {
            @Override
            public void onStartTimer() {

                // Unless onPrepared cancels it within 5 seconds, this sends a "3" report with
                // code 0.
                playerHandler.sendEmptyMessageDelayed(MSG_REPORT_PLAY_TIMEOUT, 5000);
            }
        });


        // Same mapping as startVideoPlayer: type 52 gives 3, otherwise hard decode gives 1 and
        // soft decode gives 2.
        int playerType;
        if (playerConfig.getPlayerType() == 52) {//当前播放器为系统播放器
            Logger.debug("Sword", "Use Android Player");
            playerType = 3;
        } else {
            Logger.debug("Sword", "Use IJK Player And isEnableHard is " + playerConfig.isEnableHard());
            if (playerConfig.isEnableHard()) {
                playerType = 1;
            } else {
                playerType = 2;
            }
        }
        videoView.setVideoPathAndType(playUrl, playerType);
        videoView.setAspectRatio(DYVideoView.RATIO_FILL);
        videoView.startPlay();

        playState = 5;
        updatePlayerTypeView();
    }

    /**
     * Several errors within 500 ms lead to a single switch, because each call removes the pending
     * message before posting a new one.
     */
    private void scheduleBackupPlayer() {
        if (playerHandler != null) {
            playerHandler.removeMessages(MSG_RETRY_SWITCH);
            playerHandler.sendEmptyMessageDelayed(MSG_RETRY_SWITCH, 500);
        }
    }

    /**
     * 切换当前播放器
     */
    private void switchToBackupPlayer() {
        if (SettingsStore.getInstance(getContext()).getPlayerType() == 52 && settingView != null) {
            Logger.warn(TAG, "正在切换至备用播放器...");
            onInfoText("正在切换至备用播放器...");
            SettingsStore.getInstance(getContext()).setEnableHard(true, true);
            SettingsStore.getInstance(getContext()).setPlayerType(51, true);
            settingView.updatePlayerView();
            settingView.updateDecodeView();
            updatePlayerTypeView();

            //强制切换
            if (settingListener != null) {
                settingListener.onPlayerChanged(false);
            }
        }
    }

    /**
     * 强制更新播放器类型方案
     */
    private void updatePlayerTypeView() {
        if (playerConfig.getPlayerType() == 51) {
            Logger.debug("videotype", "the type is IJK");
            settingView.setSystemPlayer(false);
        } else {
            //系统播放器
            Logger.debug("videotype", "the type is SYS");
            settingView.setSystemPlayer(true);
        }
    }


    private void checkSoftDecode() {
        if (!playerConfig.isEnableHard() && playerConfig.getPlayerType() == 51) {
            ToastUtils.show("如播放卡顿 请尝试切换播放器!");
        }
    }

    /**
     * Showing the layer also leaves the room through retryOrExit; hiding it only makes it GONE.
     */
    private void setPwdTicketLayer(boolean isShow) {
        if (isShow) {
            passwordTicketLayout.setVisibility(VISIBLE);
            retryOrExit();
        } else {
            passwordTicketLayout.setVisibility(GONE);
        }
    }

    /**
     * Returns null until initRoomData has stored rtmpInfo.
     */
    public String getVideoUrl() {
        return rtmpInfo == null ? null : rtmpInfo.getVideoUrl(getContext());
    }

    //用于切换线路或者获取流出错的时候自动切换线路
    private void switchLine(int errorLineNum) {
        if (!NetworkUtils.isConnected(getContext())) {
            ToastUtils.show("网络连接已断开!");
            return;
        }
        if (rtmpInfo == null) {
            return;
        }
        if (errorLineNum >= rtmpInfo.getLineBeans().size()) {
            ToastUtils.show("加载失败!");
            return;
        }
        if (rtmpInfo.getLineBeans().size() > 1) {
            playerConfig.setLineIndex(errorLineNum, true);
            ToastUtils.show("视频流错误，正在为您切换播放线路!");
            playerHandler.sendEmptyMessage(MSG_SWITCH_LINE);
        }
    }


    public void showToast(String message) {
        ToastUtils.show(message);
    }

    /**
     * 释放当前播放器资源
     */
    private void destroyPlayer() {
        playState = 4;
        if (videoView != null) {
            Logger.debug("sword", "[destroyPlayer]");
            playerDestroyed = true;
            videoView.stopPlay();
            videoView.releasePlayer();//释放播放器资源
        }
    }

    /**
     * Connects danmu with the current roomInfo unless DanmuConfig reports it closed.
     */
    private void startDanmu() {
        Logger.debug(TAG, "");
        if (!DanmuConfig.isClosed()) {
            videoReporter.connect(roomInfo, danmuView.getDanmuListener(), 1, false);
        }
    }

    /**
     * Clears roomInfo and errorCount before the reload, so showFullRoom and the MENU key treat the
     * room as not loaded yet. Pending start messages are removed so the old room cannot start.
     */
    @Override
    public void onItemSelected(int direction, String roomId) {
        listView.hideList();
        roomInfo = null;
        errorCount = 0;
        loadingView.showFirstLoading();
        playerHandler.removeMessages(MSG_PLAY_ROOM);
        playerHandler.removeMessages(MSG_INIT_PLAYER);
        clearDanmu();
        videoView.stopPlay();
        this.roomId = roomId;
        saveRecentRoom();
        requestRoomData();
        TVApplication.getInstance().onRoomSwitched();
        if (this.roomId != null) {
            String exText = PointManager.getExtString("pos", String.valueOf(direction), "rid", this.roomId);
            Logger.debug("ext", exText);
            PointManager.getInstance().addDot("click_list_room|page_studio", exText);
        }
    }

    /**
     * Like onItemSelected but keeps roomInfo and the overlays, and sends no dot.
     */
    private void switchRoom(String roomId) {
        errorCount = 0;
        playerHandler.removeMessages(MSG_PLAY_ROOM);
        playerHandler.removeMessages(MSG_INIT_PLAYER);
        clearDanmu();
        videoView.stopPlay();
        this.roomId = roomId;
        saveRecentRoom();
        requestRoomData();
    }

    /**
     * Removes the delayed start, report, QR, error and backup messages, then clears four player
     * listeners before destroying the player, so a late callback cannot restart anything.
     */
    private void releasePlayer(boolean releaseDanmu) {
        playerHandler.removeMessages(MSG_PLAY_ROOM);
        playerHandler.removeMessages(MSG_INIT_PLAYER);
        playerHandler.removeMessages(MSG_REPORT_PLAY_START);
        playerHandler.removeMessages(MSG_REPORT_PLAY_TIMEOUT);
        playerHandler.removeMessages(MSG_SHOW_QR_COUNT);
        playerHandler.removeMessages(MSG_PLAYER_ERROR_POINT);
        playerHandler.removeMessages(MSG_UPLOAD_FRAME);
        playerHandler.removeMessages(MSG_RETRY_SWITCH);
        videoView.setOnPreparedListener(null);
        videoView.setOnInfoListener(null);
        videoView.setOnErrorListener(null);
        videoView.setOnCompletionListener(null);
        destroyPlayer();
        if (releaseDanmu) {
            clearDanmu();
        }
    }

    private void clearDanmu() {
        videoReporter.disconnect();
        danmuView.clearDanmu();
    }

    /**
     * Default size 22; it is replaced by initSettings and by the settings callback.
     */
    private int danmuSize = 22;//弹幕大小

    /**
     * Only a false value does anything: it stores danmu as closed and refreshes the view.
     */
    public void setDMFlag(boolean isChecked) {
        if (!isChecked) {
            SettingsStore.getInstance(getContext()).setDanmuOpen(false, true);
            danmuView.updateDanmuState();
        }
    }

    public String getVideoLine() {
        List<LineBean> lines;
        if (rtmpInfo != null) {
            lines = rtmpInfo.getLineBeans();
            if (lines == null || lines.isEmpty()) {
                return videoLine;
            }
            Logger.debug("sword", "linelist size is " + lines.size() + "line num is " + playerConfig.getLineIndex());
            if (playerConfig.getLineIndex() < lines.size()) {
                videoLine = lines.get(playerConfig.getLineIndex()).cdn;
            } else {
                videoLine = lines.get(0).cdn;
                playerConfig.setLineIndex(0, true);
            }
        }
        return videoLine;
    }

    /**
     * Stores the index of the line whose CDN matches; if several lines match, the last one wins,
     * and with no match nothing changes.
     */
    public void setVideoLine(String cdn) {
        if (!TextUtils.equals(cdn, videoLine) && rtmpInfo != null) {
            List<LineBean> lineBeans = rtmpInfo.getLineBeans();
            if (lineBeans == null || lineBeans.isEmpty()) {
                return;
            }
            for (int i = 0; i < lineBeans.size(); i++) {
                if (TextUtils.equals(cdn, lineBeans.get(i).cdn)) {
                    videoLine = lineBeans.get(i).cdn;
                    playerConfig.setLineIndex(i, true);
                }
            }
        }
    }

    public void clearIrregularities() {
        if (irregularitiesLayout != null) {
            irregularitiesLayout.removeAllViews();
        }
    }

    /**
     * Outside FULL_NORMAL it leaves through retryOrExit. Otherwise it inflates the notice with a
     * 10 dp margin and appends it, so repeated calls add more notices.
     */
    public void showIrregularities() {

        if (playType != PlayType.FULL_NORMAL) {
            retryOrExit();
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        View irreView = inflater.inflate(R.layout.layout_visitor_irregularities, null);
        int margin = (int) DensityUtils.dpToPx(getContext(), 10.0f);
        layoutParams.setMargins(margin, margin, margin, margin);
        irreView.setLayoutParams(layoutParams);
        if (irregularitiesLayout != null && irreView != null) {
            irregularitiesLayout.addView(irreView);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_MENU:
                    return onKeyDown(event.getKeyCode(), event);
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    PointManager.getInstance().addDot("click_list|page_studio");
                    Log.d(TAG, "mPlayType:" + playType + " mLiveInfoView.getShowQR():" + infoView.getShowQR());
                    if (playType == PlayType.FULL_FAVOR && !infoView.getShowQR() && settingView.getVisibility() != VISIBLE && !listView.isListShowing()) {
                        playerHandler.removeMessages(MSG_QUIT_FROM_KEY);
                        playerHandler.sendEmptyMessageDelayed(MSG_QUIT_FROM_KEY, 500);
                        return true;
                    }
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        Logger.debug(TAG, "event:" + event);
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // The room list for the category is shown only in FULL_NORMAL after data has
                // loaded, and only when no loading, info or settings view is up.
                if (playType == PlayType.FULL_NORMAL && roomInfo != null && !loadingView.isLoading() && !infoView.isInfoShowing()
                        && settingView.getVisibility() != VISIBLE) {
                    listView.showList(0, roomInfo.getCid2(), this);
                } else {
                    result = super.onKeyDown(keyCode, event);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // While info is showing, the info view handles the key and false is returned.
                if (infoView.isInfoShowing()) {
                    infoView.onDirectionKey();
                    result = false;
                    break;
                }
                if (!loadingView.isLoading() && !listView.isListShowing() && settingView.getVisibility() != VISIBLE) {
                    infoView.showInfo(followed, true);
                    if (playType == PlayType.FULL_FAVOR) {
                        infoView.scheduleTipQrUpdate();
                    } else {
                        infoView.scheduleTipQrUpdateNow();
                    }
                } else {
                    result = super.onKeyDown(keyCode, event);
                    break;
                }
                break;
            case KeyEvent.KEYCODE_MENU:
                // Settings cannot open before room data arrives; opening them closes the info and
                // list views.
                if (roomInfo == null) {
                    ToastUtils.show("请稍等");
                    return result;
                }
                infoView.toggleInfo(false);
                listView.hideList();
                settingsShown = !settingsShown;
                settingView.show(settingsShown, followed);
                if (settingsShown) {
                    PointManager.getInstance().addDot("click_setting|page_studio");
                }
                break;

            // The QR count view is always dismissed; if the info view's QR is showing, only that
            // QR is closed.
            case KeyEvent.KEYCODE_BACK:
                hideQrCode();
                if (infoView.getShowQR()) {
                    infoView.hideQR();
                    break;
                }
                handleBack();
                break;

            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }

        return result;
    }

    private boolean settingsShown = false;

    /**
     * Each press closes one layer in this order: settings, then info (unless loading), then the
     * list; only when none is open does it count toward exit.
     */
    private void handleBack() {
        if (settingsShown) {
            settingsShown = !settingsShown;
            settingView.show(false, followed);
        } else if (infoView.isInfoShowing() && !loadingView.isLoading()) {
            infoView.toggleInfo(false);
        } else if (listView.isListShowing()) {
            listView.hideList();
        } else {
            exitOnDoubleBack();
        }
    }

    /**
     * Static and holding a weak reference, so delayed messages do not keep the view alive; a
     * message that arrives after the view is collected is dropped.
     */
    private static class PlayerHandler extends Handler {
        private WeakReference<PreVideoView> viewRef;

        public PlayerHandler(PreVideoView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PreVideoView view = viewRef.get();
            if (view != null) {
                switch (msg.what) {
                    case MSG_INIT_PLAYER:
                        view.handleInitPlayer();
                        break;
                    case MSG_PLAY_ROOM:
                        view.startVideoPlayer();
                        break;
                    case MSG_SWITCH_LINE:
                        Logger.debug(TAG, "切换线路");
                        view.getVideoLine();
                        view.requestRoomData();
                        break;
                    case MSG_STUTTER:
                        if (view.isFullMode()) {
                            if (view.loadingView != null)
                                view.loadingView.showLoading();
                        } else {
                            if (view.previewView != null)
                                view.previewView.showLoading(false);
                        }
                        // Starts a stutter interval; the end time is zeroed so MSG_CLOSE_BUFFER
                        // can tell it is still open.
                        view.stutterStartTime = TimeUtil.now();
                        view.stutterEndTime = 0;
                        view.catonTimes++;
                        Logger.debug(TAG, "卡顿次数 " + view.catonTimes);
                        break;
                    case MSG_CLOSE_BUFFER:
                        Logger.debug(TAG, "关闭缓冲框");
                        // Adds time only for an open interval. For example, start 10000 and end 0
                        // closing at 12500 adds 2500; a second close with start 10000 and end
                        // 12500 adds nothing.
                        if (view.stutterStartTime > view.stutterEndTime) {
                            view.stutterEndTime = TimeUtil.now();
                            view.stutterDuration += (view.stutterEndTime - view.stutterStartTime);
                        }
                        view.playState = 6;
                        if (view.isFullMode()) {
                            if (view.loadingView != null)
                                view.loadingView.hideLoading();
                        } else {
                            if (view.previewView != null)
                                view.previewView.hideLoading();
                        }
                        break;
                    case MSG_PREVIEW:
                        Logger.debug(TAG, "预览视频");
                        view.showPreview();
                        break;
                    case MSG_QUIT_FROM_KEY:
                        view.requestFavorList();
                        break;
                    case MSG_SHOW_QR_COUNT:
                        // Checks that the room and the mode are unchanged since the message was
                        // queued, and that no info dialog is open.
                        String roomId = (String) msg.obj;
                        if (view.isFullMode() && view.qrCodeCountView != null && TextUtils.equals(view.roomId, roomId) && !view.infoView.isDialogShowing()) {
                            view.qrCodeCountView.showQrCode(roomId);
                        }
                        break;
                    case MSG_REPORT_PLAY_START:
                        PlayReporter.report("1", view.roomId, view, 0);
                        break;
                    case MSG_PLAYER_ERROR_POINT:
                        PlayerErrorPoint playerErrorPoint = (PlayerErrorPoint) msg.obj;
                        PlayReporter.report("3", playerErrorPoint.roomId, view, playerErrorPoint.failCode);
                        break;
                    case MSG_UPLOAD_FRAME:
                        PlayerUploadFrame playerUploadFrame = (PlayerUploadFrame) msg.obj;
                        // The URL, rate and line are read when the message is delivered, not when
                        // the error happened.
                        ErrorReporter.getInstance().upload(view.getContext(), playerUploadFrame.roomID, playerUploadFrame.errorCode,
                                playerUploadFrame.errorMsg, view.getCurrrentVideoUrl(), view.getVideoRate(),
                                view.getCurrentVideoLine(), view.playerConfig != null ? String.valueOf(view.playerConfig.getPlayerType()) : "");
                        break;
                    case MSG_RETRY_SWITCH:
                        view.switchToBackupPlayer();
                        break;
                    case MSG_REPORT_PLAY_TIMEOUT:
                        PlayReporter.report("3", view.roomId, view, 0);
                        break;
                }
            }
        }
    }

    /**
     * A second press within 2000 ms exits. For example, presses at 5000 and 6200 are 1200 ms
     * apart, so the room closes; otherwise the press time is stored and a hint is shown.
     */
    public void exitOnDoubleBack() {
        if (lastBackPressTime != -1 && TimeUtil.now() - lastBackPressTime < 2000) {
            exitRoom();
        } else {
            lastBackPressTime = TimeUtil.now();
            ToastUtils.show(getResources().getString(R.string.home_exit_player));
        }
    }

    private long lastBackPressTime = -1;

    /*获取当前播放画质等级 */
    private String getVideoRate() {
        String videoRate;
        switch (SettingsStore.getInstance(getContext()).getClarity()) {
            case 1111:
                videoRate = "2";
                break;
            case 1112:
                videoRate = "0";
                break;
            default:
                videoRate = "1";
                break;
        }
        return videoRate;
    }

    /**
     * stutterStartTime and stutterEndTime bound the current interval, and stutterDuration sums the
     * closed intervals since the last reset.
     */
    private long stutterStartTime = 0;
    private long stutterEndTime = 0;
    private long stutterDuration = 0;    //卡顿延时

    @Override
    public int getCatonTimes() {
        return catonTimes;
    }

    @Override
    public void resetCatonTimes() {
        catonTimes = 0;
        resetStutter();
    }

    @Override
    public String getCurrrentVideoUrl() {
        return getVideoUrl();
    }

    @Override
    public String getCurrentVideoLine() {
        return getVideoLine();
    }

    /**
     * One minute in milliseconds.
     */
    private static final long KEY_ONE_MIN = 60 * 1000;

    /**
     * Caps the stutter time at one minute. With no closed time but an open stutter, it gives 0 if
     * the stutter began within the minute and 60000 otherwise; otherwise 75000 becomes 60000 and
     * 20000 stays 20000.
     */
    @Override
    public long getOneMinDurTime() {
        return stutterDuration == 0 && stutterStartTime != 0 ? (TimeUtil.now() - stutterStartTime <= KEY_ONE_MIN ? stutterDuration : KEY_ONE_MIN) : (stutterDuration <= KEY_ONE_MIN ? stutterDuration : KEY_ONE_MIN);
    }

    /**
     * An open stutter is restarted at the current time, so the next window counts only its
     * remainder. For example, an interval started at 50000 and reset at 80000 that closes at 83000
     * adds 3000.
     */
    public void resetStutter() {
        stutterDuration = 0;
        if (stutterStartTime != 0 && stutterEndTime == 0) {
            stutterStartTime = TimeUtil.now();
        } else {
            stutterStartTime = 0;
            stutterEndTime = 0;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.debug(TAG, "");
        disposables = new ArrayList<>();
        disposables.add(presenter);
        if (playerDestroyed) {
            requestRoomData();
            isInitialLoad = true;
            playerDestroyed = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.debug(TAG, "");
        if (disposables != null && disposables.size() > 0) {
            List<RoomPresenter> disposablePresentersList = disposables;
            for (RoomPresenter disposablePresenter : disposablePresentersList) {
                disposablePresenter.detach();
            }
            disposables.clear();
            disposables = null;
        }
        stopTimers();
    }

    private final int MSG_DEFAULT = 0x555;
    /**
     * Set on full-screen entry and used for the watch_time dot in exitRoom.
     */
    private long fullEnterTime;


    public enum PlayType {CLOSE, PRE_NORMAL, PRE_FAVOR, FULL_NORMAL, FULL_FAVOR}

    public boolean isFullMode() {
        return playType == PlayType.FULL_NORMAL || playType == PlayType.FULL_FAVOR;
    }

    /**
     * Cancels any pending preview, then starts a new one 1000 ms later. Without a room id, it only
     * cancels, and playType is left as it was.
     */
    public void showPreviewRoom(HomeRecoBean.DataEntity recoItem) {
        Logger.debug(TAG, "entity:" + recoItem);
        playerHandler.removeMessages(MSG_PREVIEW);
        if (recoItem != null && recoItem.getRoom() != null && !TextUtils.isEmpty(recoItem.getRoom().getRoomId())) {
            recoAutoChangeCount = 0;
            roomId = recoItem.getRoom().getRoomId();
            roomName = recoItem.getRoom().getRoomName();
            playType = "1".equals(recoItem.getIsFavor()) ? PlayType.PRE_FAVOR : PlayType.PRE_NORMAL;
            Logger.debug(TAG, "roomID:" + roomId + " mPlayType:" + playType);
            playerHandler.sendEmptyMessageDelayed(MSG_PREVIEW, 1000);
        }
    }

    /**
     * recoItem and its room must not be null. When the preview has already loaded this room,
     * playback carries on and only the overlays change; otherwise a first load is started.
     */
    public void showFullRoom(HomeRecoBean.DataEntity recoItem) {
        playerHandler.removeMessages(MSG_PREVIEW);
        recoAutoChangeCount = 0;
        roomId = recoItem.getRoom().getRoomId();
        roomName = recoItem.getRoom().getRoomName();
        playType = "1".equals(recoItem.getIsFavor()) ? PlayType.FULL_FAVOR : PlayType.FULL_NORMAL;

        Logger.debug(TAG, "roomID:" + roomId + " mPlayType:" + playType);
        if (playType == PlayType.FULL_FAVOR || playType == PlayType.FULL_NORMAL) {
            fullEnterTime = TimeUtil.now();
        }
        setVisibility(View.VISIBLE);
        // The preview's loading state is copied to the full-screen loading view before the preview
        // is reset.
        if (previewView.isFirstLoading()) {
            loadingView.showFirstLoading();
        } else if (previewView.isLoading()) {
            loadingView.showLoading();
        }
        previewView.reset();
        if (playType == PlayType.FULL_FAVOR) {
            favorRoom = recoItem.getRoom();
            recoCount = 0;
            roomHistory = new ArrayList<>();
            roomHistory.add(roomId);
        } else {
            favorRoom = null;
            saveRecentRoom();
        }
        // Restores the danmu state that showPreview turned off.
        playerConfig.restoreDanmuState();
        danmuView.updateDanmuState();
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        requestFocus();
        if (!TextUtils.isEmpty(roomId) && roomInfo != null && roomId.equals(roomInfo.getRoomId())) {
            if (loadingView.isLoading()) {
                infoView.showInfo(followed, false);
            } else {
                infoView.showInfo(followed, true);
                // The QR count is scheduled here only when playback is already running, because
                // onPrepared will not fire again for this stream.
                if (isFullMode() && playerHandler != null && !qrCodeCountView.hasShown()) {
                    Message qrMsg = playerHandler.obtainMessage(MSG_SHOW_QR_COUNT, roomId);
                    playerHandler.sendMessageDelayed(qrMsg, ReportConfig.getQrShowDelay());
                }
            }
            if (playType == PlayType.FULL_FAVOR) {
                infoView.scheduleTipQrUpdate();
            } else {
                infoView.scheduleTipQrUpdateNow();
            }
        } else {
            loadingView.showFirstLoading();
            initViewsAndEvents();
        }
    }

    /**
     * playType is set to CLOSE first so that answers still in flight are ignored. The teardown,
     * dots and listener run only if a room was open.
     */
    public void exitRoom() {
        Logger.debug(TAG, "mPlayType:" + playType);
        playerHandler.removeMessages(MSG_PREVIEW);
        recoAutoChangeCount = 0;
        roomId = "";
        roomName = "";
        roomInfo = null;
        PlayType tmpPlayType = playType;
        playType = PlayType.CLOSE;

        Logger.debug(TAG, "mPlayType:" + playType + " tmpPlayType:" + tmpPlayType);
        if (tmpPlayType != PlayType.CLOSE) {
            previewView.reset();
            setVisibility(View.INVISIBLE);
            loadingView.hideLoading();
            infoView.toggleInfo(false);
            previewView.reset();
            qrCodeCountView.dismiss(false);
            playerConfig.restoreDanmuState();
            releasePlayer(true);
            stopTimers();
            playState = 0;
            if (tmpPlayType == PlayType.FULL_FAVOR || tmpPlayType == PlayType.FULL_NORMAL) {
                // Watch time in whole seconds. For example, entering at 100000 and leaving at
                // 190500 reports "90".
                String fullEnterExt = PointManager.getExtString("watch_time", String.valueOf((TimeUtil.now() - fullEnterTime) / 1000));
                Logger.debug("favorExt", fullEnterExt);
                PointManager.getInstance().addDot("click_room_quit|page_studio", fullEnterExt);
            }
            if ((tmpPlayType == PlayType.FULL_NORMAL || tmpPlayType == PlayType.FULL_FAVOR) && preVideoListener != null) {
                preVideoListener.onVideoClosed();
            }
            TVApplication.getInstance().onRoomSwitched();
        }
    }

    /**
     * Reloads only if pausePlayer or releasePlayer destroyed the player; isInitialLoad is set
     * after the call so the listeners are reinstalled.
     */
    public void resumePlayer() {
        Logger.debug(TAG, "");
        if (playType != PlayType.CLOSE) {
            if (playerDestroyed) {
                requestRoomData();
                isInitialLoad = true;
                playerDestroyed = false;
            }
        }
    }

    public void pausePlayer() {
        Logger.debug(TAG, "");
        if (playType != PlayType.CLOSE) {
            releasePlayer(true);
        }
    }

    /**
     * Runs 1000 ms after showPreviewRoom and re-checks the type, since the room may have been
     * exited or opened full screen in the meantime. It sizes itself from dimensions, turns danmu
     * off and starts the first request.
     */
    private void showPreview() {
        Logger.debug(TAG, "mPlayType:" + playType);
        if (playType == PlayType.PRE_NORMAL || playType == PlayType.PRE_FAVOR) {
            setVisibility(View.VISIBLE);
            previewView.setTitle(roomName);
            previewView.showLoading(true);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) getResources().getDimension(R.dimen.px652),
                    (int) getResources().getDimension(R.dimen.py366), Gravity.CENTER_HORIZONTAL);
            layoutParams.topMargin = (int) getResources().getDimension(R.dimen.py172);
            setLayoutParams(layoutParams);
            playerConfig.setDanmuOpen(false, false);
            initViewsAndEvents();
        }
    }

    /**
     * Clears the current room and stops playback, then asks for a recommendation with roomHistory;
     * the answer arrives in onFavorRoomReceived.
     */
    private void requestFavorList() {
        Logger.debug(TAG, "");
        roomId = "";
        roomInfo = null;
        infoView.toggleInfo(false);
        loadingView.showFirstLoading();
        playerHandler.removeMessages(MSG_PLAY_ROOM);
        playerHandler.removeMessages(MSG_INIT_PLAYER);
        clearDanmu();
        videoView.stopPlay();
        if (NetworkUtils.isConnected(getContext())) {
            presenter.requestFavorRec(roomHistory);
        } else {
            onNetworkError();
        }
    }

    /**
     * Favor types move on to another recommendation up to 5 times in a row. At a count of 4 it
     * becomes 5 and requests again; at 5 it exits.
     */
    private void retryOrExit() {
        Logger.debug(TAG, "mPlayType:" + playType + " mRecoAutoChangeCount:" + recoAutoChangeCount);
        if ((playType == PlayType.PRE_FAVOR || playType == PlayType.FULL_FAVOR) && recoAutoChangeCount < 5) {
            recoAutoChangeCount++;
            requestFavorList();
        } else {
            exitRoom();
        }
    }

    public void setOnPreVideoListener(PreVideoListener preVideoListener) {
        this.preVideoListener = preVideoListener;
    }

    /**
     * Called by exitRoom after a full-screen room closes.
     */
    public interface PreVideoListener {
        void onVideoClosed();
    }
}
