/*
 * Connects SearchLiveFragment to its layout: the constructor looks up livegridView and assigns it
 * to gridView, and unbind sets it back to null.
 */
package com.evmeto.tv.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeto.tv.android.R;
import com.evmeto.tv.android.view.AutoLoadMoreSearchRecyclerView;

public class SearchLiveFragment_ViewBinding implements Unbinder {
  private SearchLiveFragment target;

  @UiThread
  public SearchLiveFragment_ViewBinding(SearchLiveFragment target, View source) {
    this.target = target;

    target.gridView = Utils.findRequiredViewAsType(source, R.id.livegridView, "field 'gridView'", AutoLoadMoreSearchRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchLiveFragment target = this.target;
    // A second unbind fails, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
  }
}
