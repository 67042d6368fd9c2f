package com.evmeto.xl.douyutv.componet.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.a;

import tv.danmaku.ijk.media.widget.R;
import com.evmeto.xl.douyutv.widget.BoderQRImageView;
import com.evmeto.xl.douyutv.widget.CircleImageView;

/**
 * Binds UserCenterFragment's view fields. Every field set in the constructor has a matching reset
 * in a().
 */
public final class UserCenterFragment_ViewBinding implements Unbinder {
    private UserCenterFragment target;

    @UiThread
    public UserCenterFragment_ViewBinding(UserCenterFragment target, View source) {
        // Holding target marks the binding active until a() clears it.
        this.target = target;

        target.mSignNum = a.c(source, R.id.user_sign_num, "field 'mSignNum'", TextView.class);
        target.mSignStateView = a.c(source, R.id.user_sign_state_view, "field 'mSignStateView'", ImageView.class);
        target.mSignBt = a.c(source, R.id.user_sign_bt, "field 'mSignBt'", TextView.class);
        target.mSignLayout = a.c(source, R.id.user_sign_layout, "field 'mSignLayout'", LinearLayout.class);
        target.mUserLayout = a.c(source, R.id.user_info_layout, "field 'mUserLayout'", LinearLayout.class);
        target.mUserHead = a.c(source, R.id.user_head, "field 'mUserHead'", CircleImageView.class);
        target.mUserName = a.c(source, R.id.user_name, "field 'mUserName'", TextView.class);
        target.mUserLevel = a.c(source, R.id.user_level, "field 'mUserLevel'", ImageView.class);
        target.mUserFishBallTv = a.c(source, R.id.user_fish_ball_tv, "field 'mUserFishBallTv'", TextView.class);
        target.mLogoutBt = a.c(source, R.id.user_logout_bt, "field 'mLogoutBt'", TextView.class);
        target.mUpdateLayout = a.c(source, R.id.user_update_layout, "field 'mUpdateLayout'", RelativeLayout.class);
        target.mFeedbackLayout = a.c(source, R.id.user_feedback_layout, "field 'mFeedbackLayout'", RelativeLayout.class);
        // The two selection borders are looked up without a view class, unlike the fields around
        // them.
        target.mUpdateBorder = a.b(source, R.id.user_update_select_border, "field 'mUpdateBorder'");
        target.mFeedBackBorder = a.b(source, R.id.user_feedback_select_border, "field 'mFeedBackBorder'");
        target.mNoLoginInfo = a.c(source, R.id.user_non_login_info, "field 'mNoLoginInfo'", LinearLayout.class);
        target.mNoLoginQR = a.c(source, R.id.user_qr_layout, "field 'mNoLoginQR'", LinearLayout.class);
        target.mQrIv = a.c(source, R.id.qrIv, "field 'mQrIv'", BoderQRImageView.class);
        target.mTvLoginTips = a.c(source, R.id.tv_login_tips, "field 'mTvLoginTips'", TextView.class);
        target.mLeftLayout = a.c(source, R.id.user_left_layout, "field 'mLeftLayout'", RelativeLayout.class);
    }

    @Override
    public void a() {
        UserCenterFragment target = this.target;
        // Unbinding twice throws here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Keep this list in step with the constructor. A missed field would keep its view alive
        // after unbinding.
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
