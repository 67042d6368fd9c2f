/*
 * Fills UserCenterFragment's view fields from its inflated layout and empties them again when
 * unbound. The constructor resolves each field by resource id in the given source view, and most
 * lookups also check the view class. unbind() uses the stored target as a one-shot guard and then
 * nulls every field, so each binding serves one bind and one unbind.
 */
package com.evmeto.xl.douyutv.componet.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.danmaku.ijk.media.widget.R;
import com.evmeto.xl.douyutv.widget.BoderQRImageView;
import com.evmeto.xl.douyutv.widget.CircleImageView;

/**
 * Binds UserCenterFragment's view fields. Every field set in the constructor has a matching reset
 * in unbind().
 */
public final class UserCenterFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(). unbind() reads it to find the fields to clear and
     * to detect a repeated call.
     */
    private UserCenterFragment target;

    /**
     * Call this on the UI thread after inflation. A missing id, or a view of another class under
     * one, makes the lookup throw, so the constructor never finishes with the fragment only partly
     * bound.
     */
    @UiThread
    public UserCenterFragment_ViewBinding(UserCenterFragment target, View source) {
        // Holding target marks the binding active until unbind() clears it.
        this.target = target;

        // Several field names do not match their ids: mSignNum is sign_num, mUpdateLayout is
        // update_bt and mQrIv is user_qrcode. The id decides which view is found; the field name
        // decides only which slot is set and what the error message says.
        target.mSignNum = Utils.findRequiredViewAsType(source, R.id.sign_num, "field 'mSignNum'", TextView.class);
        target.mSignStateView = Utils.findRequiredViewAsType(source, R.id.sign_state, "field 'mSignStateView'", ImageView.class);
        target.mSignBt = Utils.findRequiredViewAsType(source, R.id.sign_bt, "field 'mSignBt'", TextView.class);
        target.mSignLayout = Utils.findRequiredViewAsType(source, R.id.sign_layout, "field 'mSignLayout'", LinearLayout.class);
        target.mUserLayout = Utils.findRequiredViewAsType(source, R.id.user_layout, "field 'mUserLayout'", LinearLayout.class);
        target.mUserHead = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'mUserHead'", CircleImageView.class);
        target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
        target.mUserLevel = Utils.findRequiredViewAsType(source, R.id.user_level, "field 'mUserLevel'", ImageView.class);
        target.mUserFishBallTv = Utils.findRequiredViewAsType(source, R.id.user_fishball, "field 'mUserFishBallTv'", TextView.class);
        target.mLogoutBt = Utils.findRequiredViewAsType(source, R.id.logout_bt, "field 'mLogoutBt'", TextView.class);
        target.mUpdateLayout = Utils.findRequiredViewAsType(source, R.id.update_bt, "field 'mUpdateLayout'", RelativeLayout.class);
        target.mFeedbackLayout = Utils.findRequiredViewAsType(source, R.id.feedback_bt, "field 'mFeedbackLayout'", RelativeLayout.class);
        // The two border views are taken as plain View, so these lookups check only that the view
        // exists, not its class.
        target.mUpdateBorder = Utils.findRequiredView(source, R.id.update_border, "field 'mUpdateBorder'");
        target.mFeedBackBorder = Utils.findRequiredView(source, R.id.feedback_border, "field 'mFeedBackBorder'");
        target.mNoLoginInfo = Utils.findRequiredViewAsType(source, R.id.no_login_info, "field 'mNoLoginInfo'", LinearLayout.class);
        target.mNoLoginQR = Utils.findRequiredViewAsType(source, R.id.no_login_qr, "field 'mNoLoginQR'", LinearLayout.class);
        // The view under user_qrcode must be a BoderQRImageView; a plain ImageView there fails the
        // type check.
        target.mQrIv = Utils.findRequiredViewAsType(source, R.id.user_qrcode, "field 'mQrIv'", BoderQRImageView.class);
        target.mTvLoginTips = Utils.findRequiredViewAsType(source, R.id.tv_login_tips, "field 'mTvLoginTips'", TextView.class);
        target.mLeftLayout = Utils.findRequiredViewAsType(source, R.id.user_left_layout, "field 'mLeftLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        UserCenterFragment target = this.target;
        // Reached when unbind() is called a second time on this binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields means the fragment no longer holds the view tree after unbind.
        target.mSignNum = null;
        target.mSignStateView = null;
        target.mSignBt = null;
        target.mSignLayout = null;
        target.mUserLayout = null;
        target.mUserHead = null;
        target.mUserName = null;
        target.mUserLevel = null;
        target.mUserFishBallTv = null;
        target.mLogoutBt = null;
        target.mUpdateLayout = null;
        target.mFeedbackLayout = null;
        target.mUpdateBorder = null;
        target.mFeedBackBorder = null;
        target.mNoLoginInfo = null;
        target.mNoLoginQR = null;
        target.mQrIv = null;
        target.mTvLoginTips = null;
        target.mLeftLayout = null;
    }
}
