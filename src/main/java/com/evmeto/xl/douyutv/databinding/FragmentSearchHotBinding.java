/*
 * Binding for a fragment layout whose root is a ScrollView, which getRoot returns as ViewBinding
 * requires.
 */
package com.evmeto.xl.douyutv.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentSearchHotBinding implements ViewBinding {

    @NonNull
    private ScrollView root;

    @NonNull
    @Override
    public ScrollView getRoot() {
        return root;
    }
}
