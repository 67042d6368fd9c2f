/*
 * A focusable history row for a live room. bindLiveBean fills the title, avatar, live badge and
 * nickname from a LiveBean. Each focus change marks the title activated and posts a StateFlag on
 * the RxBusHolder bus. The three-argument constructor inflates the row on top of the base layout
 * and looks up the child views that bindLiveBean writes to, so binding works only after
 * construction. Children never take focus, so the row acts as a single focus target.
 */
package com.evmeto.xl.douyutv.widget.history.item;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmeto.xl.douyutv.R;
import com.evmeto.xl.douyutv.bean.LiveBean;
import com.evmeto.xl.douyutv.utils.HtmlUtils;
import com.evmeto.xl.douyutv.utils.UrlUtils;
import com.evmeto.xl.douyutv.widget.CircleImageView;

import app.bus.RxBusHolder;
import app.image.ImageLoader2;
import app.state.StateFlag;

public class LiveHistoryItemView extends HistoryBaseView {
    public LiveHistoryItemView(@NonNull Context context) {
        this(context, null);
    }

    public void bindLiveBean(LiveBean liveBean) {
        // A null bean returns early and leaves the views showing whatever they held before.
        if (liveBean == null) {
            return;
        }

        titleView.setText(liveBean.getRoom_name());
        // The avatar URL goes through UrlUtils.toHttp before loading, and the round avatar
        // placeholder is passed for both drawable arguments.
        ImageLoader2.Companion.getInstance().loadSized(avatarView.getContext(),
                avatarView, UrlUtils.INSTANCE.toHttp(liveBean.getAvatar()), R.drawable.placeholder_avatar_round, R.drawable.placeholder_avatar_round);
        // TextUtils.equals accepts null, so a null status counts as not live. Only the exact
        // string "1" shows the badge; "0", "2" or null hide it with GONE so it takes no space.
        if (TextUtils.equals(liveBean.getShow_status(), "1")) {
            liveIconView.setVisibility(View.VISIBLE);
            ImageLoader2.Companion.getInstance().loadResource(liveIconView.getContext(), liveIconView, R.drawable.icon_history_live);
        } else {
            liveIconView.setVisibility(View.GONE);
        }

        // HTML is stripped from the nickname, while the room name is shown as given.
        nicknameView.setText(HtmlUtils.stripHtml(liveBean.getNickname()));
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
    public boolean hasOverlappingRendering() {
        return false;
    }

    private CircleImageView avatarView;
    private TextView titleView;
    private ImageView liveIconView;
    private TextView nicknameView;

    public LiveHistoryItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (titleView != null) {
            // Puts the title into its activated state while focused, so state lists keyed on
            // activated can restyle it.
            titleView.setActivated(gainFocus);
        }

        // A new flag per change, active true on gain and false on loss, posted after the title is
        // updated.
        StateFlag flag = new StateFlag();
        flag.setActive(gainFocus);
        RxBusHolder.getBus().post(flag);
    }

    public LiveHistoryItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.view_live_history_item, this, true);
        // The avatar lives under the left_image2 id in this layout.
        avatarView = findViewById(R.id.left_image2);
        titleView = findViewById(com.evmeto.xl.douyutv.R.id.title);
        liveIconView = findViewById(R.id.live_icon_view);
        nicknameView = findViewById(R.id.nickname_view);
        setFocusable(true);
        setClickable(true);
        setWillNotDraw(true);
        setLayoutMode(LAYOUT_MODE_OPTICAL_BOUNDS);
        // Blocking descendants keeps focus on the row itself, so onFocusChanged here sees every
        // focus move for the row.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

}
