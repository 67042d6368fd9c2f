/*
 * Binds the history and hot-search views of a SearchHotFragment layout into its five fields, then
 * releases them on unbind. The constructor and unbind touch the same five fields and must stay
 * matched.
 */
package com.evmeto.xl.douyutv.fragment.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.a_2;

import com.evmeto.xl.douyutv.R;

public final class SearchHotFragment_ViewBinding implements Unbinder {
  private SearchHotFragment target;

  public SearchHotFragment_ViewBinding(SearchHotFragment target, View source) {
    this.target = target;

    target.mClearHistory = a_2.a(source, R.id.rl_clear_history, "field 'mClearHistory'", RelativeLayout.class);
    target.mHistoryContent = a_2.a(source, R.id.rl_history, "field 'mHistoryContent'", RelativeLayout.class);
    // Both lists here use the support-library RecyclerView rather than the ScaleRecyclerView or
    // grid types the other search bindings use.
    target.mHistoryRv = a_2.a(source, R.id.rv_history, "field 'mHistoryRv'", RecyclerView.class);
    target.mHotSearchRv = a_2.a(source, R.id.rv_hot_search, "field 'mHotSearchRv'", RecyclerView.class);
    target.mHotTitle = a_2.a(source, R.id.tv_hot_title, "field 'mHotTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchHotFragment target = this.target;
    // Fails fast if unbind already ran, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClearHistory = null;
    target.mHistoryContent = null;
    target.mHistoryRv = null;
    target.mHotSearchRv = null;
    target.mHotTitle = null;
  }
}
