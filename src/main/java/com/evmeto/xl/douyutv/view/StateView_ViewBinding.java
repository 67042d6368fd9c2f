/*
 * Binds the single message TextView of a StateView to its tvMsg field and nulls it on unbind.
 */
package com.evmeto.xl.douyutv.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.a_2;

import com.evmeto.xl.douyutv.R;

public final class StateView_ViewBinding implements Unbinder {
  private StateView target;

  public StateView_ViewBinding(StateView target, View source) {
    this.target = target;

    target.tvMsg = a_2.a(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
  }

  @Override
  public void unbind() {
    StateView target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMsg = null;
  }
}
