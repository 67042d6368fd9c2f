/*
 * Connects UserInfoFragment to its layout. The constructor looks up each view by id under the
 * source view, checks its type and stores it in the matching fragment field; unbind clears every
 * one of those fields. Views must be bound before the fragment touches them, and after unbind the
 * fragment's async callbacks find the fields null and skip their view updates.
 */
package com.evmeto.tv.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeto.tv.android.R;
import com.evmeto.tv.android.view.CircleImageView;

import io.github.ralrora.tvfocusframe.widget.NestRelativeLayout;

public class UserInfoFragment_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null to mark the bindings as cleared.
     */
    private UserInfoFragment target;

    @UiThread
    public UserInfoFragment_ViewBinding(UserInfoFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has a
        // different type. The quoted field name goes into that error message, so a broken layout
        // fails at bind time rather than later.
        target.mNestRelativeLayout = Utils.findRequiredViewAsType(source, R.id.root_nest_layout, "field 'mNestRelativeLayout'", NestRelativeLayout.class);
        target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUsername'", EditText.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
        target.progressbarLogin = Utils.findRequiredViewAsType(source, R.id.progressbar_login, "field 'progressbarLogin'", ProgressBar.class);
        target.rlLogin = Utils.findRequiredViewAsType(source, R.id.rl_login, "field 'rlLogin'", RelativeLayout.class);
        target.unloginRl = Utils.findRequiredViewAsType(source, R.id.unlogin_rl, "field 'unloginRl'", RelativeLayout.class);
        target.circleIv = Utils.findRequiredViewAsType(source, R.id.circleIv, "field 'circleIv'", CircleImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvYuchi = Utils.findRequiredViewAsType(source, R.id.yuci_txt, "field 'tvYuchi'", TextView.class);
        target.tvYuwan = Utils.findRequiredViewAsType(source, R.id.yuyuan_txt, "field 'tvYuwan'", TextView.class);
        target.tvLevel = Utils.findRequiredViewAsType(source, R.id.level_tv, "field 'tvLevel'", TextView.class);
        target.rl_loginout = Utils.findRequiredViewAsType(source, R.id.rl_loginout, "field 'rl_loginout'", RelativeLayout.class);
        target.progressbarExitLogin = Utils.findRequiredViewAsType(source, R.id.progressbar_exit_login, "field 'progressbarExitLogin'", ProgressBar.class);
        target.loginRl = Utils.findRequiredViewAsType(source, R.id.login_rl, "field 'loginRl'", RelativeLayout.class);
        target.imgQrcode = Utils.findRequiredViewAsType(source, R.id.img_qrcode, "field 'imgQrcode'", ImageView.class);
        target.vertifyView = Utils.findRequiredViewAsType(source, R.id.vertifyView, "field 'vertifyView'", TextView.class);
        target.load_tip = Utils.findRequiredViewAsType(source, R.id.load_tip, "field 'load_tip'", TextView.class);
        target.codeLogin = Utils.findRequiredViewAsType(source, R.id.code_login, "field 'codeLogin'", LinearLayout.class);
        target.imgQrcodeUser = Utils.findRequiredViewAsType(source, R.id.img_qrcode_user, "field 'imgQrcodeUser'", CircleImageView.class);
        target.tvNameTemp = Utils.findRequiredViewAsType(source, R.id.tv_name_temp, "field 'tvNameTemp'", TextView.class);
        target.codeLogining = Utils.findRequiredViewAsType(source, R.id.code_logining, "field 'codeLogining'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserInfoFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so a repeat call is caught even
        // if it comes in while clearing is still under way.
        this.target = null;

        // Every field set in the constructor is nulled here; the fragment's null checks in late
        // network and login callbacks depend on this.
        target.mNestRelativeLayout = null;
        target.etUsername = null;
        target.etPassword = null;
        target.progressbarLogin = null;
        target.rlLogin = null;
        target.unloginRl = null;
        target.circleIv = null;
        target.tvName = null;
        target.tvYuchi = null;
        target.tvYuwan = null;
        target.tvLevel = null;
        target.rl_loginout = null;
        target.progressbarExitLogin = null;
        target.loginRl = null;
        target.imgQrcode = null;
        target.vertifyView = null;
        target.load_tip = null;
        target.codeLogin = null;
        target.imgQrcodeUser = null;
        target.tvNameTemp = null;
        target.codeLogining = null;
    }
}
