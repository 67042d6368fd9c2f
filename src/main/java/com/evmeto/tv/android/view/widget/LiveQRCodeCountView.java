/*
 * Slides in a panel with a QR code for the current live room, counts down in whole seconds to 0,
 * and then slides the panel out. showQrCode starts the slide-in only when the given URL differs
 * from the last one. The slide-in's end listener builds the QR bitmap and starts the countdown,
 * and the countdown's finish calls dismiss(true). The animating flag and getAnimation() decide
 * whether a new show or dismiss first cuts the other animation short. Visibility turns GONE only
 * when the slide-out ends or on a dismiss without animation.
 */
package com.evmeto.tv.android.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;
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

import butterknife.BindView;

import com.evmeto.tv.android.R;
import com.evmeto.tv.android.api.DyAdApi;
import com.evmeto.tv.android.bean.RoomInfoBean;
import com.evmeto.tv.android.manager.RoomInfoManager;
import com.evmeto.xl.douyutv.utils.QrCodeUtils;
import com.evmeto.tv.android.view.listener.ViewVisibleListener;
import com.evmeto.tv.tvframe.log.Logger;

import com.evmeto.logupload.BaseHandler;

/**
 * 直播间扫码倒计时弹层
 */
public class LiveQRCodeCountView extends RelativeLayout {

    private static final String TAG = LiveQRCodeCountView.class.getSimpleName();

    private static final int STATE_ONE = 1;
    private static final int STATE_TWO = 2;
    private static final int STATE_THREE = 3;

    private static final int MAX_COUNT = 15;

    @BindView(R.id.ll_qrcode_count_content)
    LinearLayout mLlQrcodeCountContent;
    @BindView(R.id.tv_qrcode_count_tip)
    TextView mTvQrcodeCountTip;
    @BindView(R.id.iv_qrcode_count)
    ImageView mIvQrcodeCount;

    private Animation showAnimation;
    private Animation hideAnimation;
    /**
     * True from the start to the end of either animation. While it is set, showQrCode cuts a
     * running slide-out short before the slide-in, and an animated dismiss cuts a running slide-in
     * short before the slide-out.
     */
    private boolean animating = false;

    /**
     * Last URL passed to showQrCode, used only to skip repeated calls with the same value; the QR
     * content itself is rebuilt from RoomInfoManager in refreshQrCode. dismiss does not reset it,
     * so showing the same URL again after a dismiss does nothing.
     */
    private String roomUrl;
    private ViewVisibleListener visibleListener;
    private CountdownTimer countdownTimer;
    private QrCodeHandler handler;

    public LiveQRCodeCountView(Context context) {
        this(context, null);
    }

    public LiveQRCodeCountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveQRCodeCountView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFocusable(false);

        handler = new QrCodeHandler(this);
        initView(context);
        initState();
        initAnimations();
    }

    private static class QrCodeHandler extends BaseHandler {

        QrCodeHandler(LiveQRCodeCountView view) {
            super(view);
        }

        @Override
        public void disposeMessage(Object view, Message msg) {
            onMessage((LiveQRCodeCountView) view, msg);
        }

        public void onMessage(LiveQRCodeCountView view, Message msg) {
            switch (msg.what) {
                default:
                    return;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops a running slide and the countdown so onFinish cannot call dismiss after the view
        // has left the window.
        clearAnimation();
        if (null != countdownTimer) {
            countdownTimer.cancel();
        }
        super.onDetachedFromWindow();
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.live_qrcode_count, this);
        mLlQrcodeCountContent = (LinearLayout) view.findViewById(R.id.ll_qrcode_count_content);
        mTvQrcodeCountTip = (TextView) view.findViewById(R.id.tv_qrcode_count_tip);
        mIvQrcodeCount = (ImageView) view.findViewById(R.id.iv_qrcode_count);
    }

    private void initState() {
    }

    private void initAnimations() {

        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_right_qrcode_show);//加载动画资源文件
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The code is built only after the slide-in ends, so createQrCode gets the image
                // view's laid-out width and height. The countdown also starts only from here.
                // A slide-in cut short by dismiss may end after the slide-out began: nothing then.
                if (getAnimation() == hideAnimation) {
                    return;
                }
                animating = false;
                refreshQrCode();
                startCountdown();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_right_qrcode_dismiss);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Visibility turns GONE only here, so isShowing stays true for the whole
                // slide-out. A slide-out cut short by showQrCode may end after the slide-in began:
                // nothing then.
                if (getAnimation() == showAnimation) {
                    return;
                }
                animating = false;
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    public void showQrCode(String roomUrl) {
        // TextUtils.equals treats two nulls as equal, so a first call with null does nothing.
        boolean renew = !TextUtils.equals(this.roomUrl, roomUrl);
        if (renew) {
            this.roomUrl = roomUrl;
            Logger.verbose(TAG, "----------------- show -----------------");
            // Setting GONE right away makes isShowing false, so the check below starts the
            // slide-in at once.
            if (animating && getAnimation() == hideAnimation) {
                clearAnimation();
                animating = false;
                setVisibility(GONE);
            }
            // When the panel is already up and still, no new slide-in runs, so the code and
            // countdown are not rebuilt; the listener is still told the view was shown.
            if (!isShowing() && !animating) {
                setVisibility(VISIBLE);
                startAnimation(showAnimation);
            }
            if (null != visibleListener) {
                visibleListener.onViewShown();
            }
        }

    }

    /**
     * release runs first in every case, so the countdown stops even when nothing is visible. With
     * animate true the panel stays VISIBLE until the slide-out ends; with false it goes GONE at
     * once. onViewHidden fires in both cases, before any slide-out finishes.
     */
    public void dismiss(boolean animate) {
        Logger.verbose(TAG, "----------------- dismiss -----------------");
        release();
        if (animate) {
            if (animating && getAnimation() == showAnimation) {
                clearAnimation();
                animating = false;
                release();
            }
            // Nothing slides out when the panel is already hidden or a slide-out is already
            // running.
            if (isShowing() && !animating) {
                startAnimation(hideAnimation);
            }
        } else {
            animating = false;
            setVisibility(GONE);
        }
        if (null != visibleListener) {
            visibleListener.onViewHidden();
        }
    }

    /**
     * Clears every pending message and callback of the handler and cancels the countdown, so an
     * earlier countdown does not reach its dismiss.
     */
    private void release() {
        Logger.verbose(TAG, "----------------- release -----------------");
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
        if (null != countdownTimer) {
            countdownTimer.cancel();
        }
    }

    /**
     * When room info or the image view is missing, the previous image stays. Otherwise the bitmap
     * is sized to the image view's current width and height and gets a mipmap logo.
     */
    private void refreshQrCode() {
        RoomInfoBean roomInfoBean = RoomInfoManager.getInstance().getRoomInfo();
        if (null != roomInfoBean && null != mIvQrcodeCount) {
            String roomUrl = buildRoomUrl(roomInfoBean);
            Bitmap logo = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.icon_douyu);
            Bitmap bitmap = QrCodeUtils.createQrCode(roomUrl, mIvQrcodeCount.getWidth(), mIvQrcodeCount.getHeight(), logo);
            mIvQrcodeCount.setImageBitmap(bitmap);
        }
    }

    private String buildRoomUrl(RoomInfoBean roomInfoBean) {
        String url;
        if (null == roomInfoBean) {
            url = "";
        } else {
            // The URL is built from the room id and the room's vertical flag.
            url = DyAdApi.getInstance().getRoomUrl(getContext(), roomInfoBean.getRoomId(), roomInfoBean.getIsVertical());
            Logger.warn(TAG, "room_url: " + url);
        }
        return url;
    }

    public boolean hasShown() {
        return isShowing();
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void setOnViewVisibleListener(ViewVisibleListener listener) {
        this.visibleListener = listener;
    }

    private void startCountdown() {
        // MAX_COUNT 15 gives 15 × 1000 + 1000 = 16000 ms ticking every 1000 ms, so the constructor
        // puts 16 in the tip before the first tick.
        countdownTimer = new CountdownTimer(MAX_COUNT * 1000 + 1000, 1000);
        countdownTimer.start();
    }

    /**
     * Non-static so it can write the outer view's tip text and call its dismiss.
     */
    private class CountdownTimer extends CountDownTimer {

        CountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            if (null != mTvQrcodeCountTip) {
                mTvQrcodeCountTip.setText(String.valueOf(millisInFuture / 1000));
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (null != mTvQrcodeCountTip) {
                // Integer division truncates, so 15999 ms left shows 15, and the count reaches 1
                // before onFinish writes 0.
                mTvQrcodeCountTip.setText(String.valueOf(millisUntilFinished / 1000));
            }
        }

        @Override
        public void onFinish() {
            if (null != mTvQrcodeCountTip) {
                mTvQrcodeCountTip.setText(String.valueOf(0));
            }
            // The finished count ends in the animated dismiss, which releases the timer and slides
            // the panel out.
            dismiss(true);
        }
    }
}
