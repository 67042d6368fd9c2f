/*
 * Binding for an item layout whose root is a plain View, which getRoot returns as ViewBinding
 * requires.
 */
package com.evmeto.xl.douyutv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemBeautyViewBinding implements ViewBinding {

    @NonNull
    private View root;

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
