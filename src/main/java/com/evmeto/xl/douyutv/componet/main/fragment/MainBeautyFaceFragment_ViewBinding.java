/*
 * Sets each view field of MainBeautyFaceFragment to the view found by its id under the given root.
 * unbind nulls those fields again. The constructor needs the inflated layout and runs on the UI
 * thread. Each lookup throws if its id is missing or the view is of the wrong type, and the error
 * names the field. Only one unbind is allowed, because the second finds target cleared and throws.
 */
package com.evmeto.xl.douyutv.componet.main.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeto.xl.douyutv.R;
import com.evmeto.xl.douyutv.widget.BrowseRelativeLayout;
import com.evmeto.xl.douyutv.widget.leanback_extends.EffectVerticalGridView;

public final class MainBeautyFaceFragment_ViewBinding implements Unbinder {
  private MainBeautyFaceFragment target;

  @UiThread
  public MainBeautyFaceFragment_ViewBinding(MainBeautyFaceFragment target, View source) {
    this.target = target;

    target.ivNoVideo = Utils.findRequiredViewAsType(source, R.id.ivNoVideo, "field 'ivNoVideo'", ImageView.class);
    target.mTvNoVideo = Utils.findRequiredViewAsType(source, R.id.mTvNoVideo, "field 'mTvNoVideo'", TextView.class);
    target.mRlNoVideo = Utils.findRequiredViewAsType(source, R.id.mRlNoVideo, "field 'mRlNoVideo'", RelativeLayout.class);
    target.mEvGridView = Utils.findRequiredViewAsType(source, R.id.mEvGridView, "field 'mEvGridView'", EffectVerticalGridView.class);
    // mRlTab and mRoot are both BrowseRelativeLayout, so a layout using a plain RelativeLayout for
    // either id fails the type check.
    target.mRlTab = Utils.findRequiredViewAsType(source, R.id.mRlTab, "field 'mRlTab'", BrowseRelativeLayout.class);
    target.fragmentBeauty = Utils.findRequiredViewAsType(source, R.id.fragmentBeauty, "field 'fragmentBeauty'", RelativeLayout.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.mRoot, "field 'mRoot'", BrowseRelativeLayout.class);
    target.mLoadingProgress = Utils.findRequiredViewAsType(source, R.id.mLoadingProgress, "field 'mLoadingProgress'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MainBeautyFaceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeated unbind throws instead of clearing the fields twice.
    this.target = null;

    // The fragment's references to its views are dropped here, so none are used after unbinding.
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
