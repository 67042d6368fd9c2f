/*
 * Sets the three @BindView fields of CategoryFragment from views found by id under a source view,
 * failing if a view is missing or has the wrong type. unbind then nulls those fields and drops the
 * fragment reference.
 */
package com.evmeto.tv.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeto.tv.android.R;
import com.evmeto.tv.android.view.TvGridRecyclerView;

public class CategoryFragment_ViewBinding implements Unbinder {
  private CategoryFragment target;

  @UiThread
  public CategoryFragment_ViewBinding(CategoryFragment target, View source) {
    this.target = target;

    target.firstlevRV = Utils.findRequiredViewAsType(source, R.id.firstlevRV, "field 'firstlevRV'", RecyclerView.class);
    target.firstlevRL = Utils.findRequiredViewAsType(source, R.id.firstlevRL, "field 'firstlevRL'", RelativeLayout.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", TvGridRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryFragment target = this.target;
    // A second unbind call throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.firstlevRV = null;
    target.firstlevRL = null;
    target.gridView = null;
  }
}
