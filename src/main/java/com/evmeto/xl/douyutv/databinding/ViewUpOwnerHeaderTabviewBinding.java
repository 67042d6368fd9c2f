/*
 * Implements ViewBinding by returning the NaviGridLayout held in rootView as the root view of this
 * layout.
 */
package com.evmeto.xl.douyutv.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.evmeto.xl.douyutv.widget.NaviGridLayout;

public final class ViewUpOwnerHeaderTabviewBinding implements ViewBinding {
  @NonNull
  private NaviGridLayout rootView;

  @Override
  @NonNull
  public NaviGridLayout getRoot() {
    return rootView;
  }

}
