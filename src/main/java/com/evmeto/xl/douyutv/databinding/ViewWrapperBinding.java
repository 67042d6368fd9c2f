/*
 * Implements ViewBinding by returning the plain View held in rootView as the root view of this
 * layout.
 */
package com.evmeto.xl.douyutv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewWrapperBinding implements ViewBinding {
  @NonNull
  private View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
