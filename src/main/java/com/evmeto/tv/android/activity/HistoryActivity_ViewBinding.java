/*
 * Connects HistoryActivity's three view fields to the views with matching ids under a root view,
 * and fails if any view is missing or is not of the declared type. unbind nulls all three fields
 * and throws if called after the bindings are already cleared.
 */
package com.evmeto.tv.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeto.tv.android.R;
import com.evmeto.tv.android.view.TvGridRecyclerView;

public class HistoryActivity_ViewBinding implements Unbinder {
  private HistoryActivity target;

  @UiThread
  public HistoryActivity_ViewBinding(HistoryActivity target) {
    // Uses the activity window's decor view as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryActivity_ViewBinding(HistoryActivity target, View source) {
    this.target = target;

    target.noHistoryLL = Utils.findRequiredViewAsType(source, R.id.noHistoryLL, "field 'noHistoryLL'", LinearLayout.class);
    target.topClearLL = Utils.findRequiredViewAsType(source, R.id.top_clearLL, "field 'topClearLL'", LinearLayout.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", TvGridRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind call fails the null check above.
    this.target = null;

    target.noHistoryLL = null;
    target.topClearLL = null;
    target.gridView = null;
  }
}
