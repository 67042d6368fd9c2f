/*
 * Connects UserInfoActivity's view fields to the views in its layout by id, and later clears them.
 * The one-argument constructor searches under the activity window's decor view; the two-argument
 * constructor searches under any given root. Each lookup goes through findRequiredViewAsType,
 * which fails when the id is absent or of another type. unbind nulls every field once, and a
 * second call throws IllegalStateException.
 */
package com.evmeto.tv.android.activity;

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

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards marks this binding as already cleared.
   */
  private UserInfoActivity target;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Uses the decor view as the root, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target, View source) {
    this.target = target;

    // Each string names the field so that a missing or wrongly typed view produces an error that
    // points to it.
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
    // The target is read into a local and nulled before the fields are cleared, so a repeated
    // unbind fails at the check above.
    UserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null is what lets the activity's late callbacks notice a torn-down
    // screen through checks such as vertifyView == null and progressbarLogin != null.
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
