/*
 * Binds MainActivity's nine @BindView fields to their views by resource id and clears them again
 * in unbind. The one-argument constructor searches the activity window's decor view, the
 * two-argument one any given root; a missing view or one of another type fails with an exception
 * naming the field. unbind may run once; a second call throws.
 */
package com.evmeto.tv.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeto.tv.android.R;
import com.evmeto.tv.android.view.CusViewPager;
import com.evmeto.tv.android.view.indicator.TabIndicator;
import com.evmeto.tv.android.view.widget.PreVideoView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The decor view is the window's root, so every view in the activity layout can be found from
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mainRootLayout = Utils.findRequiredViewAsType(source, R.id.main_root, "field 'mainRootLayout'", FrameLayout.class);
    target.mainViewPager = Utils.findRequiredViewAsType(source, R.id.main_view_pager, "field 'mainViewPager'", CusViewPager.class);
    target.mainTabIndicator = Utils.findRequiredViewAsType(source, R.id.main_indicator, "field 'mainTabIndicator'", TabIndicator.class);
    target.mainTopRefreshRl = Utils.findRequiredViewAsType(source, R.id.main_top_refresh_rl, "field 'mainTopRefreshRl'", RelativeLayout.class);
    target.mainTopSearchRl = Utils.findRequiredViewAsType(source, R.id.main_top_search_rl, "field 'mainTopSearchRl'", RelativeLayout.class);
    target.mainTopHistoryRl = Utils.findRequiredViewAsType(source, R.id.main_top_history_rl, "field 'mainTopHistoryRl'", RelativeLayout.class);
    target.mainTopUserRl = Utils.findRequiredViewAsType(source, R.id.main_top_user_rl, "field 'mainTopUserRl'", RelativeLayout.class);
    target.mainTopSettingsRl = Utils.findRequiredViewAsType(source, R.id.main_top_settings_rl, "field 'mainTopSettingsRl'", RelativeLayout.class);
    target.preVideoView = Utils.findRequiredViewAsType(source, R.id.prevideo_view, "field 'preVideoView'", PreVideoView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Clearing target first makes a repeated unbind detectable; the fields are then nulled so the
    // activity no longer references the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainRootLayout = null;
    target.mainViewPager = null;
    target.mainTabIndicator = null;
    target.mainTopRefreshRl = null;
    target.mainTopSearchRl = null;
    target.mainTopHistoryRl = null;
    target.mainTopUserRl = null;
    target.mainTopSettingsRl = null;
    target.preVideoView = null;
  }
}
