/*
 * Shows a notification pill that fades in, stays for a set delay, then fades out, drawing its own
 * rounded background behind the inflated content text. Colours, shadow width, delay and the
 * allowed show count come from theme attributes with resource or numeric defaults. show() starts
 * an 800 ms fade-in; when it ends the listener's onShown runs and fadeOut is posted after
 * hideDelay, and the 300 ms fade-out ends with the view invisible and onHidden called. The view is
 * never focusable, and onSizeChanged stores the size that onDraw uses.
 */
package com.evmeto.xl.douyutv.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.ShadowOverlayContainer;

import com.evmeto.xl.douyutv.R;

import app.leanback.extension.resources.ThemeAttributes;

/**
 * 广播组件
 */
public class TipsCardView extends ShadowOverlayContainer {

    /**
     * 请保证含有该ID的元素中包含填充信息的字段
     */
    private TextView contentText;

    /**
     * 隐藏延迟
     */
    private int hideDelay;

    /**
     * 显示状态监听器
     */
    private Listener listener;

    /**
     * 已显示次数,大于1后不再显示
     */
    private long showCount;

    /**
     * Fill colour of the inner pill, drawn inset by shadowRadius inside the shadow shape.
     */
    private int strokeColor;
    /**
     * Fill colour of the full-size outer pill, seen as a ring of width shadowRadius around the
     * inner pill.
     */
    private int shadowColor;
    /**
     * Inset in pixels between the outer shadow shape and the inner stroke shape on every side.
     */
    private int shadowRadius;

    /**
     * 动画组件
     */
    private AlphaAnimation showAnimation;
    /**
     * Fades from opaque to transparent in 300 ms and ends by making the view invisible.
     */
    private AlphaAnimation hideAnimation;

    /**
     * Paint, path and rect are created once and reused on every onDraw call instead of being
     * allocated while drawing.
     */
    private Paint paint;
    private Path path;
    private RectF rect;

    /**
     * 宽
     */
    private int width;
    /**
     * 高
     */
    private int height;

    public TipsCardView(@NonNull Context context) {
        this(context, null);
    }

    public TipsCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipsCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext())
                .inflate(R.layout.view_tips_card, this, true);
        contentText = findViewById(R.id.content);

        // Attributes are read through the theme so styled values apply; the finally block recycles
        // the array even if a read throws.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, ThemeAttributes.Notification, 0, 0);
        try {
            shadowColor = array.getColor(R.styleable.TipsNotification_noticeShadowColor, getResources().getColor(R.color.tips_shadow_color));
            shadowRadius = array.getDimensionPixelSize(R.styleable.TipsNotification_noticeShadowRadius, getResources().getDimensionPixelSize(R.dimen.tips_shadow_radius));

            strokeColor = array.getColor(R.styleable.TipsNotification_noticeBorderColor, getResources().getColor(R.color.tips_stroke_color));

            // Milliseconds between the end of the fade-in and the start of the fade-out, 5000 by
            // default.
            hideDelay = array.getInteger(R.styleable.TipsNotification_noticeDelay, 5000);
            showCount = array.getInteger(R.styleable.TipsNotification_noticeCount, 1);

        } finally {
            array.recycle();
        }

        prepareParentForShadow(this);
        useDynamicShadow();
        // Children may draw outside their own bounds.
        setClipChildren(false);

        setFocusable(false);
        setFocusableInTouchMode(false);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setAlpha(255);

        path = new Path();
        rect = new RectF();

        setFocusable(false);
        // Starts invisible; the show animation's start callback makes it visible.
        setVisibility(INVISIBLE);
        showAnimation = new AlphaAnimation(0.f, 1.0f);
        showAnimation.setDuration(800);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                useDynamicShadow();
                // Visibility is set when the fade begins, so the fade from transparent is what the
                // user sees.
                setShadowFocusLevel(0.2f);
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (listener != null)
                    listener.onShown();

                // Each completed fade-in schedules its own fade-out after hideDelay, so callers
                // never need to hide the card.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fadeOut();
                    }
                }, hideDelay);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        hideAnimation = new AlphaAnimation(1.f, 0.f);
        hideAnimation.setDuration(300);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // INVISIBLE rather than GONE keeps the space the card takes in layout.
                setVisibility(INVISIBLE);
                if (listener != null)
                    listener.onHidden();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void fadeOut() {
        if (hideAnimation != null) {
            // Clears any running animation before the fade-out is attached, so the two fades never
            // run together.
            clearAnimation();
            setAnimation(hideAnimation);
            hideAnimation.start();
        }
    }

    public void show() {
        // With the default count of 1, the first call passes and raises it to 2, so every later
        // call returns early; an attribute value of 0 allows two shows.
        if (showCount > 1) {
            return;
        }
        if (showAnimation != null) {
            clearAnimation();
            setAnimation(showAnimation);
            showAnimation.start();
            showCount++;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any running fade when the view leaves the window.
        clearAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Moves the origin to the view centre; e.g. at 200×60 the left cap's rect spans x
        // −100..−40 and y −30..30, a 60 px square, and the right cap's spans x 40..100.
        canvas.translate(width / 2, height / 2);

        // 画阴影背景
        paint.setColor(shadowColor);
        paint.setStyle(Paint.Style.FILL);

        path.reset();
        // Left half circle: the sweep starts at 90° (bottom) and runs 180° through the left side
        // to the top.
        rect.set(-width / 2, -height / 2, -width / 2 + height, height / 2);
        path.addArc(rect, 90, 180);
        path.close();
        canvas.drawPath(path, paint);

        path.reset();
        // Right half circle: starts at 270° (top) and sweeps through 0° to the bottom.
        rect.set(width / 2 - height, -height / 2, width / 2, height / 2);
        path.addArc(rect, 270, 180);
        path.close();
        canvas.drawPath(path, paint);

        path.reset();
        // The rectangle between the two circle centres joins both caps into one pill; at 200×60 it
        // spans x −70..70.
        path.moveTo(-width / 2 + height / 2, -height / 2);
        path.lineTo(-width / 2 + height / 2, height / 2);
        path.lineTo(width / 2 - height / 2, height / 2);
        path.lineTo(width / 2 - height / 2, -height / 2);
        path.close();
        canvas.drawPath(path, paint);

        /**
         * 画描边
         */
        paint.setColor(strokeColor);
        paint.setStyle(Paint.Style.FILL);

        path.reset();
        // The inner pill repeats the three shapes inset by shadowRadius, so the shadow shows as a
        // ring of that width; with radius 4 and height 60 each cap's rect is 52×52.
        rect.set(-width / 2 + shadowRadius, -height / 2 + shadowRadius,
                -width / 2 + height - shadowRadius, height / 2 - shadowRadius);
        path.addArc(rect, 90, 180);
        path.close();
        canvas.drawPath(path, paint);

        path.reset();
        rect.set(width / 2 - height + shadowRadius, -height / 2 + shadowRadius,
                width / 2 - shadowRadius, height / 2 - shadowRadius);
        path.addArc(rect, 270, 180);
        path.close();
        canvas.drawPath(path, paint);

        path.reset();
        // Left and right stay at the circle centres while top and bottom move in by shadowRadius,
        // matching the inset caps.
        rect.set(-width / 2 + height / 2, -height / 2 + shadowRadius,
                width / 2 - height / 2, height / 2 - shadowRadius);
        path.moveTo(rect.left, rect.top);
        path.lineTo(rect.left, rect.bottom);
        path.lineTo(rect.right, rect.bottom);
        path.lineTo(rect.right, rect.top);
        path.close();
        canvas.drawPath(path, paint);

        // Undoes the centring translate so children draw in normal view coordinates.
        canvas.translate(-width / 2, -height / 2);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Stores the size onDraw needs; until the first size change both are 0 and nothing visible
        // is drawn.
        width = w;
        height = h;
        postInvalidate();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * @param content 对应的通知内容
     */
    public void setContent(String content) {
        if (contentText != null) {
            contentText.setText(content);
        }
    }

    /**
     * 显示监听
     *
     * @param listener 监听器
     */
    public void setVisibleListener(Listener listener) {
        // Only one listener is kept; a new call replaces the old one and null turns callbacks off.
        this.listener = listener;
    }



    /**
     * Callbacks fired from the animation listeners when each fade finishes.
     */
    public interface Listener {
        /**
         * 当被显示时
         */
        void onShown();

        /**
         * Called when the fade-out ends, after the view has been made invisible.
         */
        void onHidden();
    }
}
