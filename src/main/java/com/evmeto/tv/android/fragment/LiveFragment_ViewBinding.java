/*
 * Binds nine LiveFragment views by id: two RecyclerViews, an ExpendGridView, the layouts around
 * them and a SuspendView. The constructor looks each id up in the source view with a required type
 * check, so a missing id or a view of another type makes binding fail. unbind clears the stored
 * target first and then nulls every bound field. Calling it again throws IllegalStateException
 * because the target is already null.
 */
package com.evmeto.tv.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeto.tv.android.R;
import com.evmeto.tv.android.view.widget.SuspendView;
import com.open.androidtvwidget.view.ExpendGridView;

public class LiveFragment_ViewBinding implements Unbinder {
    private LiveFragment target;

    @UiThread
    public LiveFragment_ViewBinding(LiveFragment target, View source) {
        this.target = target;

        // Fields are assigned directly, so LiveFragment must declare them with access visible from
        // this package.
        target.firstlevRV = Utils.findRequiredViewAsType(source, R.id.firstlevRV, "field 'firstlevRV'", RecyclerView.class);
        target.secondlevRV = Utils.findRequiredViewAsType(source, R.id.secondlevRV, "field 'secondlevRV'", RecyclerView.class);
        target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", ExpendGridView.class);
        target.menull = Utils.findRequiredViewAsType(source, R.id.menull, "field 'menull'", LinearLayout.class);
        target.menu_divider = Utils.findRequiredViewAsType(source, R.id.menu_divider, "field 'menu_divider'", LinearLayout.class);
        target.firstlevRL = Utils.findRequiredViewAsType(source, R.id.firstlevRL, "field 'firstlevRL'", RelativeLayout.class);
        target.secondlevRL = Utils.findRequiredViewAsType(source, R.id.secondlevRL, "field 'secondlevRL'", RelativeLayout.class);
        target.thirdlevLL = Utils.findRequiredViewAsType(source, R.id.thirdlevLL, "field 'thirdlevLL'", LinearLayout.class);
        target.mSuspendView = Utils.findRequiredViewAsType(source, R.id.suspend_view, "field 'mSuspendView'", SuspendView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveFragment target = this.target;
        // A null target means unbind already ran, so a second call throws instead of clearing
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.firstlevRV = null;
        target.secondlevRV = null;
        target.gridView = null;
        target.menull = null;
        target.menu_divider = null;
        target.firstlevRL = null;
        target.secondlevRL = null;
        target.thirdlevLL = null;
        target.mSuspendView =null;

    }
}
