/*
 * Binding for a fragment layout whose root is a FrameLayout, which getRoot returns as ViewBinding
 * requires.
 */
package com.evmeto.xl.douyutv.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentHistoryBinding implements ViewBinding {

    @NonNull
    private FrameLayout root;

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
