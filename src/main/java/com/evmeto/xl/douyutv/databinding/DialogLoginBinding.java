/*
 * Binding for a dialog layout whose root is a RelativeLayout, which getRoot returns as ViewBinding
 * requires.
 */
package com.evmeto.xl.douyutv.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogLoginBinding implements ViewBinding {

    @NonNull
    private RelativeLayout root;

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return root;
    }
}
