/*
 * Wires four tab rows of the search result screen from a root view into the activity's fields, and
 * unbind nulls them all. Each row is a label text view paired with an indicator view. The labels
 * are checked to be TextViews, while the indicators are taken as plain View with no type check.
 * Unbind may run once; afterwards the stored target is null and another call throws.
 */
package com.evmeto.xl.douyutv.componet.search;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeto.xl.douyutv.R;

/**
 * ViewBinding for SearchResult Activity
 */
public final class SearchResultActivity_ViewBinding implements Unbinder {
    private SearchResultActivity target;

    /**
     * ViewBinding初始化
     * @param target 目标 SearchResultActivity
     * @param source source
     */
    @UiThread
    public SearchResultActivity_ViewBinding(SearchResultActivity target, View source) {
        this.target = target;

        target.mAllTv = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'mAllTv'", TextView.class);
        // findRequiredView only requires the id to exist, and its result is assigned as a plain
        // View.
        target.mAllIcon = Utils.findRequiredView(source, R.id.searchResult_chooseAll_view, "field 'mAllIcon'");

        target.mAnchorTv = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'mAnchorTv'", TextView.class);
        target.mAnchorIcon = Utils.findRequiredView(source, R.id.searchResult_chooseAnchor_view, "field 'mAnchorIcon'");

        target.mLiveTv = Utils.findRequiredViewAsType(source, R.id.tv_3, "field 'mLiveTv'", TextView.class);
        target.mLiveIcon = Utils.findRequiredView(source, R.id.searchResult_chooseLive_view, "field 'mLiveIcon'");

        target.mVideoTv = Utils.findRequiredViewAsType(source, R.id.tv_3_1, "field 'mVideoTv'", TextView.class);
        target.mVideoIcon = Utils.findRequiredView(source, R.id.searchResult_chooseVideo_view, "field 'mVideoIcon'");
    }

    @Override
    public void unbind() {
        SearchResultActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so a repeated unbind hits the null check above instead of
        // clearing fields again.
        this.target = null;

        target.mAllTv = null;
        target.mAllIcon = null;
        target.mAnchorTv = null;
        target.mAnchorIcon = null;
        target.mLiveTv = null;
        target.mLiveIcon = null;
        target.mVideoTv = null;
        target.mVideoIcon = null;
    }
}
