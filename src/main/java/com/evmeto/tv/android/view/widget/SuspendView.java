/*
 * A RelativeLayout that inflates one text label, styled from XML attributes or setters, and runs a
 * five-minute tip timer. startTipsTimer and resetTipsTimer post tipsRunnable on a TipHandler. When
 * the delay ends, the runnable sends MSG_SHOW_TIP to that same handler. handleMessage sets
 * tipCanShow to true and tells the VisibleListener, but only if the activity passed to setActivity
 * is the top activity reported by AppManager. endTipsTimer and onDetachedFromWindow cancel both
 * the pending runnable and any queued message.
 */
package com.evmeto.tv.android.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.tv.android.R;
import com.evmeto.xl.douyutv.framework.AppManager;
import com.evmeto.tv.tvframe.log.Logger;

import java.lang.ref.WeakReference;

public class SuspendView extends RelativeLayout {
    private static final String TAG = "SuspendView";
    private static final int MSG_SHOW_TIP = 1;
    @ColorInt
    private int contentColor;
    private String contentText;
    private TextView tabText;

    private Activity activity;
    /** 标记是否可显示提示 */
    private boolean tipCanShow;
    private AlphaAnimation fadeInAnimation, fadeOutAnimation;
    private static final int FADE_DURATION = 500;
    /**
     * 300 * 1000 gives 300,000 ms, which is five minutes, because postDelayed takes milliseconds.
     */
    private static final int TIPS_DELAY = 300 * 1000;

    private VisibleListener visibleListener;
    private TipHandler tipHandler;

    public SuspendView(Context context) {
        this(context, null);
    }

    public SuspendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuspendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The color defaults to white; the array is recycled even if reading throws.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SuspendView);
        try {
            contentText = typedArray.getString(R.styleable.SuspendView_suspendContent);
            contentColor = typedArray.getColor(R.styleable.SuspendView_suspendContentColor,
                    context.getResources().getColor(R.color.white));
        } finally {
            typedArray.recycle();
        }
        // This runs after the attributes are read, because initView copies contentText and
        // contentColor onto the label.
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as the root attaches the layout's children to this view, so tab_text
        // can be found through the returned view.
        View view = LayoutInflater.from(context).inflate(R.layout.view_suspend, this);
        // The handler is bound to the looper of the thread that builds the view, so handleMessage
        // runs on that thread.
        tipHandler = new TipHandler(this);
        setFocusable(false);
        tabText = (TextView) view.findViewById(R.id.tab_text);
        tabText.setText(contentText);
        tabText.setTextColor(contentColor);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * The label exists once the constructor has run, so both setters update it at once.
     */
    public void setContentText(String contentText) {
        this.contentText = contentText;
        tabText.setText(this.contentText);
    }

    public void setContentColor(@ColorInt int color) {
        contentColor = color;
        tabText.setTextColor(contentColor);
    }

    public void setSuspendViewVisibleListener(VisibleListener listener) {
        this.visibleListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        Logger.log(TAG, "onAttachedToWindow");
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        Logger.log(TAG, "onDetachedFromWindow");
        // Both are removed so that a pending runnable, or a message it already sent, cannot set
        // the flag or call the listener after the view leaves the window.
        if (tipHandler != null) {
            tipHandler.removeCallbacks(tipsRunnable);
            tipHandler.removeMessages(MSG_SHOW_TIP);
        }
        clearAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    public boolean isTipCanShow() {
        return tipCanShow;
    }

    public void setTipCanShow(boolean tipCanShow) {
        this.tipCanShow = tipCanShow;
    }

    /**
     * 开始提示倒计时
     */
    public void startTipsTimer() {
        Logger.log(TAG, "startTipsTimer: =========");
        if (tipHandler != null) {
            tipCanShow = false;
            // No earlier runnable is removed here, so a second call before the delay ends queues a
            // second run.
            tipHandler.postDelayed(tipsRunnable, TIPS_DELAY);
        }
    }

    /**
     * 结束（停止）提示倒计时
     */
    public void endTipsTimer() {
        Logger.log(TAG, "endTipsTimer: **********");
        if (tipHandler != null) {
            tipHandler.removeCallbacks(tipsRunnable);
            tipHandler.removeMessages(MSG_SHOW_TIP);
            // Only the flag is cleared; the listener is not told.
            tipCanShow = false;
        }
    }

    /**
     * 重新开启提示倒计时
     */
    public void resetTipsTimer() {
        Logger.log(TAG, "resetTipsTimer: -------");
        // The view is hidden before the countdown restarts. Removing and then reposting the
        // runnable makes the five minutes count again from now.
        setVisibility(GONE);
        if (tipHandler != null) {
            tipHandler.removeCallbacks(tipsRunnable);
            tipHandler.postDelayed(tipsRunnable, TIPS_DELAY);
            tipCanShow = false;
        }
    }

    /**
     * The runnable only sends a message, so the real work is done in TipHandler.handleMessage
     * under MSG_SHOW_TIP.
     */
    private Runnable tipsRunnable = new Runnable() {
        @Override
        public void run() {
            if (tipHandler != null) {
                tipHandler.obtainMessage(MSG_SHOW_TIP).sendToTarget();
            }
        }
    };

    /**
     * 受控于 {@link SuspendView#tipHandler}
     */
    public interface VisibleListener {
        /**
         * The code shown here only ever calls this with true.
         */
        public void onTipCanShow(boolean canShow);
    }

    /**
     * The class is static, so it has no implicit reference to the outer view. It reaches the view
     * through viewRef.
     */
    private static class TipHandler extends Handler {
        WeakReference<SuspendView> viewRef;
        SuspendView view;

        TipHandler(SuspendView view) {
            this.viewRef = new WeakReference<SuspendView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (viewRef != null) {
                // The view is read again from the weak reference for each message. If it has been
                // collected, the case breaks and nothing happens.
                view = viewRef.get();
            }
            switch (msg.what) {
                case MSG_SHOW_TIP:
                    if (view == null) {
                        break;
                    }
                    Logger.log(TAG, "suspendView.isTipCanShow:" + view.isTipCanShow());
                    // This is a reference comparison, so the flag is set only when the exact
                    // Activity given to setActivity is on top.
                    boolean isTop = AppManager.getInstance().getTopActivity() == view.activity;
                    Logger.log(TAG, "isTopActivity:" + isTop);
                    if (view != null && isTop) {
                        view.setTipCanShow(true);
                        if (view.visibleListener != null) {
                            view.visibleListener.onTipCanShow(true);
                        }
                    }
                    break;
            }
        }
    }
}
