/*
 * Connects eighteen UpOwnerHeaderFragment view fields to views found by id in source and releases
 * them in unbind. The constructor fills the fields in order, and a missing or mistyped view aborts
 * it with IllegalStateException, leaving the earlier fields already set. unbind first clears its
 * own reference and then nulls every field.
 */
package com.evmeto.xl.douyutv.fragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeto.xl.douyutv.R;
import com.evmeto.xl.douyutv.view.CircleImageView;

public final class UpOwnerHeaderFragment_ViewBinding implements Unbinder {
    private UpOwnerHeaderFragment target;

    public UpOwnerHeaderFragment_ViewBinding(UpOwnerHeaderFragment target, View source) {
        this.target = target;

        // Here every field name equals its id name; the quoted text is used only in the exception
        // message when the lookup fails.
        target.up_owner_header_root = Utils.findRequiredViewAsType(source, R.id.up_owner_header_root, "field 'up_owner_header_root'", LinearLayout.class);
        target.up_owner_msg = Utils.findRequiredViewAsType(source, R.id.up_owner_msg, "field 'up_owner_msg'", LinearLayout.class);
        target.up_owner_avatar = Utils.findRequiredViewAsType(source, R.id.up_owner_avatar, "field 'up_owner_avatar'", CircleImageView.class);
        target.up_owner_name = Utils.findRequiredViewAsType(source, R.id.up_owner_name, "field 'up_owner_name'", TextView.class);
        target.up_owner_play_count = Utils.findRequiredViewAsType(source, R.id.up_owner_play_count, "field 'up_owner_play_count'", TextView.class);
        target.up_owner_fan_count = Utils.findRequiredViewAsType(source, R.id.up_owner_fan_count, "field 'up_owner_fan_count'", TextView.class);
        target.up_owner_follow = Utils.findRequiredViewAsType(source, R.id.up_owner_follow, "field 'up_owner_follow'", RelativeLayout.class);
        target.icon_add_image = Utils.findRequiredViewAsType(source, R.id.icon_add_image, "field 'icon_add_image'", ImageView.class);
        target.icon_add_text = Utils.findRequiredViewAsType(source, R.id.icon_add_text, "field 'icon_add_text'", TextView.class);
        target.up_owner_live_state = Utils.findRequiredViewAsType(source, R.id.up_owner_live_state, "field 'up_owner_live_state'", RelativeLayout.class);
        target.icon_live_state_text = Utils.findRequiredViewAsType(source, R.id.icon_live_state_text, "field 'icon_live_state_text'", TextView.class);
        target.up_owner_live_state_icon = Utils.findRequiredViewAsType(source, R.id.up_owner_live_state_icon, "field 'up_owner_live_state_icon'", ImageView.class);
        // The divider is fetched with findRequiredView and no type check, so any View under that
        // id satisfies it.
        target.up_owner_header_divider = Utils.findRequiredView(source, R.id.up_owner_header_divider, "field 'up_owner_header_divider'");
        target.up_owner_live_notice = Utils.findRequiredViewAsType(source, R.id.up_owner_live_notice, "field 'up_owner_live_notice'", LinearLayout.class);
        target.live_message_notice = Utils.findRequiredViewAsType(source, R.id.live_message_notice, "field 'live_message_notice'", TextView.class);
        target.live_message_last_time = Utils.findRequiredViewAsType(source, R.id.live_message_last_time, "field 'live_message_last_time'", TextView.class);
        // The ViewStub is stored uninflated; once inflated, a stub removes itself from its parent,
        // so this field would then refer to a detached stub rather than to the inflated view.
        target.navigationStub = Utils.findRequiredViewAsType(source, R.id.up_owner_header_tab_stub, "field 'navigationStub'", ViewStub.class);
        target.error_layout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'error_layout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        UpOwnerHeaderFragment target = this.target;
        // A binding can be unbound once; a repeated call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the view tree be collected even when the fragment object
        // outlives it.
        target.up_owner_header_root = null;
        target.up_owner_msg = null;
        target.up_owner_avatar = null;
        target.up_owner_name = null;
        target.up_owner_play_count = null;
        target.up_owner_fan_count = null;
        target.up_owner_follow = null;
        target.icon_add_image = null;
        target.icon_add_text = null;
        target.up_owner_live_state = null;
        target.icon_live_state_text = null;
        target.up_owner_live_state_icon = null;
        target.up_owner_header_divider = null;
        target.up_owner_live_notice = null;
        target.live_message_notice = null;
        target.live_message_last_time = null;
        target.navigationStub = null;
        target.error_layout = null;
    }
}
