/*
 * Attaches eighteen UserCenterFragment fields to the views with the given ids in source and
 * detaches them in unbind. Each typed lookup fails with IllegalStateException when the id is
 * missing or the view has another class. unbind clears the binding's reference before the fields,
 * so it works once per binding.
 */
package com.evmeto.xl.douyutv.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeto.xl.douyutv.R;
import com.evmeto.xl.douyutv.view.BoderQRImageView;
import com.evmeto.xl.douyutv.view.CircleImageView;

public final class UserCenterFragment_ViewBinding implements Unbinder {
    private UserCenterFragment target;

    public UserCenterFragment_ViewBinding(UserCenterFragment target, View source) {
        this.target = target;

        // Field names differ from ids here (mSignNum reads tv_sign_yuwan_num), so the id passed,
        // not the field name, decides which view is bound.
        target.mSignNum = Utils.findRequiredViewAsType(source, R.id.tv_sign_yuwan_num, "field 'mSignNum'", TextView.class);
        target.mSignStateView = Utils.findRequiredViewAsType(source, R.id.iv_sign, "field 'mSignStateView'", ImageView.class);
        target.mSignBt = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'mSignBt'", TextView.class);
        target.mSignLayout = Utils.findRequiredViewAsType(source, R.id.ll_sign, "field 'mSignLayout'", LinearLayout.class);
        target.mUserLayout = Utils.findRequiredViewAsType(source, R.id.ll_user_info, "field 'mUserLayout'", LinearLayout.class);
        target.mUserHead = Utils.findRequiredViewAsType(source, R.id.iv_user_head, "field 'mUserHead'", CircleImageView.class);
        target.mUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mUserName'", TextView.class);
        target.mUserLevel = Utils.findRequiredViewAsType(source, R.id.iv_user_level, "field 'mUserLevel'", ImageView.class);
        target.mUserFishBallTv = Utils.findRequiredViewAsType(source, R.id.tv_fish_ball_num, "field 'mUserFishBallTv'", TextView.class);
        target.mLogoutBt = Utils.findRequiredViewAsType(source, R.id.tv_logout, "field 'mLogoutBt'", TextView.class);
        target.mUpdateLayout = Utils.findRequiredViewAsType(source, R.id.rl_update, "field 'mUpdateLayout'", RelativeLayout.class);
        target.mFeedbackLayout = Utils.findRequiredViewAsType(source, R.id.rl_feedback, "field 'mFeedbackLayout'", RelativeLayout.class);
        // The two border views are fetched untyped as plain View, so any view class under these
        // ids satisfies the lookup.
        target.mUpdateBorder = Utils.findRequiredView(source, R.id.border_update, "field 'mUpdateBorder'");
        target.mFeedBackBorder = Utils.findRequiredView(source, R.id.border_feedback, "field 'mFeedBackBorder'");
        target.mNoLoginInfo = Utils.findRequiredViewAsType(source, R.id.ll_no_login_info, "field 'mNoLoginInfo'", LinearLayout.class);
        target.mNoLoginQR = Utils.findRequiredViewAsType(source, R.id.ll_no_login_qr, "field 'mNoLoginQR'", LinearLayout.class);
        // The view under iv_qr must be a BoderQRImageView; a plain ImageView in the layout makes
        // the cast fail with IllegalStateException.
        target.mQrIv = Utils.findRequiredViewAsType(source, R.id.iv_qr, "field 'mQrIv'", BoderQRImageView.class);
        target.mLeftLayout = Utils.findRequiredViewAsType(source, R.id.rl_left, "field 'mLeftLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        UserCenterFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference first makes a second unbind throw rather than repeat the nulling.
        this.target = null;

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
        target.mLeftLayout = null;
    }
}
