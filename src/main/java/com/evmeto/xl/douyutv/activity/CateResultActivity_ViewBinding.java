/*
 * Binds seven views of a CateResultActivity from a source view into the activity's fields by
 * resource ID, and nulls them again on unbind. Each ButterKnife lookup throws
 * IllegalStateException if its ID is missing from the source or the view has another type.
 */
package com.evmeto.xl.douyutv.activity;

import androidx.leanback.widget.VerticalGridView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeto.xl.douyutv.R;
import com.evmeto.xl.leanback.widget.EffectVerticalGridView;

public final class CateResultActivity_ViewBinding implements Unbinder {
  private CateResultActivity target;

  public CateResultActivity_ViewBinding(CateResultActivity target, View source) {
    // Keeps the activity so unbind can clear the same fields later.
    this.target = target;

    target.mTypeGv = Utils.findRequiredViewAsType(source, R.id.gv_cate_type, "field 'mTypeGv'", VerticalGridView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_cate_type_title, "field 'mTitleTv'", TextView.class);
    target.mContentGv = Utils.findRequiredViewAsType(source, R.id.gv_cate_content, "field 'mContentGv'", EffectVerticalGridView.class);
    target.mInfoContent = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'mInfoContent'", LinearLayout.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading_guess, "field 'mLoading'", ImageView.class);
    target.mInfoIv = Utils.findRequiredViewAsType(source, R.id.iv_info_bg, "field 'mInfoIv'", ImageView.class);
    target.mInfoTv = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mInfoTv'", TextView.class);
  }

  @Override
  public void unbind() {
    CateResultActivity target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops each view reference so the views are no longer reachable through the activity.
    target.mTypeGv = null;
    target.mTitleTv = null;
    target.mContentGv = null;
    target.mInfoContent = null;
    target.mLoading = null;
    target.mInfoIv = null;
    target.mInfoTv = null;
  }
}
