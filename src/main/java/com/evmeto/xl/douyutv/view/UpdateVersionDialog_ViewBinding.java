/*
 * Binds the update text and the two button views of an UpdateVersionDialog into its fields and
 * clears them on unbind.
 */
package com.evmeto.xl.douyutv.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.a_2;

import com.evmeto.xl.douyutv.R;

public final class UpdateVersionDialog_ViewBinding implements Unbinder {
  private UpdateVersionDialog target;

  public UpdateVersionDialog_ViewBinding(UpdateVersionDialog target, View source) {
    this.target = target;

    target.mUpdateInfo = a_2.a(source, R.id.content_txt, "field 'mUpdateInfo'", TextView.class);
    target.mUpdateBt = a_2.a(source, R.id.update_btn, "field 'mUpdateBt'", TextView.class);
    // The field named mNoPromptBt is bound to the view with id cancel_btn.
    target.mNoPromptBt = a_2.a(source, R.id.cancel_btn, "field 'mNoPromptBt'", TextView.class);
  }

  @Override
  public void unbind() {
    UpdateVersionDialog target = this.target;
    // Target is null after the first unbind, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUpdateInfo = null;
    target.mUpdateBt = null;
    target.mNoPromptBt = null;
  }
}
