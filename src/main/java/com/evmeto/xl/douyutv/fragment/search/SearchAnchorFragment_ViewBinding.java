/*
 * Binds six views of a SearchAnchorFragment layout into its fields and clears them again on
 * unbind, following the same once-only pattern as the other search bindings.
 */
package com.evmeto.xl.douyutv.fragment.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.a_2;

import com.evmeto.xl.douyutv.R;
import com.evmeto.xl.douyutv.widget.EdgeVerticalGridView;

public final class SearchAnchorFragment_ViewBinding implements Unbinder {
  private SearchAnchorFragment target;

  public SearchAnchorFragment_ViewBinding(SearchAnchorFragment target, View source) {
    this.target = target;

    // Only the title and grid ids are specific to this fragment; the info, loading and message ids
    // are also looked up by other search bindings.
    target.mTitleTv = a_2.a(source, R.id.tv_title_anchor, "field 'mTitleTv'", TextView.class);
    target.mGridView = a_2.a(source, R.id.gv_anchor_list, "field 'mGridView'", EdgeVerticalGridView.class);
    target.mInfoContent = a_2.a(source, R.id.ll_info, "field 'mInfoContent'", LinearLayout.class);
    target.mLoading = a_2.a(source, R.id.loading, "field 'mLoading'", ImageView.class);
    target.mInfoIv = a_2.a(source, R.id.iv_info_bg, "field 'mInfoIv'", ImageView.class);
    target.mInfoTv = a_2.a(source, R.id.tv_info, "field 'mInfoTv'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchAnchorFragment target = this.target;
    // Throws on a second call, since target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mGridView = null;
    target.mInfoContent = null;
    target.mLoading = null;
    target.mInfoIv = null;
    target.mInfoTv = null;
  }
}
