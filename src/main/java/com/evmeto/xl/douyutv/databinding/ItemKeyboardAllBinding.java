/*
 * Binding for an item layout whose root is the project's FocusRelativeLayout widget, which getRoot
 * returns as ViewBinding requires.
 */
package com.evmeto.xl.douyutv.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.evmeto.xl.douyutv.widget.FocusRelativeLayout;

public final class ItemKeyboardAllBinding implements ViewBinding {

    @NonNull
    private FocusRelativeLayout root;

    @NonNull
    @Override
    public FocusRelativeLayout getRoot() {
        return root;
    }
}
