/*
 * Copies references to the header fragment's views out of an inflated layout into the fragment's
 * fields, and clears them again on unbind. The constructor looks up each view by resource id in
 * source and assigns it to the target, so the layout must already be inflated when the binding is
 * built. unbind() nulls the same fields and can succeed only once per binding, because the stored
 * target is its guard.
 */
package com.evmeto.xl.douyutv.componet.upowner.fragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeto.xl.douyutv.widget.CircleImageView;

import tv.danmaku.ijk.media.widget.R;

/**
 * Binds the header fragment's view fields from the inflated layout. The constructor and unbind() must
 * name the same fields.
 */
public final class UpOwnerHeaderFragment_ViewBinding implements Unbinder {

    /**
     * The fragment whose fields are filled. It becomes null once unbind() has run, which is how
     * unbind() detects a second call.
     */
    private UpOwnerHeaderFragment target;

    /**
     * Call this on the UI thread with source set to the fragment's inflated root. Every lookup is
     * required, so a layout missing any of these ids, or holding a different view class under one,
     * fails the whole binding instead of leaving a null field.
     */
    @UiThread
    public UpOwnerHeaderFragment_ViewBinding(UpOwnerHeaderFragment target, View source) {
        // A non-null target marks this binding as live. unbind() sets it back to null.
        this.target = target;

        // The quoted string only describes the field in the error message when a lookup fails, so
        // keep it in step with the field name.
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
        // Bound as a plain View with no type check, so any view class under this id is accepted.
        target.up_owner_header_divider = Utils.findRequiredView(source, R.id.up_owner_header_divider, "field 'up_owner_header_divider'");
        target.up_owner_live_notice = Utils.findRequiredViewAsType(source, R.id.up_owner_live_notice, "field 'up_owner_live_notice'", LinearLayout.class);
        target.live_message_notice = Utils.findRequiredViewAsType(source, R.id.live_message_notice, "field 'live_message_notice'", TextView.class);
        target.live_message_last_time = Utils.findRequiredViewAsType(source, R.id.live_message_last_time, "field 'live_message_last_time'", TextView.class);
        // The field name differs from the id: the stub is found by stub_navigation. It must still
        // be an uninflated ViewStub in source when binding runs.
        target.navigationStub = Utils.findRequiredViewAsType(source, R.id.stub_navigation, "field 'navigationStub'", ViewStub.class);
        target.error_layout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'error_layout'", LinearLayout.class);
    }

    /**
     * Releases the view references so the fragment no longer holds the layout's views.
     */
    @Override
    public void unbind() {
        UpOwnerHeaderFragment target = this.target;
        // A second unbind() on the same binding throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so this binding counts as spent; binding again needs a new instance.
        this.target = null;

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
