package com.evmeto.xl.douyutv.widget.history.presenter;

import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import com.evmeto.xl.douyutv.widget.history.item.VideoHistoryItemView;

public class HistoryVideoPresenter$Presenter extends Presenter {
    public HistoryVideoPresenter$Presenter() {
        super();
    }

    /**
     * Binds only when holder, view and item all match the expected types; any other item leaves
     * the view showing its previous content. A null VideoBean is passed on as is.
     */
    public void onBindViewHolder(Presenter.ViewHolder holder, Object item) {
        if((holder instanceof VideoViewHolder)) {
            View view = holder.view;
            if((view instanceof VideoHistoryItemView)) {
                if((item instanceof HistoryVideoPresenter$Row)) {
                    ((VideoHistoryItemView)view).bindVideoBean(((HistoryVideoPresenter$Row)item).getVideoBean());
                }
            }
        }
    }

    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new VideoViewHolder(((View)new VideoHistoryItemView(parent.getContext())));
    }

    public void onUnbindViewHolder(Presenter.ViewHolder holder) {
    }

    static class VideoViewHolder extends Presenter.ViewHolder {
        public VideoViewHolder(View view) {
            super(view);
        }
    }
}
