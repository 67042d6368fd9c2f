/*
 * Binds twelve WatchHistoryFragment view fields to the views with the given ids in source and
 * nulls them again in unbind. A missing id or a view of another class makes the constructor throw
 * IllegalStateException, and unbinding twice throws as well.
 */
package com.evmeto.xl.douyutv.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeto.xl.douyutv.R;
import com.evmeto.xl.douyutv.view.TvGridRecyclerView;

public final class WatchHistoryFragment_ViewBinding implements Unbinder {
    private WatchHistoryFragment target;

    public WatchHistoryFragment_ViewBinding(WatchHistoryFragment target, View source) {
        this.target = target;

        target.mRlNoHistory = Utils.findRequiredViewAsType(source, R.id.id_rl_no_history, "field 'mRlNoHistory'", RelativeLayout.class);
        target.mLlHasHistory = Utils.findRequiredViewAsType(source, R.id.id_ll_has_history, "field 'mLlHasHistory'", LinearLayout.class);
        target.mRlTitle = Utils.findRequiredViewAsType(source, R.id.id_rl_title, "field 'mRlTitle'", RelativeLayout.class);
        target.mLiveTabRl = Utils.findRequiredViewAsType(source, R.id.rl_tab_live, "field 'mLiveTabRl'", RelativeLayout.class);
        target.mLiveTabTv = Utils.findRequiredViewAsType(source, R.id.tv_live_title, "field 'mLiveTabTv'", TextView.class);
        // Both tab lines are fetched untyped, so only their presence under these ids is checked.
        target.mLiveTabLine = Utils.findRequiredView(source, R.id.view_live_tab_line, "field 'mLiveTabLine'");
        target.mVideoTabRl = Utils.findRequiredViewAsType(source, R.id.rl_tab_video, "field 'mVideoTabRl'", RelativeLayout.class);
        target.mVideoTabTv = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'mVideoTabTv'", TextView.class);
        target.mVideoTabLine = Utils.findRequiredView(source, R.id.view_video_tab_line, "field 'mVideoTabLine'");
        // The view under ll_history_delete must be a LinearLayout, since the lookup casts to that
        // class.
        target.mTvDelete = Utils.findRequiredViewAsType(source, R.id.ll_history_delete, "field 'mTvDelete'", LinearLayout.class);
        target.mHistoryTgrv = Utils.findRequiredViewAsType(source, R.id.id_history_tgrv, "field 'mHistoryTgrv'", TvGridRecyclerView.class);
        // The same id is bound in MainBeautyFaceFragment's binding; each lookup searches only its
        // own source view, so there is no clash.
        target.mLoadingProgress = Utils.findRequiredViewAsType(source, R.id.id_loading_progress, "field 'mLoadingProgress'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        WatchHistoryFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding reference is dropped before the fields, which makes any later unbind on this
        // object throw.
        this.target = null;

        target.mRlNoHistory = null;
        target.mLlHasHistory = null;
        target.mRlTitle = null;
        target.mLiveTabRl = null;
        target.mLiveTabTv = null;
        target.mLiveTabLine = null;
        target.mVideoTabRl = null;
        target.mVideoTabTv = null;
        target.mVideoTabLine = null;
        target.mTvDelete = null;
        target.mHistoryTgrv = null;
        target.mLoadingProgress = null;
    }
}
