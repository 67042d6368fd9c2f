/*
 * Binds a dialog layout whose LinearLayout root holds two required TextViews, exposed as firstText
 * and secondText. Callers either use an inflate overload, which inflates the layout and hands its
 * root to bind, or pass an already inflated view straight to bind. bind looks up the children by
 * resource id in order and builds the binding only when both are found, so a returned instance
 * never has a null view.
 */
package com.evmeto.xl.douyutv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class DialogPermissionBinding implements ViewBinding {

    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    /**
     * Private so instances come only from bind, after both child views have been found.
     */
    private DialogPermissionBinding(
            @NonNull LinearLayout root,
            @NonNull TextView firstText,
            @NonNull TextView secondText) {
        this.root = root;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @NonNull
    public static DialogPermissionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching so that bind receives the layout's own root rather than parent;
     * when attachToParent is true the root is added afterwards, and parent must then be non-null
     * or addView throws.
     */
    @NonNull
    public static DialogPermissionBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(2131492920, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPermissionBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId:
        {
            id = 2131296804;
            TextView firstText = rootView.findViewById(id);
            if (firstText == null) {
                break missingId;
            }

            id = 2131296844;
            TextView secondText = rootView.findViewById(id);
            if (secondText == null) {
                break missingId;
            }

            // rootView must be this layout's LinearLayout root; a root of any other type makes
            // this cast throw ClassCastException.
            return new DialogPermissionBinding((LinearLayout) rootView, firstText, secondText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
