/*
 * Connects RecoFragment's seven view fields to views found by id under a given root and later
 * clears them. The constructor fills each field from source and unbind sets them back to null, so
 * the fragment cannot use those fields after unbinding.
 */
package com.evmeto.tv.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeto.tv.android.R;
import com.evmeto.tv.android.view.widget.Notification;
import com.evmeto.tv.android.view.widget.SuspendView;

import io.github.ralrora.tvfocusframe.widget.recycle.NestedRecyclerView;

/**
 * 首页-推荐
 */

public class RecoFragment_ViewBinding implements Unbinder {

    private RecoFragment target;


    @UiThread
    public RecoFragment_ViewBinding(RecoFragment target, View source) {
        this.target = target;
        // ButterKnife's lookup throws when a view is missing or has another type; the quoted field
        // name goes into that error message.
        target.mainRecoRoot = Utils.findRequiredViewAsType(source, R.id.main_reco_root, "field 'mainRecoRoot'", RelativeLayout.class);
        target.mainRootRl = Utils.findRequiredViewAsType(source, R.id.main_root_rl, "field 'mainRootRl'", RelativeLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.main_reco_rv, "field 'mRecyclerView'", NestedRecyclerView.class);
        target.mainRecoDown = Utils.findRequiredViewAsType(source, R.id.main_reco_down, "field 'mainRecoDown'", ImageView.class);
        target.mainNetworkErrorLl = Utils.findRequiredViewAsType(source, R.id.main_network_error_Ll, "field 'mainNetworkErrorLl'", RelativeLayout.class);
        target.mSuspendView = Utils.findRequiredViewAsType(source, R.id.suspend_view, "field 'mSuspendView'", SuspendView.class);
        target.mBackNotify = Utils.findRequiredViewAsType(source, R.id.suspend_view_back_notify, "field 'mBackNotify'", Notification.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecoFragment target = this.target;
        // A second unbind throws because the first one nulls target; clearing the fields
        // afterwards drops the fragment's references to the views.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mainRecoRoot = null;
        target.mainRootRl = null;
        target.mRecyclerView = null;
        target.mainRecoDown = null;
        target.mainNetworkErrorLl = null;
        target.mSuspendView = null;
        target.mBackNotify = null;
    }
}
