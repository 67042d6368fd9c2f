/*
 * Binding for a fragment layout whose root is the project's BrowseRelativeLayout widget, which
 * getRoot returns as ViewBinding requires.
 */
package com.evmeto.xl.douyutv.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.evmeto.xl.douyutv.widget.BrowseRelativeLayout;

public final class FragmentFollowBinding implements ViewBinding {

    @NonNull
    private BrowseRelativeLayout root;

    @NonNull
    @Override
    public BrowseRelativeLayout getRoot() {
        return root;
    }
}
