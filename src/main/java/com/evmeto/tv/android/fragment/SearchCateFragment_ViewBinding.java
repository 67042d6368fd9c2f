/*
 * Binds the category fragment's grid field to its view by id, and clears it again on unbind.
 */
package com.evmeto.tv.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeto.tv.android.R;
import com.evmeto.tv.android.view.AutoLoadMoreSearchRecyclerView;

public class SearchCateFragment_ViewBinding implements Unbinder {
  private SearchCateFragment target;

  @UiThread
  public SearchCateFragment_ViewBinding(SearchCateFragment target, View source) {
    this.target = target;

    // Throws if the source has no categridView of that type, so binding fails at once on such a
    // layout.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.categridView, "field 'gridView'", AutoLoadMoreSearchRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchCateFragment target = this.target;
    // Unbinding twice throws. Clearing target first drops this binding's reference to the
    // fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
  }
}
