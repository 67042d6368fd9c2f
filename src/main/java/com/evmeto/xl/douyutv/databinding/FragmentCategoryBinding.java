/*
 * Binding for a fragment layout whose root is a leanback BrowseFrameLayout, which getRoot returns
 * as ViewBinding requires.
 */
package com.evmeto.xl.douyutv.databinding;

import androidx.annotation.NonNull;
import androidx.leanback.widget.BrowseFrameLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentCategoryBinding implements ViewBinding {

    @NonNull
    private BrowseFrameLayout root;

    @NonNull
    @Override
    public BrowseFrameLayout getRoot() {
        return root;
    }
}
