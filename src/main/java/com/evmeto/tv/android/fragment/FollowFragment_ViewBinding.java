/*
 * Binds FollowFragment's five layout views by id when constructed and releases them on unbind.
 * Utils.findRequiredViewAsType looks each id up in the source view and checks its type, so the
 * layout must contain all five. unbind nulls the fields and the stored target, so a second call
 * finds the target null and throws IllegalStateException.
 */
package com.evmeto.tv.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeto.tv.android.R;
import com.evmeto.tv.android.view.widget.SuspendView;

import io.github.ralrora.tvfocusframe.widget.recycle.ClendyRecyclerView;

public class FollowFragment_ViewBinding implements Unbinder {
    private FollowFragment target;

    @UiThread
    public FollowFragment_ViewBinding(FollowFragment target, View source) {
        this.target = target;

        // Fields are assigned directly, which works because FollowFragment declares them
        // package-private.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.main_follow_Rv, "field 'mRecyclerView'", ClendyRecyclerView.class);
        target.networkErrorLl = Utils.findRequiredViewAsType(source, R.id.main_network_error_Ll, "field 'networkErrorLl'", RelativeLayout.class);

        target.followEmpty = Utils.findRequiredViewAsType(source, R.id.main_follow_empty, "field 'followEmpty'", RelativeLayout.class);
        target.mainFollowLoginOut = Utils.findRequiredViewAsType(source, R.id.main_follow_loginout, "field 'mainFollowLoginOut'", RelativeLayout.class);

        target.mSuspendView = Utils.findRequiredViewAsType(source, R.id.suspend_view, "field 'mSuspendView'", SuspendView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FollowFragment target = this.target;
        // The target is cleared before the fields, so a repeated unbind fails fast instead of
        // touching the fragment again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.networkErrorLl = null;

        target.followEmpty = null;
        target.mainFollowLoginOut = null;

        target.mSuspendView = null;
    }
}
