/*
 * Binding for a fragment layout whose root is a LinearLayout, which getRoot returns as ViewBinding
 * requires.
 */
package com.evmeto.xl.douyutv.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentEmptyBinding implements ViewBinding {

    @NonNull
    private LinearLayout root;

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
