/*
 * Binds the anchor tab of the search results, taking each view by id from the given root into the
 * fragment's fields. The views are a title, an EdgeVerticalGridView for the result grid, and an
 * info block with a loading image, icon and text. Unbind nulls those six fields and may run only
 * once per binding.
 */
package com.evmeto.xl.douyutv.componet.search.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeto.xl.douyutv.R;
import com.evmeto.xl.douyutv.widget.EdgeVerticalGridView;

/**
 * SearchAnchor Fragment 的ViewBinding
 */
public final class SearchAnchorFragment_ViewBinding implements Unbinder {
    private SearchAnchorFragment target;

    /**
     * ViewBinding初始化
     *
     * @param target 目标 SearchAnchorFragment
     * @param source source
     */
    @UiThread
    public SearchAnchorFragment_ViewBinding(SearchAnchorFragment target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException if the id is missing from source or the view is
        // not of the given class; the quoted field text appears in that message.
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.searchResult_anchor_title, "field 'mTitleTv'", TextView.class);
        target.mGridView = Utils.findRequiredViewAsType(source, R.id.searchResult_anchor_rv, "field 'mGridView'", EdgeVerticalGridView.class);
        // The info block ids use the same names as in SearchVideoFragment's binding, so both
        // layouts must define them.
        target.mInfoContent = Utils.findRequiredViewAsType(source, R.id.searchResult_infoContent_ll, "field 'mInfoContent'", LinearLayout.class);
        target.mLoading = Utils.findRequiredViewAsType(source, R.id.searchResult_infoLoad_iv, "field 'mLoading'", ImageView.class);
        target.mInfoIv = Utils.findRequiredViewAsType(source, R.id.searchResult_info_iv, "field 'mInfoIv'", ImageView.class);
        target.mInfoTv = Utils.findRequiredViewAsType(source, R.id.searchResult_info_tv, "field 'mInfoTv'", TextView.class);
    }

    @Override
    public void unbind() {
        SearchAnchorFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleTv = null;
        target.mGridView = null;
        target.mInfoContent = null;
        target.mLoading = null;
        target.mInfoIv = null;
        target.mInfoTv = null;
    }
}
