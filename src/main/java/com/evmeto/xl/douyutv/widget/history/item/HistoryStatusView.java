/*
 * A focusable status tile that shows either a loading message or an empty-history message, chosen
 * by StateValue events from the RxBusHolder bus. While focused it brightens its highlight and
 * shadow views. The subscription is made in the constructor and held in loadDisposable until
 * cancelLoad disposes it. Focus changes set the alpha of both overlay views to 1 on gain and 0 on
 * loss.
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
import com.evmeto.xl.douyutv.widget.leanback_extends.widget.NonOverlappingView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import app.bus.RxBusHolder;
import app.state.StateValue;
import app.shadow.FocusZoomHelper;

public class HistoryStatusView extends HistoryBaseView {
    public HistoryStatusView(@NonNull Context context) {
        this(context, null);
    }

    public HistoryStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HistoryStatusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.view_history_status, this, true);
        // Registers the tile with the bus before the observation below is set up with this as its
        // owner.
        RxBusHolder.getBus().register(this);
        setFocusable(true);
        setClickable(true);
        setWillNotDraw(true);
        setLayoutMode(LAYOUT_MODE_OPTICAL_BOUNDS);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);

        highlightView = findViewById(R.id.highlight_view);
        shadowView = findViewById(R.id.shadow_view);
        // Looked up after the layout is inflated; the consumer below writes to statusText, so it
        // must be set before any StateValue arrives.
        statusText = findViewById(R.id.status_text);

        new FocusZoomHelper(context, 4, true);

        // 状态 1 表示仍在加载，否则表示没有记录
        loadDisposable = RxBusHolder.getBus().observe(this, StateValue.class)
                .subscribe(new Consumer<StateValue>() {
                    @Override
                    public void accept(StateValue stateValue) {
                        // Only the exact value 1 picks the loading text; 0, 2 or any other value
                        // picks the empty-history text.
                        statusText.setText(stateValue.getValue() == 1 ? "正在加载历史记录" : "您还没有历史观看记录");
                    }
                });
    }

    private NonOverlappingView highlightView;
    private NonOverlappingView shadowView;

    private TextView statusText;

    private Disposable loadDisposable;

    /**
     * Disposing stops later StateValue events from changing the text. The field is not cleared, so
     * repeated calls reach dispose again.
     */
    public void cancelLoad() {
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // findViewById returns null when the layout lacks an id, and these checks skip that view
        // instead of failing.
        if (highlightView != null) {
            highlightView.setAlpha(gainFocus ? 1 : 0);
        }

        if (shadowView != null) {
            shadowView.setAlpha(gainFocus ? 1 : 0);
        }
    }
}
