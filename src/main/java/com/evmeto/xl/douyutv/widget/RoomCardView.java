/*
 * Renders a focusable room card with a cover, category, hot count, uploader and title, and
 * restyles itself when focus changes. On focus, an overlay becomes opaque, the title appears, the
 * hover view appears unless the card is in live state, and a background drawable replaces the
 * transparent background. The card takes focus itself and blocks its children from taking it.
 * showLiveState switches the card to a live layout for the rest of its life, and onFocusChanged
 * then keeps the hover view hidden.
 */
package com.evmeto.xl.douyutv.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmeto.xl.douyutv.R;
import com.evmeto.xl.douyutv.utils.HtmlUtils;
import com.makeramen.roundedimageview.RoundedImageView;

public class RoomCardView extends FrameLayout {


    /**
     * The constructor sets covers to FIT_XY; this switches the cover to CENTER_INSIDE, which keeps
     * the image's aspect ratio inside the view.
     */
    public void setCoverCenterInside() {
        if (cover != null)
            cover.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    /**
     * Returning false lets the framework apply alpha to the card's content directly instead of
     * through an offscreen buffer.
     */
    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    private RoundedImageView cover;
    private final View focusOverlay;
    private TextView upView;
    private TextView hotView;
    private TextView cateView;
    private TextView titleView;
    private ImageView badgeView;
    private ImageView liveIcon;
    private TextView timeView;
    private View hoverView;
    private View roomBackground;

    public TextView getCate() {
        return cateView;
    }

    public RoundedImageView getCover() {
        return cover;
    }

    public ImageView getIvLoop() {
        return ivLoop;
    }

    public View getLiveRoomBbg() {
        return roomBackground;
    }

    private ImageView ivLoop;

    /**
     * Hides the cover, the texts, the badge and the hover view, and shows the live icon and
     * timeView. isLive is set true only here and is never reset in this class.
     */
    public void showLiveState() {
        isLive = true;
        liveIcon.setVisibility(VISIBLE);
        timeView.setVisibility(VISIBLE);
        cover.setVisibility(GONE);
        upView.setVisibility(GONE);
        hotView.setVisibility(GONE);
        cateView.setVisibility(GONE);
        titleView.setVisibility(GONE);
        badgeView.setVisibility(GONE);
        hoverView.setVisibility(GONE);
    }

    private boolean isLive = false;

    public RoomCardView(@NonNull Context context) {
        this(context, null);
    }

    public RoomCardView(@NonNull Context context, @Nullable AttributeSet attr) {
        this(context, attr, 0);
    }

    public RoomCardView(@NonNull Context context, @Nullable AttributeSet attr, int def) {
        super(context, attr, def);
        LayoutInflater.from(context)
                      .inflate(R.layout.view_room_card, this, true);

        cover = findViewById(R.id.cover);
        upView = findViewById(com.evmeto.xl.douyutv.R.id.up);
        hotView = findViewById(R.id.hot);
        cateView = findViewById(R.id.cate);
        titleView = findViewById(R.id.title);
        badgeView = findViewById(R.id.badge);
        liveIcon = findViewById(R.id.live_icon);
        timeView = findViewById(R.id.more);
        hoverView = findViewById(R.id.hover);
        roomBackground = findViewById(R.id.room_background);
        ivLoop = findViewById(R.id.iv_loop);
        CircleImageView avatarView = findViewById(R.id.avatar);
        cover.setScaleType(ImageView.ScaleType.FIT_XY);
        cateView.getPaint().setAntiAlias(true);
        cateView.getPaint().setDither(true);
        focusOverlay = findViewById(R.id.focus_view);

        setFocusable(true);
        setFocusableInTouchMode(true);
        // the card takes focus itself, children never do
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);

        // The hover view starts hidden; onFocusChanged shows it when a card that is not in live
        // state gains focus.
        this.hoverView.setVisibility(GONE);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Overlay alpha is 1 while focused and 0 otherwise. The hover view shows only when the
        // card is focused and not live, and the title's visibility and selected flag both follow
        // focus.
        if (focusOverlay != null) focusOverlay.setAlpha(gainFocus ? 1.0f : 0.0f);
        hoverView.setVisibility(isLive || !gainFocus ? GONE : VISIBLE);
        titleView.setVisibility(gainFocus ? VISIBLE : GONE);
        titleView.setSelected(gainFocus);

        if (gainFocus) {
            roomBackground.setBackgroundResource(R.drawable.iv_h_room);
        } else {
            // A fully transparent colour replaces the drawable that was set while the card had
            // focus.
            roomBackground.setBackgroundColor(Color.parseColor("#00000000"));
        }
    }

    public void setCate(String cate) {
        if (cateView != null) {
            cateView.setVisibility(VISIBLE);
            cateView.setText(HtmlUtils.stripHtml(cate));
        }
    }

    public void setCover(Drawable drawable) {
        if (cover != null)
            cover.setImageDrawable(drawable);
    }

    /**
     * Reuses hotView for the update time, drawn in translucent white, and hides the badge. Unlike
     * setHot, it shows the text as given, without stripping HTML.
     */
    public void setHistoryUpdateTime(String historyUpdateTime) {
        badgeView.setVisibility(GONE);
        hotView.setText(historyUpdateTime);
        hotView.setTextColor(Color.parseColor("#99ffffff"));
    }

    public void setHot(String hot) {
        if (hotView != null) {
            hotView.setText(HtmlUtils.stripHtml(hot));
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    public void setTitle(String title) {
        if (titleView != null)
            titleView.setText(HtmlUtils.stripHtml(title));
    }

    public void setUp(String up) {
        if (upView != null)
            upView.setText(HtmlUtils.stripHtml(up));
    }
}
