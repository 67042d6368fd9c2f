/*
 * Returns a HorizontalGridView root for a view binding through getRoot, and keeps no references to
 * any other views.
 */
package com.evmeto.xl.douyutv.databinding;

import androidx.annotation.NonNull;
import androidx.leanback.widget.HorizontalGridView;
import androidx.viewbinding.ViewBinding;

public final class ViewRowCategoryBinding implements ViewBinding {
  @NonNull
  private HorizontalGridView rootView;

  @Override
  @NonNull
  public HorizontalGridView getRoot() {
    return rootView;
  }
}
