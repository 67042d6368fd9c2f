/*
 * Binds PlayerActivity's ten view fields to views in its layout and releases them again. It has
 * the same shape as the mobile player binding, but without the mask surface view. The short
 * constructor searches under the window's decor view, and the long one assigns each field via
 * Utils.findRequiredViewAsType, which throws with the quoted field description if the id is absent
 * or the type differs. unbind is one-shot: it forgets the activity, then nulls every bound field.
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
import com.evmeto.tv.android.view.widget.SettingView;

public class PlayerActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; null means the bindings are already cleared.
     */
    private PlayerActivity target;

    @UiThread
    public PlayerActivity_ViewBinding(PlayerActivity target) {
        // Requires the content view to be set already, since every id is looked up under the decor
        // view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PlayerActivity_ViewBinding(PlayerActivity target, View source) {
        this.target = target;

        // Types must match the layout: a view with this id but another class fails here rather
        // than at first use.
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
        PlayerActivity target = this.target;
        // Calling unbind twice throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Keep this list matched with the assignments in the constructor.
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
