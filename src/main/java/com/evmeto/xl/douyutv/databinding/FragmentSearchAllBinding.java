/*
 * Binding for a fragment layout whose root is a RelativeLayout, which getRoot returns as the
 * ViewBinding interface requires.
 */
package com.evmeto.xl.douyutv.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentSearchAllBinding implements ViewBinding {

    @NonNull
    private RelativeLayout root;

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return root;
    }
}
