/*
 * Binds the video tab of the search results, finding each view by id in the given root and storing
 * it in the fragment. The views are a title, an EdgeVerticalGridView for results, and an info
 * block with a loading image, icon and text. Unbind nulls the same six fields and can only succeed
 * once.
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
 * SearchVideo Fragment 的ViewBinding
 */
public final class SearchVideoFragment_ViewBinding implements Unbinder {
    private SearchVideoFragment target;

    /**
     * ViewBinding初始化
     *
     * @param target 目标 SearchVideoFragment
     * @param source source
     */
    @UiThread
    public SearchVideoFragment_ViewBinding(SearchVideoFragment target, View source) {
        this.target = target;

        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.searchResult_video_title, "field 'mTitleTv'", TextView.class);
        target.mGridView = Utils.findRequiredViewAsType(source, R.id.searchResult_video_rv, "field 'mGridView'", EdgeVerticalGridView.class);
        // These info block ids match the names used by SearchAnchorFragment's binding; the lookups
        // here search only inside source.
        target.mLoading = Utils.findRequiredViewAsType(source, R.id.searchResult_infoLoad_iv, "field 'mLoading'", ImageView.class);
        target.mInfoContent = Utils.findRequiredViewAsType(source, R.id.searchResult_infoContent_ll, "field 'mInfoContent'", LinearLayout.class);
        target.mInfoIv = Utils.findRequiredViewAsType(source, R.id.searchResult_info_iv, "field 'mInfoIv'", ImageView.class);
        target.mInfoTv = Utils.findRequiredViewAsType(source, R.id.searchResult_info_tv, "field 'mInfoTv'", TextView.class);
    }

    @Override
    public void unbind() {
        SearchVideoFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // After this the binding is spent, and a second unbind throws from the check above without
        // touching the fragment.
        this.target = null;

        target.mTitleTv = null;
        target.mGridView = null;
        target.mLoading = null;
        target.mInfoContent = null;
        target.mInfoIv = null;
        target.mInfoTv = null;
    }
}
