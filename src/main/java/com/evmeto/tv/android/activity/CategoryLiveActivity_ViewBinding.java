/*
 * Connects CategoryLiveActivity's two view fields to the views with matching ids under a root
 * view, failing if a view is missing or has the wrong type. unbind clears both fields and can run
 * only once.
 */
package com.evmeto.tv.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeto.tv.android.R;
import com.evmeto.tv.android.view.TvGridRecyclerView;

public class CategoryLiveActivity_ViewBinding implements Unbinder {
  private CategoryLiveActivity target;

  @UiThread
  public CategoryLiveActivity_ViewBinding(CategoryLiveActivity target) {
    // The single-argument form searches from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CategoryLiveActivity_ViewBinding(CategoryLiveActivity target, View source) {
    this.target = target;

    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", TvGridRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryLiveActivity target = this.target;
    // A second unbind throws, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLevel = null;
    target.gridView = null;
  }
}
