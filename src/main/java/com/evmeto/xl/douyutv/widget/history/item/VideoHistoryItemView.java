/*
 * A focusable history row for a video. bindVideoBean fills the title, nickname and owner avatar
 * from a VideoBean. Each focus change posts a StateFlag on the RxBusHolder bus and marks the title
 * activated. Unlike the live row it has no live badge, and it strips HTML from both the title and
 * the nickname. The three-argument constructor inflates the row on top of the base layout and
 * finds the three child views that binding writes to.
 */
package com.evmeto.xl.douyutv.widget.history.item;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmeto.xl.douyutv.R;

import com.evmeto.xl.douyutv.bean.VideoBean;
import com.evmeto.xl.douyutv.utils.HtmlUtils;
import com.evmeto.xl.douyutv.utils.UrlUtils;
import com.evmeto.xl.douyutv.widget.CircleImageView;

import app.bus.RxBusHolder;
import app.image.ImageLoader2;
import app.state.StateFlag;

public class VideoHistoryItemView extends HistoryBaseView {
    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    private CircleImageView avatarView;
    private TextView titleView;
    private TextView nicknameView;


    public VideoHistoryItemView(@NonNull Context context) {
        this(context, null);
    }

    public void bindVideoBean(VideoBean videoBean) {
        // A null bean returns early and leaves the three views showing their earlier content.
        if (videoBean == null) {
            return;
        }

        titleView.setText(HtmlUtils.stripHtml(videoBean.getVideoTitle()));
        nicknameView.setText(HtmlUtils.stripHtml(videoBean.getNickname()));
        // The owner avatar URL goes through UrlUtils.toHttp first, and the round avatar
        // placeholder is passed for both drawable arguments.
        ImageLoader2.Companion.getInstance().loadSized(avatarView.getContext(),
                avatarView, UrlUtils.INSTANCE.toHttp(videoBean.getOwnerAvatar()), R.drawable.placeholder_avatar_round, R.drawable.placeholder_avatar_round);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // A new flag per change, active true on gain and false on loss, posted before the title's
        // activated state is updated.
        StateFlag flag = new StateFlag();
        flag.setActive(gainFocus);
        RxBusHolder.getBus().post(flag);
        if (titleView != null) {
            // Activated while focused, so state lists keyed on activated can restyle the title.
            titleView.setActivated(gainFocus);
        }
    }

    public VideoHistoryItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoHistoryItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.view_video_history_item, this, true);
        // The avatar is found under the left_image2 id, the same id the live row uses.
        avatarView = findViewById(com.evmeto.xl.douyutv.R.id.left_image2);
        titleView = findViewById(R.id.title);
        nicknameView = findViewById(com.evmeto.xl.douyutv.R.id.nickname_view);
        setFocusable(true);
        setClickable(true);
        setWillNotDraw(true);
        setLayoutMode(LAYOUT_MODE_OPTICAL_BOUNDS);
        // The row alone takes focus and its children never do, so the focus events above describe
        // the whole row.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

}
