/*
 * Shows one line of text inside a horizontal scroller and, when the text is wider than the view,
 * slides it back and forth by itself. It pauses 2 s, moves in small steps every 16 ms to one end,
 * pauses 2 s again, then travels back. All scheduling goes through scheduleScroll, which drops any
 * pending ScrollRunnable before posting, so only one chain runs. Attaching to a window or setting
 * text starts the chain, and detaching stops it.
 */
package com.hpplay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

public class ScrollTextView extends HorizontalScrollView {

    private String tag = getClass().getSimpleName();
    private Context context;
    TextView textView;
    /**
     * A value of -1, or any value not below the offered width, leaves measuring unchanged.
     */
    private int maxWidth = -1;
    private Runnable scrollRunnable = new ScrollRunnable(this);

    /**
     * Removing first keeps at most one ScrollRunnable pending, even when attaching and setText
     * both call startScroll.
     */
    final void scheduleScroll(int delayMillis) {
        removeCallbacks(scrollRunnable);
        postDelayed(scrollRunnable, delayMillis);
    }

    public ScrollTextView(Context context) {
        this(context, null);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public ScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        removeAllViews();
        context = getContext();
        textView = new TextView(context);
        textView.setLines(1);
        textView.setFocusable(false);
        textView.setFocusableInTouchMode(false);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(textView, layoutParams);
        setFocusable(false);
        setFocusableInTouchMode(false);
    }

    public void startScroll() {
        scheduleScroll(2000);
    }

    public void setTextSizeUnit(int unit, float size) {
        textView.setTextSize(unit, size);
    }

    public void stopScroll() {
        removeCallbacks(scrollRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopScroll();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int currentWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Example: an offered width of 800 px with maxWidth 500 is measured as 500 in the same
        // mode, while maxWidth 900 or -1 keeps 800.
        if (maxWidth > 0 && maxWidth < currentWidth) {
            int spec = MeasureSpec.getMode(widthMeasureSpec);
            int newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, spec);
            super.onMeasure(newWidthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setGravity(int gravity) {
        // The cast holds because initView gives the text FrameLayout.LayoutParams.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textView.getLayoutParams();
        layoutParams.gravity = gravity;
        textView.setLayoutParams(layoutParams);
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    int scrollStep = 1;


    /**
     * Speed factor for the return trip; a factor that would give less than one pixel per frame
     * still moves one pixel.
     */
    float reversAnimRadio = 1;

    public void setReversAnimRadio(float reversAnimRadio) {
        this.reversAnimRadio = reversAnimRadio;
    }

    public void setText(String text) {
        textView.setText(text);
        startScroll();
    }

    public void setTextColor(int textColor) {
        textView.setTextColor(textColor);
    }

    public void setTextSize(int textSize) {
        setTextSizeUnit(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    // Moves the text scrollStep pixels each frame; at either end it turns round, going back
    // reversAnimRadio times as fast.
    static class ScrollRunnable implements Runnable {
        private final ScrollTextView view;
        private int direction = 1;

        ScrollRunnable(ScrollTextView view) {
            this.view = view;
        }

        @Override
        public void run() {
            // Example: 500 px of text in a 300 px view gives a range of 200; a range of zero or
            // less means the text fits, and the chain stops until startScroll is called again.
            int range = view.textView.getWidth() - view.getWidth();
            if (range <= 0) {
                return;
            }
            // With scrollStep 1 and reversAnimRadio 2, the forward trip takes 200 frames and the
            // return takes 100; a factor of 0.5 gives 0, which is raised to 1.
            int step = direction > 0 ? view.scrollStep : Math.max(1, (int) (view.scrollStep * view.reversAnimRadio));
            int x = Math.max(0, Math.min(range, view.getScrollX() + direction * step));
            view.scrollTo(x, 0);
            // Reaching an end flips direction and waits 2 s; direction is kept across stopScroll
            // and setText, so a restarted chain continues the way it was last going.
            if (x == 0 || x == range) {
                direction = -direction;
                view.scheduleScroll(2000);
            } else {
                view.postDelayed(this, 16);
            }
        }
    }
}
