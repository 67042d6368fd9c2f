/*
 * Looks up three TextViews of an UpdateVersionDialog from a source view when constructed, and
 * unbind clears them, which may happen only once.
 */
package com.evmeto.xl.douyutv.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeto.xl.douyutv.R;

public final class UpdateVersionDialog_ViewBinding implements Unbinder {
    private UpdateVersionDialog target;

    public UpdateVersionDialog_ViewBinding(UpdateVersionDialog target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or its view is not a TextView, so construction
        // fails at once.
        target.mUpdateInfo = Utils.findRequiredViewAsType(source, R.id.update_content, "field 'mUpdateInfo'", TextView.class);
        target.mUpdateBt = Utils.findRequiredViewAsType(source, R.id.update_bt, "field 'mUpdateBt'", TextView.class);
        target.mNoPromptBt = Utils.findRequiredViewAsType(source, R.id.update_no_prompt_bt, "field 'mNoPromptBt'", TextView.class);
    }

    @Override
    public void unbind() {
        UpdateVersionDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields means a second unbind call hits the exception above.
        this.target = null;

        // Drops the dialog's references to the bound views.
        target.mUpdateInfo = null;
        target.mUpdateBt = null;
        target.mNoPromptBt = null;

    }
}
