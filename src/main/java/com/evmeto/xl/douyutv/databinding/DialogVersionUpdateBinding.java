/*
 * Binds a dialog layout whose RelativeLayout root contains three TextViews, a CheckBox and a
 * LinearLayout, all found by resource id. The inflate overloads inflate the layout and pass its
 * root to bind, which checks the five children in a fixed order and builds the binding only when
 * every one is present. Callers then reach firstText, secondText, thirdText and checkBox through
 * public final fields that are never null.
 */
package com.evmeto.xl.douyutv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class DialogVersionUpdateBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final CheckBox checkBox;

    @NonNull
    public final TextView thirdText;

    /**
     * Private; bind is the only caller, so every stored view has already been found in the layout.
     */
    private DialogVersionUpdateBinding(
            @NonNull RelativeLayout root,
            @NonNull TextView firstText,
            @NonNull TextView secondText,
            @NonNull LinearLayout layoutButton,
            @NonNull CheckBox checkBox,
            @NonNull TextView thirdText) {
        this.root = root;
        this.firstText = firstText;
        this.secondText = secondText;
        this.checkBox = checkBox;
        this.thirdText = thirdText;
    }

    @NonNull
    public static DialogVersionUpdateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflating with attach false makes inflate return the layout root, which bind needs; with
     * attachToParent true a null parent throws at addView.
     */
    @NonNull
    public static DialogVersionUpdateBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(2131492922, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogVersionUpdateBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId:
        {
            id = 2131296367;
            TextView firstText = rootView.findViewById(id);
            if (firstText == null) {
                break missingId;
            }

            id = 2131296393;
            TextView secondText = rootView.findViewById(id);
            if (secondText == null) {
                break missingId;
            }

            // This LinearLayout is required like the other views: if it is absent, bind throws
            // with its resource name.
            id = 2131296725;
            LinearLayout layoutButton = rootView.findViewById(id);
            if (layoutButton == null) {
                break missingId;
            }

            id = 2131297095;
            CheckBox checkBox = rootView.findViewById(id);
            if (checkBox == null) {
                break missingId;
            }

            id = 2131297119;
            TextView thirdText = rootView.findViewById(id);
            if (thirdText == null) {
                break missingId;
            }

            // The cast requires rootView to be this layout's RelativeLayout root; a view of
            // another type throws ClassCastException.
            return new DialogVersionUpdateBinding((RelativeLayout) rootView, firstText, secondText,
                    layoutButton, checkBox, thirdText);
        }
        // id still holds the value set just before the failed lookup, so when only the check box
        // is missing, for example, the message names the check box resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return root;
    }
}
