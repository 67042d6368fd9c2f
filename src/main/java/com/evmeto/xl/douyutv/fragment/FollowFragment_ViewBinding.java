/*
 * Binds the views of the follow screen's layout to fields of FollowFragment, and later clears
 * them. The constructor looks up each view by resource id inside the given root view and casts it
 * to the field's type. Utils.findRequiredViewAsType throws if a view is absent or of another type,
 * and the quoted field name goes into that error message. After construction, unbind sets every
 * one of the same eleven fields back to null.
 */
package com.evmeto.xl.douyutv.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeto.xl.douyutv.R;
import com.evmeto.xl.douyutv.widget.BrowseRelativeLayout;
import com.evmeto.xl.leanback.widget.EffectVerticalGridView;
import com.evmeto.xl.leanback.widget.NonEffectHorizontalGridView;

public final class FollowFragment_ViewBinding implements Unbinder {
    private FollowFragment fragment;

    /**
     * source must be the inflated view that holds all eleven ids; binding stops at the first one
     * it cannot find.
     */
    public FollowFragment_ViewBinding(FollowFragment fragment, View source) {
        this.fragment = fragment;
        fragment.noLoginRl = Utils.findRequiredViewAsType(source, R.id.fragment_follow_no_login, "field 'noLoginRl'", RelativeLayout.class);
        fragment.root = Utils.findRequiredViewAsType(source, R.id.fragment_follow_root, "field 'root'", BrowseRelativeLayout.class);
        fragment.loginNoFollowRl = Utils.findRequiredViewAsType(source, R.id.fragment_follow_login_no_follow, "field 'loginNoFollowRl'", RelativeLayout.class);
        fragment.followRl = Utils.findRequiredViewAsType(source, R.id.fragment_follow, "field 'followRl'", RelativeLayout.class);
        fragment.followListRv = Utils.findRequiredViewAsType(source, R.id.rv_follow_list, "field 'followListRv'", NonEffectHorizontalGridView.class);
        fragment.videoUpdateRv = Utils.findRequiredViewAsType(source, R.id.rv_video_update, "field 'videoUpdateRv'", EffectVerticalGridView.class);
        fragment.loginInTv = Utils.findRequiredViewAsType(source, R.id.tv_login_in, "field 'loginInTv'", TextView.class);
        fragment.mCateTitle = Utils.findRequiredViewAsType(source, R.id.tv_cate_title, "field 'mCateTitle'", TextView.class);
        fragment.mLiveTitle = Utils.findRequiredViewAsType(source, R.id.tv_live_title, "field 'mLiveTitle'", TextView.class);
        fragment.ll_info = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'll_info'", LinearLayout.class);
        fragment.tv_info = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tv_info'", TextView.class);
    }

    /**
     * Clears the bound views and the fragment reference. Unbinding a second time throws.
     */
    @Override
    public void unbind() {
        // The binder's own reference is taken into a local and dropped first, so the fields can
        // still be reached through the local while the binder already counts as cleared.
        FollowFragment fragment = this.fragment;
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;

        // Nulling these fields lets the detached views be collected; the fragment must not touch
        // them again until it binds anew.
        fragment.noLoginRl = null;
        fragment.root = null;
        fragment.loginNoFollowRl = null;
        fragment.followRl = null;
        fragment.followListRv = null;
        fragment.videoUpdateRv = null;
        fragment.loginInTv = null;
        fragment.mCateTitle = null;
        fragment.mLiveTitle = null;
        fragment.ll_info = null;
        fragment.tv_info = null;
    }
}
