/*
 * Returns a plain View as a view binding's root through getRoot, and has no other fields.
 */
package com.evmeto.xl.douyutv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewRecommendCardFaceBinding implements ViewBinding {
  @NonNull
  private View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
