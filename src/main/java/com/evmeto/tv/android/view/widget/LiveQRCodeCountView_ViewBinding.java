/*
 * Butter Knife binding that fills LiveQRCodeCountView's three annotated fields from a view root
 * and clears them again. The constructors look up each id with findRequiredViewAsType, typed as
 * the field's class. unbind nulls the fields and may run only once per binding.
 */
package com.evmeto.tv.android.view.widget;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeto.tv.android.R;

public class LiveQRCodeCountView_ViewBinding implements Unbinder {
  private LiveQRCodeCountView target;

  @UiThread
  public LiveQRCodeCountView_ViewBinding(LiveQRCodeCountView target) {
    // Uses the target itself as the root in which the ids are searched.
    this(target, target);
  }

  @UiThread
  public LiveQRCodeCountView_ViewBinding(LiveQRCodeCountView target, View source) {
    this.target = target;

    target.mLlQrcodeCountContent = Utils.findRequiredViewAsType(source, R.id.ll_qrcode_count_content, "field 'mLlQrcodeCountContent'", LinearLayout.class);
    target.mTvQrcodeCountTip = Utils.findRequiredViewAsType(source, R.id.tv_qrcode_count_tip, "field 'mTvQrcodeCountTip'", TextView.class);
    target.mIvQrcodeCount = Utils.findRequiredViewAsType(source, R.id.iv_qrcode_count, "field 'mIvQrcodeCount'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveQRCodeCountView target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlQrcodeCountContent = null;
    target.mTvQrcodeCountTip = null;
    target.mIvQrcodeCount = null;
  }
}
