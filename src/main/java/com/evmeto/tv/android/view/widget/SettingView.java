/*
 * Side menu over the player where the user picks follow, danmaku on or off, resolution, decoder,
 * player and stream line. Each choice is stored in SettingsStore and then announced through
 * SettingListener, whose default methods pass each announcement on to several other callback
 * names, so a listener can implement whichever of them it uses. show(true, ...) reads
 * SettingsStore and RoomInfoManager to mark the current choice on each button, builds the line
 * list and hides resolution buttons the stream lacks. Clicks change a setting only when the new
 * value differs from the stored one. setOnSettingViewListener must be called before any click,
 * because the click paths call the listener without checking for null.
 */
package com.evmeto.tv.android.view.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dotlibrary.PointManager;
import com.evmeto.tv.android.R;
import com.evmeto.tv.android.adapter.LineAdapter;
import com.evmeto.tv.android.bean.LineBean;
import com.evmeto.tv.android.bean.RoomRtmpInfo;
import com.evmeto.tv.android.manager.LoginManager;
import com.evmeto.tv.android.manager.RoomInfoManager;
import com.evmeto.tv.android.utils.TimeUtil;
import com.evmeto.tv.android.utils.FocusColorUtils;
import com.evmeto.tv.android.utils.SettingsStore;
import com.evmeto.tv.android.view.LoginDialog;
import com.evmeto.tv.android.view.NoScrollGridView;
import com.evmeto.tv.tvframe.event.BaseEvent;
import com.evmeto.tv.tvframe.log.Logger;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 主设置界面，右侧菜单项设置
 */
public class SettingView extends RelativeLayout implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * 关注，弹幕，码率
     */
    TextView followButton, danmu1Button, danmu2Button, tv720Button, tv480Button, tv360Button;

    /**
     * Made anew for each follow click while logged out, and kept so its login callback can dismiss
     * it.
     */
    LoginDialog followDialog;

    /**
     * 线路，分辨率
     */
    View lineContent, codeContent;

    TextView codeText;

    TextView softCodeButton, hardCodeButton, h265CodeButton;
    /**
     * 播放器
     */
    TextView player1Button, player2Button;

    /**
     * 线路选择
     */
    NoScrollGridView lineList;
    /**
     * Rebuilt on each show when stream info exists; told to redraw after a line change.
     */
    LineAdapter lineAdapter;

    /**
     * Loaded once in initViews and reused on every show and hide.
     */
    private Animation showAnimation, dismissAnimation;

    private long startTime;//设置界面启动的时间

    /**
     * 设置监听器
     */
    private SettingListener settingListener;

    /**
     * 是否关注，默认没有关注
     */
    private boolean following = false;

    /**
     * Every method has a default, either empty or passing the call on: onMsgToggled calls
     * onDanmuSwitchChanged then onDanmuSwitch; onPlayerToggled calls onPlayerChanged(boolean);
     * onReload calls onLineChanged, onDanmuChanged and onLineOrClarityChanged in that order.
     */
    public interface SettingListener {
        /**
         * 选择分辨率
         *
         * @param bitRateType
         */
        default void onBitRateSelected(int bitRateType) {
        }

        /**
         * 选择弹幕是否显示
         *
         * @param isOpen
         */
        default void onMsgToggled(boolean isOpen) {
            onDanmuSwitchChanged(isOpen);
            onDanmuSwitch(isOpen);
        }

        /**
         * 选择软解或是硬解
         *
         * @param decodeType
         */
        default void onDecodeSelected(int decodeType) {
        }

        /**
         * 选择播放器
         *
         * @param isSystemPlayer
         */
        default void onPlayerToggled(boolean isSystemPlayer) {
            onPlayerChanged(isSystemPlayer);
        }

        /**
         * 调节声音
         *
         * @param volume
         */
        default void onVolumeChanged(float volume) {
        }

        /**
         * 设置变更后刷新播放
         */
        default void onReload() {
            onLineChanged();
            onDanmuChanged();
            onLineOrClarityChanged();
        }

        /**
         * Receives the state before the click: true means the user was following when the button
         * was pressed. The players take the state the click asks for.
         */
        default void onFollowToggled(boolean isFollow) {
            onFollowClick(!isFollow);
            onFollowChanged(!isFollow);
        }

        // The players of the older Java app listen under their own names (one set of names per
        // player): the reload, the danmaku switch, the player switch and the follow click above
        // reach each of them; the danmaku position, size and transparency are not set here.

        default void onLineChanged() {
        }

        default void onDanmuChanged() {
        }

        default void onLineOrClarityChanged() {
        }

        default void onDanmuSwitchChanged(boolean danmuEnabled) {
        }

        default void onDanmuSwitch(boolean open) {
        }

        default void onPlayerChanged(boolean enabled) {
        }

        default void onFollowClick(boolean isFollowed) {
        }

        default void onFollowChanged(boolean isFollowing) {
        }

        default void onDanmuPositionChanged(int danmuPosition) {
        }

        default void onResolutionChanged(int danmuPosition) {
        }

        default void onTransparencyChanged(float alpha) {
        }

        default void onScaleChanged(float scale) {
        }

        default void onDanmuAlphaChanged(float scale) {
        }

        default void onDanmuAlphaChanged(int currentPosition) {
        }

        default void onDanmuSizeChanged(int size) {
        }

        default void onPlayerChanged(int fontSize) {
        }
    }

    public SettingView(Context context) {
        super(context);
        // Set before initViews because inflation and every SettingsStore call read this field; it
        // would still be null if assigned later.
        this.context = context;
        initViews();
    }

    public SettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private Context context;

    /**
     * The ids looked up here must exist in the inflated layout. Click and focus listeners go on
     * the eleven buttons only; line items are wired through the adapter.
     */
    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.setting_widget_layout, this);
        followButton = (TextView) findViewById(R.id.follow);
        danmu1Button = (TextView) findViewById(R.id.danmu1);
        danmu2Button = (TextView) findViewById(R.id.danmu2);
        tv720Button = (TextView) findViewById(R.id.tv_720);
        tv480Button = (TextView) findViewById(R.id.tv_480);
        tv360Button = (TextView) findViewById(R.id.tv_360);
        lineContent = findViewById(R.id.line_content);
        codeContent = findViewById(R.id.code_content);
        codeText = (TextView) findViewById(R.id.code);
        softCodeButton = (TextView) findViewById(R.id.soft_code);
        hardCodeButton = (TextView) findViewById(R.id.hard_code);
        h265CodeButton = (TextView) findViewById(R.id.h265_code);
        player1Button = (TextView) findViewById(R.id.player1);
        player2Button = (TextView) findViewById(R.id.player2);
        lineList = (NoScrollGridView) findViewById(R.id.line_list);
        bindClickListeners();
        bindFocusListeners();
        // The show animation slides in and the dismiss animation slides out; both start on this
        // view itself.
        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.setting_left_show);
        dismissAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.setting_left_dismiss);
        startTime = TimeUtil.currentTimeMillis();
    }

    /**
     * 判断是否显示view
     *
     * @param show
     */
    public void show(boolean show, boolean isFollowing) {
        // The follow flag is stored even when hiding, so the next click reads it.
        following = isFollowing;
        if (show) {
            this.setVisibility(VISIBLE);
            // Focus is requested in a posted Runnable so it runs after the view has become
            // visible; it lands on whichever danmaku button matches the stored state.
            this.post(new Runnable() {
                @Override
                public void run() {
                    if (SettingsStore.getInstance(context).isDanmuOpen()) {
                        danmu1Button.requestFocus();
                    } else {
                        danmu2Button.requestFocus();
                    }
                }
            });
            refreshSelections();
            startAnimation(showAnimation);
            // Without stream info the previous adapter, if any, stays in place.
            setupLineList();
            refreshBitRateVisibility();
            // Sets the follow text and selection from the flag stored at the start of this method.
            setFollowState(following);
        } else {
            // Visibility is set to GONE before the dismiss animation starts.
            setVisibility(GONE);
            startAnimation(dismissAnimation);
        }
    }

    /**
     * 刷新右侧菜单选项卡的状态
     */
    private void refreshSelections() {
        // Marks each group from the stored settings; follow and the line list are handled
        // separately in show.
        refreshResolution();
        refreshDanmu();
        //刷新解码
        refreshDecode();
        refreshPlayer();
    }

    /**
     * 绑定按钮的点击事件
     */
    private void bindClickListeners() {
        followButton.setOnClickListener(this);
        danmu1Button.setOnClickListener(this);
        danmu2Button.setOnClickListener(this);
        tv720Button.setOnClickListener(this);
        tv480Button.setOnClickListener(this);
        tv360Button.setOnClickListener(this);
        softCodeButton.setOnClickListener(this);
        hardCodeButton.setOnClickListener(this);
        h265CodeButton.setOnClickListener(this);
        player1Button.setOnClickListener(this);
        player2Button.setOnClickListener(this);

    }

    /**
     * 绑定OnFocusChangeListener
     */
    private void bindFocusListeners() {
        followButton.setOnFocusChangeListener(this);
        danmu1Button.setOnFocusChangeListener(this);
        danmu2Button.setOnFocusChangeListener(this);
        tv720Button.setOnFocusChangeListener(this);
        tv480Button.setOnFocusChangeListener(this);
        tv360Button.setOnFocusChangeListener(this);
        softCodeButton.setOnFocusChangeListener(this);
        hardCodeButton.setOnFocusChangeListener(this);
        h265CodeButton.setOnFocusChangeListener(this);
        player1Button.setOnFocusChangeListener(this);
        player2Button.setOnFocusChangeListener(this);
    }


    @Override
    public void onClick(View view) {
        if (RoomInfoManager.getInstance().getRoomInfo() != null) {
            RoomInfoManager.getInstance().getRoomInfo().getRoomId();
        }
        // Each branch compares with SettingsStore first, so clicking the choice already active
        // stores nothing, tells no one and records no analytics point.
        switch (view.getId()) {
            case R.id.follow:
                Logger.debug("setting_view", "click follow");
                onFollowClick();
                break;
            case R.id.danmu1: //弹幕
                Logger.debug("setting_view", "click danmu1");
                // Order matters: store the value, redraw the buttons, then tell the listener,
                // which may read SettingsStore.
                if (!SettingsStore.getInstance(context).isDanmuOpen()) {
                    SettingsStore.getInstance(context).setDanmuOpen(true, true);//switch on danmu
                    refreshDanmu();//刷新danmu效果
                    settingListener.onMsgToggled(true);//设置弹幕开关
                    String ext = PointManager.getExtString("stat", "1");
                    PointManager.getInstance().addDot("click_setting_msg_on|page_studio", ext);
                }
                break;
            case R.id.danmu2:
                Logger.debug("setting_view", "click danmu2");
                if (SettingsStore.getInstance(context).isDanmuOpen()) {
                    SettingsStore.getInstance(context).setDanmuOpen(false, true);
                    refreshDanmu();
                    settingListener.onMsgToggled(false);
                    String ext = PointManager.getExtString("stat", "0");
                    PointManager.getInstance().addDot("click_setting_msg_on|page_studio", ext);
                }
                break;
            case R.id.player1:
                Logger.debug("setting_view", "Use player System");
                // Switching to player 52 hides the decoder row with setCodeVisible(true), stores
                // the type, then calls onPlayerToggled(true).
                if (SettingsStore.getInstance(context).getPlayerType() != 52) {
                    setCodeVisible(true);
                    SettingsStore.getInstance(context).setPlayerType(52, true);//打开系统播放器
                    settingListener.onPlayerToggled(true);//系统播放器
                    refreshPlayer();
                    String playType = PointManager.getExtString("playtype", "1");
                    PointManager.getInstance().addDot("click_setting_play|page_studio", playType);
                }
                break;
            case R.id.player2:
                // Switching to player 51 first stores soft decoding and shows the decoder row;
                // both are stored before the listener hears onPlayerToggled(false).
                if (SettingsStore.getInstance(context).getPlayerType() != 51) {
                    SettingsStore.getInstance(context).setSoftDecode(true, true);//打开软解
                    refreshDecode();
                    setCodeVisible(false);
                    SettingsStore.getInstance(context).setPlayerType(51, true);//用ijk
                    settingListener.onPlayerToggled(false);
                    refreshPlayer();
                    String playType = PointManager.getExtString("playtype", "2");
                    PointManager.getInstance().addDot("click_setting_play|page_studio", playType);
                }
                break;
            case R.id.soft_code: //软解码
                Logger.debug("setting_view", "click soft_code");
                // Storing a new decoder type triggers onReload, which reaches the three reload
                // callbacks, and only then redraws the decoder buttons.
                if (SettingsStore.getInstance(context).getDecodeType() != 2) {
                    SettingsStore.getInstance(context).setDecodeType(2);
                    settingListener.onReload();
                    updateDecodeSelection();
                    String ext = PointManager.getExtString("deco", "1");
                    PointManager.getInstance().addDot("click_setting_deco|page_studio", ext);
                }
                break;
            case R.id.hard_code:
                Logger.debug("setting_view", "click hard_code");
                if (SettingsStore.getInstance(context).getDecodeType() != 1) {
                    SettingsStore.getInstance(context).setDecodeType(1);
                    settingListener.onReload();
                    updateDecodeSelection();
                    String ext = PointManager.getExtString("deco", "2");
                    PointManager.getInstance().addDot("click_setting_deco|page_studio", ext);
                }
                break;
            // Unlike the other decoder choices, this one records no analytics point.
            case R.id.h265_code:
                Logger.debug("setting_view", "click h265_code");
                if (SettingsStore.getInstance(context).getDecodeType() != 3) {
                    SettingsStore.getInstance(context).setDecodeType(3);
                    settingListener.onReload();
                    updateDecodeSelection();
                }
                break;
            case R.id.tv_720:
                Logger.debug("setting_view", "click tv_720");
                // The extra check on the button follows refreshResolution: with stored 1111 and no
                // bit-rate choices, tv_720 already shows as selected, so clicking it stores
                // nothing.
                if (SettingsStore.getInstance(context).getBitRate() != 1112 && !tv720Button.isSelected()) {
                    SettingsStore.getInstance(context).setBitRate(1112, true);
                    settingListener.onReload();
                    refreshResolution();
                    String ext = PointManager.getExtString("fclar", "1");
                    Logger.debug("ext", ext);
                    PointManager.getInstance().addDot("click_setting_fclar|page_studio", ext);
                }
                break;
            case R.id.tv_480:
                Logger.debug("setting_view", "click tv_480");
                if (SettingsStore.getInstance(context).getBitRate() != 1111) {
                    SettingsStore.getInstance(context).setBitRate(1111, true);
                    settingListener.onReload();
                    refreshResolution();
                    String ext = PointManager.getExtString("fclar", "2");
                    Logger.debug("ext", ext);
                    PointManager.getInstance().addDot("click_setting_fclar|page_studio", ext);
                }
                break;
            case R.id.tv_360:
                Logger.debug("setting_view", "click tv_360");
                if (SettingsStore.getInstance(context).getBitRate() != 1110) {
                    SettingsStore.getInstance(context).setBitRate(1110, true);
                    settingListener.onReload();
                    refreshResolution();
                    String ext = PointManager.getExtString("fclar", "3");
                    Logger.debug("ext", ext);
                    PointManager.getInstance().addDot("click_setting_fclar|page_studio", ext);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()) {
            case R.id.line1:
            case R.id.follow:
            case R.id.danmu1:
            case R.id.danmu2:
            case R.id.player1:
            case R.id.player2:
            case R.id.soft_code:
            case R.id.hard_code:
            case R.id.h265_code:
            case R.id.tv_720:
            case R.id.tv_480:
            case R.id.tv_360:
                //刷新按钮
                highlightFocus(hasFocus, view);
                break;
            default:
                break;
        }
    }


    /**
     * 刷新分辨率选项
     */
    private void refreshResolution() {
        // Without bit-rate choices only tv_720 is visible, so 1110 and 1111 both mark tv_720;
        // stored 1110 with hasBitRate false selects tv_720. An unknown stored value leaves all
        // three as they were.
        boolean hasBitRate = false;
        if (RoomInfoManager.getInstance().getRtmpInfo() != null)
            hasBitRate = RoomInfoManager.getInstance().getRtmpInfo().hasBitRate();
        switch (SettingsStore.getInstance(context).getBitRate()) {
            case 1110:
                if (hasBitRate) {
                    tv720Button.setSelected(false);
                    tv480Button.setSelected(false);
                    tv360Button.setSelected(true);
                } else {
                    tv720Button.setSelected(true);
                    tv480Button.setSelected(false);
                    tv360Button.setSelected(false);
                }
                break;
            case 1111:
                if (hasBitRate) {
                    tv720Button.setSelected(false);
                    tv480Button.setSelected(true);
                    tv360Button.setSelected(false);
                } else {
                    tv720Button.setSelected(true);
                    tv480Button.setSelected(false);
                    tv360Button.setSelected(false);
                }
                break;
            case 1112:
                tv720Button.setSelected(true);
                tv480Button.setSelected(false);
                tv360Button.setSelected(false);
                break;
            default:
                break;
        }
    }

    /**
     * 刷新弹幕
     */
    public void refreshDanmu() {
        Logger.debug("setting_view", "初始弹幕");
        // Exactly one of the two danmaku buttons ends up selected.
        if (SettingsStore.getInstance(context).isDanmuOpen()) {
            danmu1Button.setSelected(true);
            danmu2Button.setSelected(false);
        } else {
            danmu2Button.setSelected(true);
            danmu1Button.setSelected(false);
        }
    }

    /**
     * 刷新解码
     */
    public void refreshDecodeItem() {
        // refreshDecodeItem, updateDecodeView and refreshDecode all mark the same buttons.
        refreshDecode();
    }

    public void refreshPlayerItem() {
        refreshPlayer();
    }

    public void updateDecodeView() {
        refreshDecode();
    }

    public void updatePlayerView() {
        refreshPlayer();
    }

    /** The system player has no decoder choice, so its row is hidden with it. */
    public void setSystemPlayer(boolean system) {
        // Passing true hides the decoder row, as setCodeVisible does for true.
        setCodeVisible(system);
        refreshPlayer();
    }

    public void refreshDecode() {
        Logger.debug("setting_view", "初始解码");
        int decodeType = SettingsStore.getInstance(context).getDecodeType();
        // Types 1, 2 and 3 each select exactly one button; any other stored value selects none.
        hardCodeButton.setSelected(decodeType == 1);
        softCodeButton.setSelected(decodeType == 2);
        h265CodeButton.setSelected(decodeType == 3);
    }

    /**
     * 更新解码选项
     */
    public void updateDecodeSelection() {
        // Same marking as refreshDecode, without the log line.
        int decodeType = SettingsStore.getInstance(context).getDecodeType();
        hardCodeButton.setSelected(decodeType == 1);
        softCodeButton.setSelected(decodeType == 2);
        h265CodeButton.setSelected(decodeType == 3);
    }

    /**
     * 刷新播放器
     */
    public void refreshPlayer() {
        Logger.debug("setting_view", "初始播放器");
        // Only under player 51 is the h265 button's visibility set, from the room flag and the
        // stored H265 switch; under 52 it keeps whatever visibility it had.
        switch (SettingsStore.getInstance(context).getPlayerType()) {
            case 51:
                player1Button.setSelected(false);
                player2Button.setSelected(true);
                h265CodeButton.setVisibility(roomHasH265 && SettingsStore.getInstance(context).isH265Enabled() ? View.VISIBLE : View.GONE);
                break;
            case 52:
                player1Button.setSelected(true);
                player2Button.setSelected(false);
                break;
            default:
                break;
        }
    }

    /**
     * Call before show so refreshPlayer sees the room's flag. If the room lacks H265 while decoder
     * 3 is stored, decoder 1 is stored and the buttons are redrawn without telling the listener.
     */
    public void setRoomHasH265(boolean roomHasH265) {
        this.roomHasH265 = roomHasH265;
        if (!this.roomHasH265 && SettingsStore.getInstance(context).getDecodeType() == 3) {
            // 房间没有H265时，清除H265的选项
            SettingsStore.getInstance(context).setDecodeType(1);
            refreshPlayer();
            refreshDecode();
        }
    }

    /**
     * Starts false, so the h265 button stays hidden until setRoomHasH265(true).
     */
    private boolean roomHasH265 = false;

    /**
     * 初始化线路
     */
    private void setupLineList() {
        // A new adapter is made on each call and given lineSelectListener, so line clicks reach
        // this view.
        if (RoomInfoManager.getInstance().getRtmpInfo() != null) {
            List<LineBean> lines = RoomInfoManager.getInstance().getRtmpInfo().getLineBeans();
            lineAdapter = new LineAdapter(getContext(), lines, lineSelectListener);
            lineList.setAdapter(lineAdapter);
        }
    }

    /**
     * 根据当前房间信息是否有 bitrate 设置屏幕左侧添加 分辨率可选项
     */
    private void refreshBitRateVisibility() {
        // Without stream info the visibility of the two lower buttons is left unchanged.
        if (RoomInfoManager.getInstance().getRtmpInfo() != null) {
            RoomRtmpInfo rtmpInfo = RoomInfoManager.getInstance().getRtmpInfo();
            if (rtmpInfo != null && rtmpInfo.hasBitRate()) {
                tv480Button.setVisibility(View.VISIBLE);
                tv360Button.setVisibility(View.VISIBLE);
            } else {
                tv480Button.setVisibility(View.GONE);
                tv360Button.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A click on the line index already stored does nothing. The analytics point uses a 1-based
     * number, so index 0 is recorded as "1", and it is recorded only while room info exists.
     */
    LineSelectListener lineSelectListener = new LineSelectListener() {
        @Override
        public void onLineSelected(int lineIndex, View view) {
            if (SettingsStore.getInstance(context).getLineIndex() != lineIndex) {
                SettingsStore.getInstance(context).setLineIndex(lineIndex, true);
                settingListener.onReload();
                // Redraws the list so it shows the newly stored line.
                lineAdapter.notifyDataSetChanged();
                if (RoomInfoManager.getInstance().getRoomInfo() != null) {
                    String ext = PointManager.getExtString("linetype", String.valueOf(lineIndex + 1));
                    PointManager.getInstance().addDot("click_setting_line|page_studio",
                            RoomInfoManager.getInstance().getRoomInfo().getRoomId(), ext);
                }
            }
        }
    };

    /**
     * 设置关注状态
     *
     * @param are
     */
    public void setFollowState(boolean are) {
        // Updates the stored flag as well as the button, so the next click sends this state.
        following = are;
        if (are) {
            followButton.setText("已关注");
            followButton.setSelected(true);
        } else {
            followButton.setText("关注");
            followButton.setSelected(false);
        }
    }

    /**
     * 选择软解时需要显示软解码 UI
     *
     * @param player
     */
    public void setCodeVisible(boolean player) {
        // True hides both the decoder label and its row; false shows both.
        if (player) {
            codeText.setVisibility(GONE);
            codeContent.setVisibility(GONE);
        } else {
            codeText.setVisibility(VISIBLE);
            codeContent.setVisibility(VISIBLE);
        }
    }

    /**
     * 点击关注按钮
     * 点击之前判断是否登录
     * 已登录直接处理
     * 没有登录弹登录弹窗
     */
    private void onFollowClick() {
        // The listener gets the state before the click, then the local flag flips: with following
        // false it calls onFollowToggled(false), whose default asks for true, and following
        // becomes true. The button text changes only when setFollowState is called.
        if (LoginManager.getInstance().isLoggedIn()) {//已登录
            Logger.debug("setting_view", "follow status is " + following);//打印状态
            settingListener.onFollowToggled(following);
            following = !following;
        } else {//没有登录
            // When logged out, no follow is sent; a successful login posts a BaseEvent with code
            // 4097 and closes the dialog.
            followDialog = new LoginDialog(context);
            followDialog.show();
            followDialog.setLoginCallback(new LoginDialog.LoginCallback() {
                @Override
                public void onLoginSuccess() {
                    Logger.debug("Sword", "Call back success!");
                    EventBus.getDefault().post(new BaseEvent(4097));
                    followDialog.dismiss();
                }
            });
        }
    }

    /**
     * Called by LineAdapter with the index of the chosen line.
     */
    public interface LineSelectListener {
        void onLineSelected(int position, View view);
    }

    /**
     * 高亮焦点
     *
     * @param hasFocus
     * @param view
     */
    private void highlightFocus(boolean hasFocus, @NonNull View view) {
        // Non-TextViews are skipped; focused text takes the focus colour and unfocused text the
        // normal one.
        if (view instanceof TextView) {
            TextView tv = ((TextView) view);
            FocusColorUtils.updateTextColor(hasFocus, context, tv, R.color.home_nav_item_gb_focus, R.color.grid_item_tv_color);
        }
    }

    /**
     * Holds one listener; a second call replaces the first.
     */
    public void setOnSettingViewListener(SettingListener settingListener) {
        this.settingListener = settingListener;
    }
}
