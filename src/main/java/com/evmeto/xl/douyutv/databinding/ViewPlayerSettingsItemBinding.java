/*
 * Exposes a LinearLayout as the root of a view binding through getRoot, and holds no other view
 * references.
 */
package com.evmeto.xl.douyutv.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewPlayerSettingsItemBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
