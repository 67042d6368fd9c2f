/*
 * ButterKnife binding for StateView: the constructor finds the required tv_msg TextView in the
 * given view and stores it in the target's tvMsg field. unbind clears that field and the target
 * reference, and a second unbind throws IllegalStateException.
 */
package com.evmeto.xl.douyutv.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.evmeto.xl.douyutv.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class StateView_ViewBinding implements Unbinder {

    private StateView target;

    @UiThread
    public StateView_ViewBinding(StateView target, View view) {
        this.target = target;

        target.tvMsg = Utils.findRequiredViewAsType(view, R.id.tv_msg, "field 'tvMsg'", TextView.class);
    }

    @Override
    public void unbind() {
        StateView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvMsg = null;
    }
}
