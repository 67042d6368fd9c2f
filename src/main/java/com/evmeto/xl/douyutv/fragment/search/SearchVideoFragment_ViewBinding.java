/*
 * Binds the title, the video grid, and the shared loading and info views of a SearchVideoFragment
 * layout into six fields, and nulls them on unbind.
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

public final class SearchVideoFragment_ViewBinding implements Unbinder {
  private SearchVideoFragment target;

  public SearchVideoFragment_ViewBinding(SearchVideoFragment target, View source) {
    this.target = target;

    target.mTitleTv = a_2.a(source, R.id.tv_title_video, "field 'mTitleTv'", TextView.class);
    // The grid uses the same EdgeVerticalGridView type as the anchor search binding, but its own
    // id, gv_video_list.
    target.mGridView = a_2.a(source, R.id.gv_video_list, "field 'mGridView'", EdgeVerticalGridView.class);
    target.mLoading = a_2.a(source, R.id.loading, "field 'mLoading'", ImageView.class);
    target.mInfoContent = a_2.a(source, R.id.ll_info, "field 'mInfoContent'", LinearLayout.class);
    target.mInfoIv = a_2.a(source, R.id.iv_info_bg, "field 'mInfoIv'", ImageView.class);
    target.mInfoTv = a_2.a(source, R.id.tv_info, "field 'mInfoTv'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchVideoFragment target = this.target;
    // Throws rather than repeating the clear, because target became null on the first call; after
    // the clear, the fragment no longer references these views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mGridView = null;
    target.mLoading = null;
    target.mInfoContent = null;
    target.mInfoIv = null;
    target.mInfoTv = null;
  }
}
