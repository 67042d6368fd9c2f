/*
 * Binds the hot search fragment, copying views by id from the given root into the fragment's
 * fields. The views are a clear history row, the history container and its list, and the hot
 * search list with its title. Unbind nulls all five fields once, and calling it again throws.
 */
package com.evmeto.xl.douyutv.componet.search.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeto.xl.douyutv.R;

/**
 * ViewBinding for SearchHot Fragment
 */
public final class SearchHotFragment_ViewBinding implements Unbinder {
    private SearchHotFragment target;

    /**
     * ViewBinding初始化
     *
     * @param target 目标 SearchHotFragment
     * @param source source
     */
    @UiThread
    public SearchHotFragment_ViewBinding(SearchHotFragment target, View source) {
        this.target = target;

        // A missing id or a view of another class makes this throw IllegalStateException, quoting
        // the field name, before any later field is set.
        target.mClearHistory = Utils.findRequiredViewAsType(source, R.id.rl_clear_history, "field 'mClearHistory'", RelativeLayout.class);
        target.mHistoryContent = Utils.findRequiredViewAsType(source, R.id.rl_search_history, "field 'mHistoryContent'", RelativeLayout.class);
        // Both lists are requested as plain RecyclerView, so any RecyclerView subclass in the
        // layout passes the type check.
        target.mHistoryRv = Utils.findRequiredViewAsType(source, R.id.rl_history, "field 'mHistoryRv'", RecyclerView.class);
        target.mHotSearchRv = Utils.findRequiredViewAsType(source, R.id.rv_hot_search, "field 'mHotSearchRv'", RecyclerView.class);
        target.mHotTitle = Utils.findRequiredViewAsType(source, R.id.tv_hot_search_title, "field 'mHotTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        SearchHotFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mClearHistory = null;
        target.mHistoryContent = null;
        target.mHistoryRv = null;
        target.mHotSearchRv = null;
        target.mHotTitle = null;
    }
}
