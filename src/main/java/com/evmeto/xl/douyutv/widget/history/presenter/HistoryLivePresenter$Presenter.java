package com.evmeto.xl.douyutv.widget.history.presenter;

import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import com.evmeto.xl.douyutv.widget.history.item.LiveHistoryItemView;

public class HistoryLivePresenter$Presenter extends Presenter {
    public HistoryLivePresenter$Presenter() {
        super();
    }

    /**
     * Binds only when holder, view and item all have the expected types; otherwise the view keeps
     * whatever it last showed. A null LiveBean is passed through unchanged.
     */
    public void onBindViewHolder(Presenter.ViewHolder holder, Object item) {
        if((holder instanceof LiveViewHolder)) {
            View view = holder.view;
            if((view instanceof LiveHistoryItemView)) {
                if((item instanceof HistoryLivePresenter$Row)) {
                    ((LiveHistoryItemView)view).bindLiveBean(((HistoryLivePresenter$Row)item).getLiveBean());
                }
            }
        }
    }

    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new LiveViewHolder(((View)new LiveHistoryItemView(parent.getContext())));
    }

    public void onUnbindViewHolder(Presenter.ViewHolder holder) {
    }

    static class LiveViewHolder extends Presenter.ViewHolder {
        public LiveViewHolder(View view) {
            super(view);
        }
    }
}
