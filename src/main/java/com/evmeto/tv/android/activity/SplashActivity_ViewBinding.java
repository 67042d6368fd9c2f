/*
 * Binds the splash screen's views into the fields of a SplashActivity and clears them again
 * through Butter Knife's Unbinder. The one-argument constructor searches under the window's decor
 * view, and the two-argument one searches under any root it is given. Each lookup uses
 * findRequiredViewAsType, which fails when the id is absent or the view is not of the expected
 * type. unbind nulls the stored target before clearing the fields, so it works once and a later
 * call throws.
 */
package com.evmeto.tv.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeto.tv.android.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // Every id here must exist in the inflated layout, so removing or renaming one in the layout
    // makes binding throw instead of leaving a null field.
    target.root_layout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'root_layout'", RelativeLayout.class);
    target.mAdImg = Utils.findRequiredViewAsType(source, R.id.splash_ad_Img, "field 'mAdImg'", ImageView.class);
    target.mAdMarkImg = Utils.findRequiredViewAsType(source, R.id.advertise_mark_img, "field 'mAdMarkImg'", ImageView.class);
    target.mTimerTxt = Utils.findRequiredViewAsType(source, R.id.splash_time_txt, "field 'mTimerTxt'", TextView.class);
    target.mTimeLl = Utils.findRequiredViewAsType(source, R.id.splash_time_Rl, "field 'mTimeLl'", RelativeLayout.class);
    target.mVersionTxt = Utils.findRequiredViewAsType(source, R.id.textView_version, "field 'mVersionTxt'", TextView.class);
    target.mDangBei = Utils.findRequiredViewAsType(source, R.id.dangbei, "field 'mDangBei'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // A null target means unbind already ran, because the first call clears it on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root_layout = null;
    target.mAdImg = null;
    target.mAdMarkImg = null;
    target.mTimerTxt = null;
    target.mTimeLl = null;
    target.mVersionTxt = null;
    target.mDangBei = null;
  }
}
