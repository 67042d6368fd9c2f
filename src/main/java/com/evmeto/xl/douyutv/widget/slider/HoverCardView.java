/*
 * A banner slider card that inflates its layout, shows a bold title stripped of HTML, and takes
 * its bounds and background from resources. bind accepts a BannerBean or a SlideBean and writes
 * the title; null and other objects are ignored. setActive clears the selected state at once and
 * applies the requested state 800 ms later, so quick successive calls settle on the last one.
 */
package com.evmeto.xl.douyutv.widget.slider;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmeto.xl.douyutv.R;

import com.evmeto.xl.douyutv.bean.BannerBean;
import com.evmeto.xl.douyutv.bean.SlideBean;
import com.evmeto.xl.douyutv.utils.HtmlUtils;

/**
 * Banner 轮播 卡片
 */

public class HoverCardView extends AbstractSliderView {


    private TextView titleView;
    private int boundsLeft;
    private int boundsTop;
    private int boundsRight;
    private int boundsBottom;

    /**
     * Holds the state that selectRunnable applies; only the value from the most recent setActive
     * call is used.
     */
    private boolean pendingSelected = false;
    private final Runnable selectRunnable = new Runnable() {
        @Override
        public void run() {
            setSelected(pendingSelected);
        }
    };

    public void setIcon(Drawable icon) {

    }

    public void setCate(String cate) {

    }

    public void setContainerVisible(boolean visible) {

    }

    public HoverCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HoverCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @Override
    public boolean hasOverlappingRendering() {
        return true;
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attach set to true, so the returned view is this card and the title lookup
        // searches it.
        View view = inflater.inflate(2131493081, this, true);
        titleView = view.findViewById(R.id.title);
        TextPaint paint = titleView.getPaint();
        // Fake bold draws the title heavier without needing a bold typeface.
        paint.setFakeBoldText(true);
        // The four sizes must be read before initBounds, which copies them into the bounds object
        // from getBounds().
        boundsLeft = context.getResources().getDimensionPixelSize(2131099799);
        boundsTop = context.getResources().getDimensionPixelSize(2131099801);
        boundsRight = context.getResources().getDimensionPixelSize(2131099800);
        boundsBottom = context.getResources().getDimensionPixelSize(2131099797);
        initBounds(context);
        Drawable drawable = context.getResources().getDrawable(2131165285);
        setBackground(drawable);
        setClipChildren(true);
        setClipToPadding(true);
        setFocusable(false);
    }

    @Override
    public void setInnerVisible(boolean visible) {
        setContainerVisible(visible);
    }

    @Override
    public void bind(Object item) {
        // A null item leaves the current title untouched.
        if (null == item) {
            return;
        }
        if (item instanceof BannerBean) {
            BannerBean bean = (BannerBean) item;
            setTitle(bean.getTitle());
            setCate(bean.getNickname());
        } else if (item instanceof SlideBean) {
            SlideBean bean = (SlideBean) item;
            setTitle(bean.getTitle());
            SlideBean.RoomBean room = bean.getRoom();
            // A SlideBean without a room still gets its title.
            if (null != room) {
                setCate(room.getNickname());
            }
        }
    }

    public void setTitle(String title) {
        if (null != titleView) {
            titleView.setText(HtmlUtils.stripHtml(title));
        }
    }


    @Override
    public void setActive(boolean selected) {
        // Example: setActive(true) and then setActive(false) 300 ms later leave the card
        // unselected throughout; 800 ms after the second call, setSelected(false) runs and the
        // true request is never applied.
        setSelected(false);
        pendingSelected = selected;
        removeCallbacks(selectRunnable);
        postDelayed(selectRunnable, 800);
    }

    public void setVisible(boolean visible) {
        // GONE also removes the card from layout, unlike INVISIBLE.
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void initBounds(Context context) {
        getBounds().set(boundsLeft, boundsTop, boundsRight, boundsBottom);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
