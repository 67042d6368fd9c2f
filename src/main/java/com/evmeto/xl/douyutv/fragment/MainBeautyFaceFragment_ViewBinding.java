/*
 * Binds eight MainBeautyFaceFragment view fields to the views with the given ids inside source,
 * and unbind sets them back to null so the fragment keeps no views after its layout is gone.
 * Construction must precede unbind, and one binding allows a single unbind.
 */
package com.evmeto.xl.douyutv.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeto.xl.douyutv.R;
import com.evmeto.xl.douyutv.widget.BrowseRelativeLayout;
import com.evmeto.xl.leanback.widget.EffectVerticalGridView;

public final class MainBeautyFaceFragment_ViewBinding implements Unbinder {
    private MainBeautyFaceFragment target;

    public MainBeautyFaceFragment_ViewBinding(MainBeautyFaceFragment target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the field when the id is absent from
        // source or the view is not of the given class, so the layout must contain all of these
        // ids.
        target.ivNoVideo = Utils.findRequiredViewAsType(source, R.id.iv_no_video, "field 'ivNoVideo'", ImageView.class);
        target.mTvNoVideo = Utils.findRequiredViewAsType(source, R.id.tv_no_video, "field 'mTvNoVideo'", TextView.class);
        target.mRlNoVideo = Utils.findRequiredViewAsType(source, R.id.rl_no_video, "field 'mRlNoVideo'", RelativeLayout.class);
        target.mEvGridView = Utils.findRequiredViewAsType(source, R.id.evgv_video, "field 'mEvGridView'", EffectVerticalGridView.class);
        target.mRlTab = Utils.findRequiredViewAsType(source, R.id.rl_tab, "field 'mRlTab'", BrowseRelativeLayout.class);
        target.fragmentBeauty = Utils.findRequiredViewAsType(source, R.id.fragment_beauty, "field 'fragmentBeauty'", RelativeLayout.class);
        target.mRoot = Utils.findRequiredViewAsType(source, R.id.fragment_beauty_root, "field 'mRoot'", BrowseRelativeLayout.class);
        target.mLoadingProgress = Utils.findRequiredViewAsType(source, R.id.id_loading_progress, "field 'mLoadingProgress'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        MainBeautyFaceFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a repeated call sees null and throws instead of
        // clearing again.
        this.target = null;

        target.ivNoVideo = null;
        target.mTvNoVideo = null;
        target.mRlNoVideo = null;
        target.mEvGridView = null;
        target.mRlTab = null;
        target.fragmentBeauty = null;
        target.mRoot = null;
        target.mLoadingProgress = null;
    }
}
