/*
 * Sets each view field of CateResultActivity to the view found by its id under the given root, and
 * nulls those fields again in unbind. Every lookup throws if the id is missing or the view has
 * another type, and the message names the field. unbind may run only once: a second call finds
 * target null and throws IllegalStateException.
 */
package com.evmeto.xl.douyutv.componet.cate;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.leanback.widget.VerticalGridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeto.xl.douyutv.R;
import com.evmeto.xl.douyutv.widget.leanback_extends.EffectVerticalGridView;

public final class CateResultActivity_ViewBinding implements Unbinder {
  private CateResultActivity target;

  @UiThread
  public CateResultActivity_ViewBinding(CateResultActivity target, View source) {
    this.target = target;

    target.mTypeGv = Utils.findRequiredViewAsType(source, R.id.type_gv, "field 'mTypeGv'", VerticalGridView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    // The content grid must be an EffectVerticalGridView, while the type grid only needs to be a
    // VerticalGridView.
    target.mContentGv = Utils.findRequiredViewAsType(source, R.id.content_gv, "field 'mContentGv'", EffectVerticalGridView.class);
    target.mInfoContent = Utils.findRequiredViewAsType(source, R.id.info_content, "field 'mInfoContent'", LinearLayout.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", ImageView.class);
    target.mInfoIv = Utils.findRequiredViewAsType(source, R.id.info_iv, "field 'mInfoIv'", ImageView.class);
    target.mInfoTv = Utils.findRequiredViewAsType(source, R.id.info_tv, "field 'mInfoTv'", TextView.class);
  }

  @Override
  public void unbind() {
    CateResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail fast.
    this.target = null;

    // Nulling the fields drops the activity's references to its views, so they are not used after
    // unbinding.
    target.mTypeGv = null;
    target.mTitleTv = null;
    target.mContentGv = null;
    target.mInfoContent = null;
    target.mLoading = null;
    target.mInfoIv = null;
    target.mInfoTv = null;
  }
}
