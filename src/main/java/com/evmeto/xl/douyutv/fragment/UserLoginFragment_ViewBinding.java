/*
 * Fills the fragment's view fields from its inflated layout and later clears them. The constructor
 * finds each view by id and casts it to the field's type. It keeps the fragment so that unbind can
 * later null those same fields.
 */
package com.evmeto.xl.douyutv.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeto.xl.douyutv.R;
import com.evmeto.xl.douyutv.view.CircleImageView;

public final class UserLoginFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and set back to null by unbind, which marks the binding as released.
     */
    private UserLoginFragment target;

    public UserLoginFragment_ViewBinding(UserLoginFragment target, View view) {
        this.target = target;

        // Each lookup throws if the id is absent from the view or has another type. The quoted
        // text names the field in that error.
        target.mQrImage = Utils.findRequiredViewAsType(view, R.id.id_bqriv, "field 'mQrImage'", ImageView.class);
        target.mBeforeLoginLayout = Utils.findRequiredViewAsType(view, R.id.ll_layout_user_before_login, "field 'mBeforeLoginLayout'", LinearLayout.class);
        target.mAfterLoginLayout = Utils.findRequiredViewAsType(view, R.id.ll_layout_user_after_login, "field 'mAfterLoginLayout'", LinearLayout.class);
        target.mCircleIv = Utils.findRequiredViewAsType(view, R.id.circleIv, "field 'mCircleIv'", CircleImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(view, R.id.tv_user_name, "field 'mTvName'", TextView.class);
        target.mUserLevel = Utils.findRequiredViewAsType(view, R.id.iv_user_level, "field 'mUserLevel'", ImageView.class);
        target.mBtnLoginOut = Utils.findRequiredViewAsType(view, R.id.btn_user_login_out, "field 'mBtnLoginOut'", Button.class);
    }

    // Clears the bound views from the fragment.
    @Override
    public void unbind() {
        UserLoginFragment target = this.target;
        // A second unbind finds target already null and returns, so repeated calls do nothing.
        if (target == null) {
            return;
        }
        this.target = null;

        target.mQrImage = null;
        target.mBeforeLoginLayout = null;
        target.mAfterLoginLayout = null;
        target.mCircleIv = null;
        target.mTvName = null;
        target.mUserLevel = null;
        target.mBtnLoginOut = null;
    }

}
