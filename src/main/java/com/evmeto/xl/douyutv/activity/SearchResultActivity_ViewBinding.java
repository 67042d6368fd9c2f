/*
 * Binds four tab pairs of a SearchResultActivity from a source view, each a TextView label and a
 * plain View marker, and nulls all eight fields on unbind.
 */
package com.evmeto.xl.douyutv.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeto.xl.douyutv.R;

public final class SearchResultActivity_ViewBinding implements Unbinder {
  private SearchResultActivity target;

  public SearchResultActivity_ViewBinding(SearchResultActivity target, View source) {
    this.target = target;

    target.mAllTv = Utils.findRequiredViewAsType(source, R.id.tv_all_tab, "field 'mAllTv'", TextView.class);
    // findRequiredView does no type cast, so each marker field gets whatever View its ID resolves
    // to; it still throws if the ID is absent.
    target.mAllIcon = Utils.findRequiredView(source, R.id.view_all_tab, "field 'mAllIcon'");
    target.mAnchorTv = Utils.findRequiredViewAsType(source, R.id.tv_anchor_tab, "field 'mAnchorTv'", TextView.class);
    target.mAnchorIcon = Utils.findRequiredView(source, R.id.view_anchor_tab, "field 'mAnchorIcon'");
    target.mLiveTv = Utils.findRequiredViewAsType(source, R.id.tv_live_tab, "field 'mLiveTv'", TextView.class);
    target.mLiveIcon = Utils.findRequiredView(source, R.id.view_live_tab, "field 'mLiveIcon'");
    target.mVideoTv = Utils.findRequiredViewAsType(source, R.id.tv_video_tab, "field 'mVideoTv'", TextView.class);
    target.mVideoIcon = Utils.findRequiredView(source, R.id.view_video_tab, "field 'mVideoIcon'");
  }

  @Override
  public void unbind() {
    SearchResultActivity target = this.target;
    // Guards against a second unbind, which would otherwise find target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears each tab's label and marker in the order they were bound.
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
