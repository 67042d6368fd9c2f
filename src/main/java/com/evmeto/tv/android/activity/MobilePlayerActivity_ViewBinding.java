/*
 * Binds MobilePlayerActivity's eleven view fields to views looked up by id, and later releases
 * them. The one-argument constructor passes the window's decor view as the search root to the
 * two-argument constructor. That constructor assigns each field through
 * Utils.findRequiredViewAsType, which throws with the quoted field description when an id is
 * missing or its view has another type. unbind may run only once: it drops the stored activity,
 * then nulls the same fields, and a second call throws.
 */
package com.evmeto.tv.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeto.player.widget.DYVideoView;
import com.evmeto.tv.android.R;
import com.evmeto.tv.android.view.widget.DanmuView;
import com.evmeto.tv.android.view.widget.LiveInfoView;
import com.evmeto.tv.android.view.widget.LiveListView;
import com.evmeto.tv.android.view.widget.LiveLoadingView;
import com.evmeto.tv.android.view.widget.LiveQRCodeCountView;
import com.evmeto.tv.android.view.widget.MaskSurfaceView;
import com.evmeto.tv.android.view.widget.SettingView;

public class MobilePlayerActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null is the "already cleared" marker that unbind
     * checks.
     */
    private MobilePlayerActivity target;

    @UiThread
    public MobilePlayerActivity_ViewBinding(MobilePlayerActivity target) {
        // The decor view is the window's root, so the activity's content view must already be set
        // or every required lookup below fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MobilePlayerActivity_ViewBinding(MobilePlayerActivity target, View source) {
        this.target = target;

        // A lookup that throws stops construction partway, leaving the fields before it assigned
        // and the later ones untouched.
        target.mMaskSurfaceView = Utils.findRequiredViewAsType(source, R.id.mask_surface_view, "field 'mMaskSurfaceView'", MaskSurfaceView.class);
        target.mVideoView = Utils.findRequiredViewAsType(source, R.id.videoview, "field 'mVideoView'", DYVideoView.class);
        target.mLiveLoadingView = Utils.findRequiredViewAsType(source, R.id.live_loading, "field 'mLiveLoadingView'", LiveLoadingView.class);
        target.mLiveInfoView = Utils.findRequiredViewAsType(source, R.id.live_info, "field 'mLiveInfoView'", LiveInfoView.class);
        target.mLiveListView = Utils.findRequiredViewAsType(source, R.id.live_list, "field 'mLiveListView'", LiveListView.class);
        target.mLiveQRCodeCountView = Utils.findRequiredViewAsType(source, R.id.live_qrcode_count, "field 'mLiveQRCodeCountView'", LiveQRCodeCountView.class);
        target.roomCoverContainer = Utils.findRequiredViewAsType(source, R.id.room_cover_container, "field 'roomCoverContainer'", FrameLayout.class);
        target.mDanmuView = Utils.findRequiredViewAsType(source, R.id.danmuview, "field 'mDanmuView'", DanmuView.class);
        target.mSetting = Utils.findRequiredViewAsType(source, R.id.setting, "field 'mSetting'", SettingView.class);
        target.riiLayout = Utils.findRequiredViewAsType(source, R.id.irregularities_layout, "field 'riiLayout'", LinearLayout.class);
        target.tempLayer = Utils.findRequiredViewAsType(source, R.id.password_ticket_temp_layer, "field 'tempLayer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MobilePlayerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that any later call trips the guard above.
        this.target = null;

        // Mirrors the constructor field for field; a view bound there needs a matching null here.
        target.mMaskSurfaceView = null;
        target.mVideoView = null;
        target.mLiveLoadingView = null;
        target.mLiveInfoView = null;
        target.mLiveListView = null;
        target.mLiveQRCodeCountView = null;
        target.roomCoverContainer = null;
        target.mDanmuView = null;
        target.mSetting = null;
        target.riiLayout = null;
        target.tempLayer = null;
    }
}
