/*
 * Shows a live-room overlay panel with room title, host, resolution, heat, room number and follow
 * count, a full-size share QR code, and smaller tip QR codes over a dimmed backdrop. Room data is
 * read from RoomInfoManager each time it is needed rather than kept in fields, so each refresh
 * uses the manager's current room. A LiveInfoHandler runs queued work on the view: the five-second
 * auto-hide, drawing the share QR, drawing the tip QR and hiding tips. showInfo opens the panel,
 * toggleInfo either keeps it up or animates it out, and the share and close-QR clicks swap between
 * the info and QR layouts through applyQRState. The showQR and qrPending flags carry that state
 * between these calls.
 */
package com.evmeto.tv.android.view.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dotlibrary.PointManager;
import com.evmeto.tv.android.R;
import com.evmeto.tv.android.api.DyAdApi;
import com.evmeto.tv.android.bean.RoomInfoBean;
import com.evmeto.tv.android.bean.RoomRtmpInfo;
import com.evmeto.tv.android.config.ConfigManager;
import com.evmeto.tv.android.manager.LoginManager;
import com.evmeto.tv.android.manager.RoomInfoManager;
import com.evmeto.tv.android.utils.ImageUtils;
import com.evmeto.xl.douyutv.utils.QrCodeUtils;
import com.evmeto.tv.android.utils.ResponseUtils;
import com.evmeto.tv.android.utils.SettingsStore;
import com.evmeto.tv.android.view.AlwaysMarqueeTextView;
import com.evmeto.tv.android.view.LoginDialog;
import com.evmeto.tv.android.view.listener.ViewVisibleListener;
import com.evmeto.tv.tvframe.event.BaseEvent;
import com.evmeto.tv.tvframe.log.Logger;
import com.makeramen.roundedimageview.RoundedImageView;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;

/**
 * 悬浮浮层视图
 */
public class LiveInfoView extends RelativeLayout {

    private Context context;
    private RelativeLayout rootLayout;//根部局(控制互动提示的背景蒙板显示)
    private RoundedImageView avatarView;
    private ImageView qrView;//二维码显示区域
    /** 大屏互动提示二维码区域 */
    private ImageView dpadTipView;
    /** 手机互动提示二维码区域 */
    private ImageView tipView;
    /** 提示二维码布局 */
    private LinearLayout tipLayout;
    private AlwaysMarqueeTextView titleView;
    private TextView authorView;
    private TextView resolutionView;
    private TextView hotView;
    private TextView roomNumView;

    private RelativeLayout closeQrLayout;

    private RelativeLayout  followLayout;//关注区域
    private RelativeLayout  shareLayout;//手机互动区域
    private RelativeLayout infoLayout;//主播信息区域
    private LinearLayout qrLayout;//二维码区域

    private TextView followTextView;//关注文本框
    private TextView shareTextView;//手机互动文本框

    /** 二维码说明文字 */
    private TextView qrContentView;

    /** 版本号提示 */
    private TextView versionLimitView;

    /** 创建时间 */
    private long createTime;

    /** 是否显示二维码 */
    private boolean showQR = false;
    /** 关闭大屏二维码后，是否需要重新显示提示信息 */
    private boolean qrPending = false;

    /** 是否已关注 */
    private boolean followed = false;

    private LiveInfoListener liveListener;//直播间参数回调接口
    private ViewVisibleListener visibleListener;//直播间浮层显隐回调接口

    private LoginDialog loginDialog;//登录窗口
    /**
     * Posts to itself and holds this view only through a weak reference, so delayed auto-hide
     * messages do not keep a detached view alive.
     */
    private LiveInfoHandler handler;

    private Animation showAnimation;
    private Animation dismissAnimation;

    /** 自动隐藏延迟时间 */
    private static final int AUTO_HIDE_DELAY_MS = 5000;

    /**
     * Message codes handled by LiveInfoHandler; MSG_AUTO_HIDE is always removed before being
     * re-sent so only one hide is pending at a time.
     */
    private static final int MSG_AUTO_HIDE = 101;
    private static final int MSG_SHOW_QR = 102;
    private static final int MSG_HIDE_TIP = 103;
    /** 更新提示二维码 */
    private static final int MSG_SHOW_TIP_QR = 104;


    public LiveInfoView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public LiveInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        handler = new LiveInfoHandler(this);
        createTime = System.currentTimeMillis();
        LayoutInflater.from(getContext()).inflate(R.layout.live_info_layout, this);
        rootLayout = (RelativeLayout) findViewById(R.id.live_info_layout);
        avatarView = (RoundedImageView) findViewById(R.id.live_img);
        qrView = (ImageView) findViewById(R.id.live_qr);
        dpadTipView = (ImageView) findViewById(R.id.live_tip_dpad);
        tipView = (ImageView) findViewById(R.id.live_tip);
        tipLayout= (LinearLayout) findViewById(R.id.live_tip_ll);
        titleView = (AlwaysMarqueeTextView) findViewById(R.id.live_title);
        authorView = (TextView) findViewById(R.id.live_author);
        resolutionView = (TextView) findViewById(R.id.live_resolution);
        hotView = (TextView) findViewById(R.id.live_hot);
        roomNumView = (TextView) findViewById(R.id.live_num);

        followTextView = (TextView) findViewById(R.id.live_follow_tv);
        followLayout = (RelativeLayout) findViewById(R.id.live_follow);
        shareLayout = (RelativeLayout) findViewById(R.id.live_share);
        shareTextView = (TextView) findViewById(R.id.live_share_tv);

        qrLayout = (LinearLayout) findViewById(R.id.live_qrRv);
        infoLayout = (RelativeLayout) findViewById(R.id.live_infoRv);
        closeQrLayout = (RelativeLayout) findViewById(R.id.live_closeqr);
        qrContentView = (TextView) findViewById(R.id.live_qr_content);
        versionLimitView = (TextView) findViewById(R.id.tip_version_limit_txt2);
         /*     通过 ConfigManager 判断是否显示二维码提示   */
        if (ConfigManager.getInstance(getContext()).isQrTipEnabled()) {
            qrContentView.setVisibility(View.VISIBLE);
            versionLimitView.setVisibility(View.VISIBLE);
        } else {
            qrContentView.setVisibility(View.GONE);
            versionLimitView.setVisibility(View.GONE);
        }

        // qrPending is still false here, so this only shows infoLayout, hides the QR layout and
        // sets the share label; no tip redraw is posted.
        applyQRState(true);
        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.live_info_bottom_show);
        dismissAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.live_info_bottom_dismiss);

        followLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onFollowClicked();
            }
        });
        // Switches to QR mode only when room data exists. The pending auto-hide is removed so the
        // QR stays until closed, and qrPending records whether tips were on screen so closing the
        // QR brings them back.
        shareLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RoomInfoBean bean = RoomInfoManager.getInstance().getRoomInfo();
                if (bean != null) {
                    setVisibility(VISIBLE);
                    handler.removeMessages(MSG_AUTO_HIDE);
                    if (tipView.getVisibility() == View.VISIBLE || dpadTipView.getVisibility() == View.VISIBLE) {
                        // 只有在控制栏显示二维码时，取消掉蒙版显示需要点击确认关闭
                        qrPending = true;
                    }
                    showQR = true;
                    applyQRState(false);
                    // The QR is drawn later by the handler, sized from qrView's width and height
                    // at that moment.
                    Message.obtain(handler, MSG_SHOW_QR).sendToTarget();
                    closeQrLayout.requestFocus();
                    if (visibleListener != null) {
                        visibleListener.onViewShown();
                    }
                }
                // The dot is recorded on every click, even when there is no room data.
                PointManager.getInstance().addDot( "click_room_info_share|page_studio");
            }
        });
        closeQrLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RoomInfoBean bean = RoomInfoManager.getInstance().getRoomInfo();
                if (bean == null)
                	return;
                showQR = false;
                // applyQRState reads qrPending before it is cleared on the next line, so tips and
                // the dim backdrop come back only if they were showing when the QR was opened.
                applyQRState(true);
                qrPending = false;
                shareLayout.requestFocus();
                // Restarts the five-second countdown that the share click cancelled.
                handler.sendEmptyMessageDelayed(MSG_AUTO_HIDE, AUTO_HIDE_DELAY_MS);
            }
        });
    }

    /**
     * 是否显示二维码
     */
    public boolean getShowQR() {
        return showQR;
    }

    /**
     * 关闭二维码时，恢复倒计时，添加显示蒙板标记
     */
    public void resumeAfterQR() {
        // Unlike the close-QR click, this sets qrPending to true before applyQRState, so tips and
        // the dimmed backdrop always come back, whether or not they were shown before the QR.
        if (showQR) {
            RoomInfoBean bean = RoomInfoManager.getInstance().getRoomInfo();
            if (bean == null)
            	return;
            showQR = false;
            qrPending = true;
            applyQRState(true);
            shareLayout.requestFocus();
            handler.sendEmptyMessageDelayed(MSG_AUTO_HIDE, AUTO_HIDE_DELAY_MS);
        }
    }

    /**
     * With showInfo true it shows the info layout and hides the QR layout. When qrPending is also
     * set, it queues a tip-QR redraw, shows the tip views if QR tips are enabled and dims the
     * background. With false it hides the info layout and every tip view and shows the QR layout.
     */
    private void applyQRState(boolean showInfo) {
        if (showInfo) {
            infoLayout.setVisibility(View.VISIBLE);
            if (qrPending) {
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_SHOW_TIP_QR);
                }
                if (ConfigManager.getInstance(getContext()).isQrTipEnabled()) {
                    tipView.setVisibility(VISIBLE);
                    tipLayout.setVisibility(VISIBLE);
                } else {
                    dpadTipView.setVisibility(GONE);
                }
                rootLayout.setBackgroundResource(R.color.alpha_60_black);
            }
            qrLayout.setVisibility(View.GONE);
        } else {
            infoLayout.setVisibility(View.GONE);
            tipView.setVisibility(GONE);
            tipLayout.setVisibility(GONE);
            dpadTipView.setVisibility(GONE);
            qrLayout.setVisibility(View.VISIBLE);
        }
        if (ConfigManager.getInstance(getContext()).isQrTipEnabled()) {
            shareTextView.setText("手机互动");
        } else {
            shareTextView.setText("手机互动");
        }
    }

    /**
     * Queues a tip-QR redraw with no delay; the handler draws it only when QR tips are enabled.
     */
    public void scheduleTipQrUpdate() {
        if (handler != null) {
            handler.sendEmptyMessage(MSG_SHOW_TIP_QR);
        }
    }

    /**
     * Posts the same immediate MSG_SHOW_TIP_QR as scheduleTipQrUpdate.
     */
    public void scheduleTipQrUpdateNow() {
        if (handler != null) {
            handler.sendEmptyMessage(MSG_SHOW_TIP_QR);
        }
    }

    public void hideTips() {
        tipView.setVisibility(GONE);
        tipLayout.setVisibility(GONE);
        dpadTipView.setVisibility(GONE);
    }

    /**
     * An empty online value shows as 热度：0; anything else goes through ResponseUtils.formatCount.
     */
    public void updateHot() {
        RoomInfoBean bean = RoomInfoManager.getInstance().getRoomInfo();
        if (bean != null && hotView != null) {
            hotView.setText("热度："
                + (TextUtils.isEmpty(bean.getOnline()) ? "0" : ResponseUtils.formatCount(bean.getOnline())));
        }
    }

    /**
     * When followed, the count includes the user: fans "99" shows 已关注 100, and empty fans shows 1.
     * Integer.valueOf throws NumberFormatException if fans is not a plain integer.
     */
    public void updateFollowText() {
        RoomInfoBean bean = RoomInfoManager.getInstance().getRoomInfo();
        if (bean != null && followTextView != null) {
            if (followed) {
                followTextView.setText("已关注"
                    + "  "
                    + (TextUtils.isEmpty(bean.getFans()) ? "1" : ResponseUtils.formatCount((Integer
                    .valueOf(bean.getFans()) + 1)
                    + "")));
            } else {
                followTextView.setText("+ 关注"
                    + "  "
                    + (TextUtils.isEmpty(bean.getFans()) ? "0" : ResponseUtils.formatCount(bean.getFans())));
            }
        }
    }

    /**
     * The panel is filled only when both room and rtmp info exist and it is not already visible.
     * visibleListener.onViewShown is still called in every case, including when nothing changes.
     */
    public void showInfo(boolean isFollowed, boolean showTip) {
        RoomInfoBean bean = RoomInfoManager.getInstance().getRoomInfo();
        RoomRtmpInfo roomRtmp = RoomInfoManager.getInstance().getRtmpInfo();
        if (bean != null && roomRtmp != null && !isInfoVisible()) {
            // A pending hide is removed first; only the showTip branch schedules a new one, so
            // without tips the panel stays up until toggled.
            handler.removeMessages(MSG_AUTO_HIDE);
            setVisibility(VISIBLE);
            infoLayout.startAnimation(showAnimation);

            setFollowState(isFollowed);
            boolean hasBitRate = roomRtmp.hasBitRate();
            // Levels 1110 and 1111 show their lower label only when the rtmp info has a bit rate
            // and fall back to 超清 otherwise. 1112 always shows 超清, and any other level leaves the
            // previous text.
            switch (SettingsStore.getInstance(context).getStreamLevel()){
                case 1110:
                    if (hasBitRate)
                        resolutionView.setText("标清");
                    else
                        resolutionView.setText("超清");
                    break;
                case 1111:
                    if (hasBitRate)
                        resolutionView.setText("高清");
                    else
                        resolutionView.setText("超清");
                    break;
                case 1112:
                    resolutionView.setText("超清");
                    break;
            }
            titleView.setText(bean.getRoomName());
            authorView.setText(bean.getNickname());
            ImageUtils.loadImage(context, bean.getOwnerAvatar(), R.drawable.ic_live_userdefault, avatarView);
            hotView.setText("热度："
                + (TextUtils.isEmpty(bean.getOnline()) ? "0" : ResponseUtils.formatCount(bean.getOnline())));
            roomNumView.setText("房号：" + bean.getRoomId());
            infoLayout.setVisibility(View.VISIBLE);
            qrLayout.setVisibility(View.GONE);
            // The tip branch mirrors applyQRState's qrPending path and also starts the five-second
            // auto-hide.
            if (showTip) {
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_SHOW_TIP_QR);
                }
                if (ConfigManager.getInstance(getContext()).isQrTipEnabled()) {
                    tipView.setVisibility(VISIBLE);
                    tipLayout.setVisibility(VISIBLE);
                } else {
                    dpadTipView.setVisibility(GONE);
                }
                rootLayout.setBackgroundResource(R.color.alpha_60_black);
                handler.sendEmptyMessageDelayed(MSG_AUTO_HIDE, AUTO_HIDE_DELAY_MS);
            } else {
                rootLayout.setBackgroundResource(R.color.transparent);
                tipView.setVisibility(GONE);
                tipLayout.setVisibility(GONE);
                dpadTipView.setVisibility(GONE);
            }
            followLayout.requestFocus();
        }
        if (visibleListener != null) {
            visibleListener.onViewShown();
        }
    }

    /**
     * Does nothing unless the panel is visible. showTip true keeps it up and restarts the
     * countdown. If the QR is open, the tips are hidden and qrPending is set so closing the QR
     * restores them. showTip false starts the exit animation.
     */
    public void toggleInfo(boolean showTip) {
        if (isInfoVisible()) {
            handler.removeMessages(MSG_AUTO_HIDE);
            if (showTip) {
                if (showQR) {
                    tipView.setVisibility(GONE);
                    tipLayout.setVisibility(GONE);
                    dpadTipView.setVisibility(GONE);
                    qrPending = true;
                } else {
                    rootLayout.setBackgroundResource(R.color.alpha_60_black);
                    if (handler != null) {
                        handler.sendEmptyMessage(MSG_SHOW_TIP_QR);
                    }
                    if (ConfigManager.getInstance(getContext()).isQrTipEnabled()) {
                        tipView.setVisibility(VISIBLE);
                        tipLayout.setVisibility(VISIBLE);
                    } else {
                        dpadTipView.setVisibility(GONE);
                    }

                }
                handler.sendEmptyMessageDelayed(MSG_AUTO_HIDE, AUTO_HIDE_DELAY_MS);
            } else {
                if (ConfigManager.getInstance(getContext()).isQrTipEnabled()) {
                    tipView.setVisibility(VISIBLE);
                    tipLayout.setVisibility(VISIBLE);
                } else {
                    dpadTipView.setVisibility(GONE);
                }
                qrLayout.setVisibility(View.GONE);
                rootLayout.setBackgroundResource(R.color.transparent);
                // Cleared here so getShowQR reports false after an auto-hide or dismissal.
                showQR = false;
                // The listener is replaced on the shared animation each time. The view becomes
                // GONE only when the animation ends, so isInfoVisible stays true while it plays.
                dismissAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation anim) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation anim) {
                    }

                    @Override
                    public void onAnimationEnd(Animation anim) {
                        setVisibility(GONE);
                    }
                });
                infoLayout.startAnimation(dismissAnimation);
            }
            // Called in both branches, including when showTip keeps the panel up.
            if (visibleListener != null) {
                visibleListener.onViewHidden();
            }
        }
    }

    /**
     * 显示浮层并计划隐藏
     */
    public void showAndScheduleHide() {
        // Removing before sending keeps a single pending hide, so each call pushes the hide to
        // five seconds after the latest call.
        setVisibility(VISIBLE);
        handler.removeMessages(MSG_AUTO_HIDE);
        handler.sendEmptyMessageDelayed(MSG_AUTO_HIDE, AUTO_HIDE_DELAY_MS);
        if (visibleListener != null) {
            visibleListener.onViewShown();
        }
    }

    public boolean isInfoShowing() {
        return isInfoVisible();
    }

    /** A direction key while the panel shows keeps it up for its full time again. */
    public void onDirectionKey() {
        showAndScheduleHide();
    }

    /**
     * Acts only while the QR is showing, through resumeAfterQR, which also restores the tips.
     */
    public void hideQR() {
        resumeAfterQR();
    }

    public boolean isDialogShowing() {
        return isLoginDialogShowing();
    }

    public boolean isInfoVisible() {
        return getVisibility() == VISIBLE;
    }



    /**
     * A message that arrives after the view has been collected is dropped, because viewRef returns
     * null.
     */
    private static class LiveInfoHandler extends Handler {
        private WeakReference<LiveInfoView> viewRef;

        public LiveInfoHandler(LiveInfoView view) {
            viewRef = new WeakReference<LiveInfoView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LiveInfoView view = viewRef.get();
            if (view != null) {
                switch (msg.what) {
                case MSG_AUTO_HIDE:
                    view.toggleInfo(false);
                    break;
                case MSG_SHOW_QR:
                    view.drawRoomQr();
                    break;
                case MSG_HIDE_TIP:
                    view.hideTips();
                    break;
                // The enabled check is repeated here because the senders post this message whether
                // or not QR tips are on.
                case MSG_SHOW_TIP_QR:
                    if (ConfigManager.getInstance(view.getContext()).isQrTipEnabled()) {
                        view.drawTipQr();
                    }
                    break;
                default:
                }
            }
        }

    }

    /**
     * 绘制二维码
     */
    private void drawRoomQr() {
        RoomInfoBean bean = RoomInfoManager.getInstance().getRoomInfo();
        if (bean != null) {
            String url = buildRoomUrl(bean);
            Bitmap logoImage =
                BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.icon_douyu);
            Bitmap qrBitmap =
                QrCodeUtils.createQrCode(url, qrView.getWidth(), qrView.getHeight(), logoImage);
            qrView.setImageBitmap(qrBitmap);
        }
    }

    /**
     * Same as drawRoomQr but targets the smaller tipView and uses its size.
     */
    private void drawTipQr() {
        RoomInfoBean bean = RoomInfoManager.getInstance().getRoomInfo();
        if (bean != null) {
            String url = buildRoomUrl(bean);
            Bitmap logoImage =
                BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.icon_douyu);
            Bitmap qrBitmap =
                QrCodeUtils.createQrCode(url, tipView.getWidth(), tipView.getHeight(), logoImage);
            tipView.setImageBitmap(qrBitmap);
        }
    }

    /**
     * Joins the API's room base URL with the room id; a null bean gives an empty string.
     */
    private String buildRoomPathUrl(RoomInfoBean roomBean) {
        if (roomBean != null) {
            return DyAdApi.getInstance().getRoomBaseUrl() + roomBean.getRoomId();
        }
        return "";
    }

    /**
     * Asks DyAdApi for the share URL, which also depends on whether the room is vertical, and logs
     * it; a null bean gives an empty string.
     */
    private String buildRoomUrl(RoomInfoBean roomBean) {
        String rs = "";
        if (roomBean != null) {
            rs = DyAdApi.getInstance().getRoomShareUrl(getContext(), roomBean.getRoomId(), roomBean.getIsVertical());
            Logger.debug("LiveInfoView", "room_url: " + rs);
        }
        return rs;
    }

    /**
     * Shows the fan count exactly as stored in both states. setFollowStateOptimistic instead adds
     * one when followed: with fans "99" this shows 99 and the optimistic form shows 100.
     */
    public void setFollowState(boolean isFollowed) {
        followed = isFollowed;
        RoomInfoBean bean = RoomInfoManager.getInstance().getRoomInfo();
        if (bean != null) {
            if (isFollowed) {
                Logger.info("LiveInfoView", "Fans is " + bean.getFans());
                followTextView.setText("已关注"
                    + "  "
                    + (TextUtils.isEmpty(bean.getFans()) ? "0" : ResponseUtils.formatCount(bean.getFans())));
            } else {
                followTextView.setText("+ 关注"
                    + "  "
                    + (TextUtils.isEmpty(bean.getFans()) ? "0" : ResponseUtils.formatCount(bean.getFans())));
            }
        }
    }

    /**
     * 乐观更新关注状态与文案
     */
    public void setFollowStateOptimistic(boolean isFollowed) {
        followed = isFollowed;
        RoomInfoBean bean = RoomInfoManager.getInstance().getRoomInfo();
        if (bean != null) {
            if (isFollowed) {
                // Counts this follow before the server reflects it. As in updateFollowText, a fans
                // value that is not numeric makes Integer.valueOf throw.
                followTextView.setText("已关注"
                    + "  "
                    + (TextUtils.isEmpty(bean.getFans()) ? "1" : ResponseUtils.formatCount((Integer
                    .valueOf(bean.getFans()) + 1)
                    + "")));
            } else {
                followTextView.setText("+ 关注"
                    + "  "
                    + (TextUtils.isEmpty(bean.getFans()) ? "0" : ResponseUtils.formatCount(bean.getFans())));
            }
        }
    }

    /**
     * When logged in, the listener gets the state from before the click and then followed is
     * flipped; the label is not changed here. When logged out, the panel is kept up and its
     * countdown stopped while a new login dialog is shown.
     */
    private void onFollowClicked() {
        if (LoginManager.getInstance().isLoggedIn()) {
            Logger.info("LiveInfoView", "follow status is " + followed);
            if (liveListener != null) {
                liveListener.onFollowChanged(followed);
            }
            followed = !followed ? true : false;
        } else {
            setVisibility(VISIBLE);
            handler.removeMessages(MSG_AUTO_HIDE);
            loginDialog = new LoginDialog(context);
            loginDialog.show();
            loginDialog.setLoginListener(new LoginDialog.LoginDialogListener() {
                @Override
                public void onSuccess() {
                    Logger.info("Arrow","Call back success!");
                    EventBus.getDefault().post(new BaseEvent(4097));
                    // Dismissing triggers the dismiss listener below, which restarts the
                    // countdown.
                    loginDialog.dismiss();
                }
            });
            loginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Any dismissal, whether or not login succeeded, schedules the five-second
                    // auto-hide again.
                    handler.sendEmptyMessageDelayed(MSG_AUTO_HIDE, AUTO_HIDE_DELAY_MS);
                }
            });
            if (liveListener != null) {
                liveListener.onLoginRequested();
            }
        }
    }

    public boolean isLoginDialogShowing() {
        return loginDialog != null && loginDialog.isShowing();
    }

    public void setOnLiveViewListener(LiveInfoListener liveListen) {
        this.liveListener = liveListen;
    }

    /**
     * 设置显隐接口监听
     */
    public void setOnViewVisibleListener(ViewVisibleListener visibleListener) {
        this.visibleListener = visibleListener;
    }

    /**
     * Implemented by the host. onFollowChanged receives the followed value from before the toggle
     * in onFollowClicked.
     */
    public interface LiveInfoListener {
        /**
         * 关注改变
         * 
         * @param followed 是否已经关注
         */
        void onFollowChanged(boolean followed);

        /**
         * 请求登录
         */
        void onLoginRequested();

    }


}
