/*
 * Draws a pill-shaped hint box with a border and one line of centered text, styled from XML
 * attributes, and fades it in and out. The view starts GONE. show runs an 800 ms fade-in that
 * makes the view visible, waits displayDuration, then runs a 1000 ms fade-out that sets it GONE. A
 * VisibleListener hears the end of each fade, and showCount limits how many times show may start.
 */
package com.evmeto.tv.android.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.evmeto.tv.android.R;

/**
 * 轻提示view
 */
public class Notification extends View {

    private static final String TAG = Notification.class.getSimpleName();

    //显示时间
    private int displayDuration;

    //边框颜色
    private int bgColor;

    //边框宽度
    private int borderWidth;

    //提示色
    private int innerColor;

    //文字
    private String text;
    //文字大小
    private int textSize;
    //文字颜色
    private int textColor;

    //显示次数
    private long showCount;

    private AlphaAnimation fadeInAnimation;
    private AlphaAnimation fadeOutAnimation;

    /**
     * One Paint is shared by both fills and the text, so onDraw sets its colour and style before
     * each part.
     */
    private Paint paint;
    private VisibleListener visibleListener;
    private int viewWidth, viewHeight;
    /**
     * Every shape in onDraw reuses these two after a reset instead of creating new ones.
     */
    private RectF rectF;
    private Path path;

    public Notification(Context context) {
        this(context, null);
    }

    public Notification(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Notification(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Size defaults are raw pixels: 12 for text and 6 for the border. displayDuration
        // defaults to 3000 ms and showCount to 1.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.Notification, 0, 0);
        try {
            text = typedArray.getString(R.styleable.Notification_notifyText);
            textSize = typedArray.getDimensionPixelSize(R.styleable.Notification_notifyTextSize, 12);
            textColor = typedArray.getColor(R.styleable.Notification_notifyTextColor, getResources().getColor(R.color.white));
            bgColor = typedArray.getColor(R.styleable.Notification_notifyBgColor, getResources().getColor(R.color.white));
            borderWidth = typedArray.getDimensionPixelSize(R.styleable.Notification_notifyBorderWidth, 6);
            innerColor = typedArray.getColor(R.styleable.Notification_notifyInnerColor, getResources().getColor(R.color.suspend_bg));
            displayDuration = typedArray.getInteger(R.styleable.Notification_notifyDuration, 3000);
            showCount = typedArray.getInteger(R.styleable.Notification_notifyShowCount, 1);
        } finally {
            typedArray.recycle();
        }

        initPaintAndAnimations();
    }

    private void initPaintAndAnimations() {
        //抗锯齿
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setAlpha(255);

        path = new Path();
        rectF = new RectF();

        setFocusable(false);
        setVisibility(GONE);

        fadeInAnimation = new AlphaAnimation(0, 1);
        fadeInAnimation.setDuration(800);
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The view becomes VISIBLE when the fade-in starts, since it is GONE until then.
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (visibleListener != null) {
                    visibleListener.onShown();
                }
                // The fade-out is posted to the view's queue displayDuration ms after the fade-in
                // ends, for example 3000 ms with the default.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fadeOut();
                    }
                }, displayDuration);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        fadeOutAnimation = new AlphaAnimation(1, 0);
        fadeOutAnimation.setDuration(1000);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);
                if (visibleListener != null) {
                    visibleListener.onHidden();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    public void setVisibleListener(VisibleListener visibleListener) {
        this.visibleListener = visibleListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Stored for onDraw, which places every shape from these sizes.
        viewWidth = w;
        viewHeight = h;
        postInvalidate();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Moves the origin to the center. All coordinates below use integer halves, so an odd size
        // drops half a pixel. For a 400 × 100 view the left arc's box is −200 to −100, the middle
        // rectangle −150 to 150, and the right arc's box 100 to 200.
        canvas.translate(viewWidth / 2, viewHeight / 2);

        //画外部圆角框
        paint.setColor(bgColor);
        paint.setStyle(Paint.Style.FILL);
        //左半圆
        path.reset();
        rectF.set(-viewWidth / 2, -viewHeight / 2, -viewWidth / 2 + viewHeight, viewHeight / 2);
        // Starting at 90° and sweeping 180° traces the bottom, left and top of the circle, which
        // gives the left cap; the right cap below starts at 270° to trace the other half.
        path.addArc(rectF, 90, 180);
        path.close();
        canvas.drawPath(path, paint);
        //右半圆
        path.reset();
        rectF.set(viewWidth / 2 - viewHeight, -viewHeight / 2, viewWidth / 2, viewHeight / 2);
        path.addArc(rectF, 270, 180);
        path.close();
        canvas.drawPath(path, paint);
        path.reset();
        //中间矩形
        path.moveTo(-viewWidth / 2 + viewHeight / 2, -viewHeight / 2);
        path.lineTo(-viewWidth / 2 + viewHeight / 2, viewHeight / 2);
        path.lineTo(viewWidth / 2 - viewHeight / 2, viewHeight / 2);
        path.lineTo(viewWidth / 2 - viewHeight / 2, -viewHeight / 2);
        path.close();
        canvas.drawPath(path, paint);

        //画内部圆角框
        paint.setColor(innerColor);
        paint.setStyle(Paint.Style.FILL);
        //左半圆
        path.reset();
        // The inner pill repeats the outer one, inset by borderWidth on every side: with a 6 px
        // border on a 400 × 100 view, the left cap's box is −194 to −106 by −44 to 44.
        rectF.set(-viewWidth / 2 + borderWidth, -viewHeight / 2 + borderWidth, -viewWidth / 2 + viewHeight - borderWidth, viewHeight / 2 - borderWidth);
        path.addArc(rectF, 90, 180);
        path.close();
        canvas.drawPath(path, paint);
        //右半圆
        path.reset();
        rectF.set(viewWidth / 2 - viewHeight + borderWidth, -viewHeight / 2 + borderWidth, viewWidth / 2 - borderWidth, viewHeight / 2 - borderWidth);
        path.addArc(rectF, 270, 180);
        path.close();
        canvas.drawPath(path, paint);
        path.reset();
        //矩形
        rectF.set(-viewWidth / 2 + viewHeight / 2, -viewHeight / 2 + borderWidth, viewWidth / 2 - viewHeight / 2, viewHeight / 2 - borderWidth);
        path.moveTo(rectF.left, rectF.top);
        path.lineTo(rectF.left, rectF.bottom);
        path.lineTo(rectF.right, rectF.bottom);
        path.lineTo(rectF.right, rectF.top);
        path.close();
        canvas.drawPath(path, paint);

        //写字
        paint.setColor(textColor);
        paint.setFakeBoldText(false);
        paint.setUnderlineText(false);
        paint.setStrikeThruText(false);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        if (text != null) {
            // The baseline sits 0.35 × textSize below the center to bring the glyphs near the
            // vertical middle: 4.2 px for 12 px text.
            canvas.drawText(text, 0, textSize * 0.35f, paint);
        }
    }

    /**
     * Starts only while showCount is at most 1 and raises it each time. With the default 1, the
     * first call shows and every later call is ignored; a showCount of 0 from XML allows two
     * shows.
     */
    public void show() {
        if (showCount <= 1) {
            if (fadeInAnimation != null) {
                // Clearing any running fade first lets a new show replace a fade-out in progress.
                clearAnimation();
                setAnimation(fadeInAnimation);
                fadeInAnimation.start();
                showCount++;
            }

        }
    }

    private void fadeOut() {
        if (fadeOutAnimation != null) {
            clearAnimation();
            setAnimation(fadeOutAnimation);
            fadeOutAnimation.start();
        }
    }

    /**
     * onShown fires when the fade-in ends, and onHidden when the fade-out ends and the view is
     * GONE.
     */
    public interface VisibleListener {
        /**
         * 显示监听
         */
        void onShown();

        /**
         * 隐藏监听
         */
        void onHidden();
    }
}
