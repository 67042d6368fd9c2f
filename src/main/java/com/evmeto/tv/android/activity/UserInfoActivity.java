/*
 * Shows a user-center screen that has two states: a logged-in profile with a logout row, or a
 * username/password form beside a QR code for scan login. The scan path runs requestQrcode, then
 * showQrcode, which draws the code, starts a thread that waits for the bound AppService and tells
 * it to poll, and starts a countdown of the code's expire seconds. AppService replies through
 * messageHandler: a token logs in, some error codes restart with a fresh code, and one shows who
 * scanned. The countdown's end also fetches a fresh code. onCreate binds the service, and
 * onDestroy unbinds it and cancels the timer.
 */
package com.evmeto.tv.android.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evmeto.tv.android.R;
import com.evmeto.tv.android.bean.QrcodeBean;
import com.evmeto.tv.android.bean.ScanCodeSureBean;
import com.evmeto.tv.android.bean.SsoTokenBean;
import com.evmeto.tv.android.manager.LoginManager;
import com.evmeto.tv.android.utils.TimeUtil;
import com.evmeto.tv.android.service.AppService;
import com.evmeto.tv.android.utils.ImageUtils;
import com.evmeto.tv.android.utils.PageStatistics;
import com.evmeto.tv.android.utils.PreferenceUtils;
import com.evmeto.xl.douyutv.utils.QrCodeUtils;
import com.evmeto.tv.android.utils.ToastUtils;
import com.evmeto.tv.android.view.CircleImageView;
import com.evmeto.tv.android.view.ExitDialog;
import com.evmeto.tv.android.api.DyAdApi;
import com.evmeto.tv.tvframe.base.BaseActivity;
import com.evmeto.tv.tvframe.net.ResponseCallback;
import com.evmeto.tv.tvframe.event.BaseEvent;
import com.evmeto.tv.tvframe.net.NetworkUtils;
import com.evmeto.tv.tvframe.log.Logger;
import com.evmeto.tv.android.utils.JsonParser;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 说明:个人中心页面
 */

public class UserInfoActivity extends BaseActivity implements View.OnClickListener ,View.OnFocusChangeListener {

    /**
     * Fields marked BindView are filled from the layout by UserInfoActivity_ViewBinding and set
     * back to null on unbind, which is why several async callbacks below null-check a view before
     * touching the screen.
     */
    @BindView(R.id.et_username)
    EditText etUsername;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.progressbar_login)
    ProgressBar progressbarLogin;
    @BindView(R.id.rl_login)
    RelativeLayout rlLogin;
    @BindView(R.id.unlogin_rl)
    RelativeLayout unloginRl;
    @BindView(R.id.circleIv)
    CircleImageView circleIv;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.yuci_txt)
    TextView tvYuchi;
    @BindView(R.id.yuyuan_txt)
    TextView tvYuwan;
    @BindView(R.id.level_tv)
    TextView tvLevel;
    @BindView(R.id.rl_loginout)
    RelativeLayout rl_loginout;
    @BindView(R.id.progressbar_exit_login)
    ProgressBar progressbarExitLogin;
    /**
     * A new dialog is built on each click of the logout row; only its confirm listener leads to
     * logout.
     */
    private ExitDialog exitDialog = null;
    @BindView(R.id.login_rl)
    RelativeLayout loginRl;
    @BindView(R.id.img_qrcode)
    ImageView imgQrcode;
    @BindView(R.id.vertifyView)
    TextView vertifyView;
    @BindView(R.id.load_tip)
    TextView load_tip;
    @BindView(R.id.code_login)
    LinearLayout codeLogin;
    @BindView(R.id.img_qrcode_user)
    CircleImageView imgQrcodeUser;
    @BindView(R.id.tv_name_temp)
    TextView tvNameTemp;
    @BindView(R.id.code_logining)
    LinearLayout codeLogining;

    //是否需要返回刷新
    private Intent resultIntent = null;
    /**
     * Read from the "isrefeash" argument in parseArguments; when false, resultIntent stays null
     * and the back key returns RESULT_OK with no data.
     */
    private boolean isRefresh = false;

    /**
     * Holds the bitmap for the code currently on screen; each showQrcode call replaces it on the
     * UI thread.
     */
    private Bitmap qrcodeBitmap = null;
    /**
     * Set from each successful getQrcode response.
     */
    private QrcodeBean qrcodeBean = null;
    private long userId;
    /**
     * Non-null only while a countdown is live; cancelCountDown and onFinish reset it to null so an
     * old timer is never cancelled a second time.
     */
    private CountDownTimer countDownTimer = null;

    @Override
    protected void parseArguments(Bundle arguments) {
        // The key read here and the extra written below are spelled differently, so the caller
        // must send "isrefeash" and the result reader must look for "isfereash".
        isRefresh = arguments.getBoolean("isrefeash");
        if (isRefresh) {
            resultIntent = new Intent();
            resultIntent.putExtra("isfereash", true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_userinfo;
    }

    @Override
    protected View getCustomView() {
        return null;
    }

    @Override
    protected void onSetupViews() {

    }

    @Override
    protected void onNetworkStateChanged(NetworkUtils.NetworkState state) {

    }

    @Override
    protected void onMessageEvent(BaseEvent event) {
    }

    @Override
    protected BaseActivity.TitleBarStyle getTitleBarStyle() {
        return null;
    }

    @Override
    protected boolean isTransparent() {
        return false;
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    /**
     * refreshUserInfo finishes asynchronously, so refreshLoginState first shows the cached
     * balances and level, and the callback overwrites those fields later.
     */
    @Override
    protected void initData() {
        //更新用户数据
        if (LoginManager.getInstance().isLogin()) {
            refreshUserInfo();
        }
        refreshLoginState();

        userId = TimeUtil.getTime();
    }

    /**
     * Called after every login and logout outcome, so the screen follows whatever
     * LoginManager.isLogin reports at that moment.
     */
    private void refreshLoginState() {
        if (LoginManager.getInstance().isLogin()) {
            showLoggedInView();
        } else {
            showLoggedOutView();
        }
    }

    /**
     * Name, level and avatar URL come from preferences, while the two balances come from
     * LoginManager. Focus moves to the logout row so a remote's OK key can reach it at once.
     */
    private void showLoggedInView() {
        loginRl.setVisibility(View.VISIBLE);
        unloginRl.setVisibility(View.GONE);
        tvName.setText((String) PreferenceUtils.get(this, "nickname", ""));
        tvYuchi.setText(LoginManager.getInstance().getYuchi());
        tvYuwan.setText(LoginManager.getInstance().getYuwan());
        // The stored "lever" value is cast to int, so it must have been saved as an Integer; with
        // nothing stored, the default 0 shows "LV 0".
        tvLevel.setText("LV " + (int) PreferenceUtils.get(this, "lever", 0));
        Glide.with(this)
                .load(PreferenceUtils.get(this, "image_pic", ""))
                .asBitmap()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .placeholder(R.drawable.uc_defalut_pic)
                .error(R.drawable.uc_defalut_pic)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(circleIv);
        rl_loginout.setOnClickListener(this);
        rl_loginout.requestFocus();
    }

    /**
     * Clears both fields, focuses the username with the keyboard, and asks for a new QR code,
     * which in turn starts polling and a countdown.
     */
    private void showLoggedOutView() {
        loginRl.setVisibility(View.GONE);
        unloginRl.setVisibility(View.VISIBLE);
        etUsername.setText("");
        etPassword.setText("");
        rlLogin.setOnClickListener(this);
        etUsername.requestFocus();
        showKeyboard(etUsername);
        //请求二维码
        requestQrcode();
    }

    /**
     * Receives AppService results on the main thread. A what of 0 carries an SsoTokenBean in obj;
     * a what of -1 carries a code in arg1 and, for -5, a JSON string in obj.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                //登录成功
                load_tip.setText("扫码成功,正在登录中...");
                // Countdown and polling stop before the token login so that the code cannot expire
                // and be replaced while the login is still running.
                cancelCountDown();
                appService.stopPolling();

                SsoTokenBean ssoToken = (SsoTokenBean) msg.obj;
                LoginManager.getInstance().saveSsoToken(ssoToken);
                LoginManager.getInstance().loginWithToken(new LoginManager.LoginCallback() {
                    @Override
                    public void onSuccess() {
                        hideKeyBoard(null);
                        ToastUtils.show("登录成功");
                        refreshLoginState();
                        EventBus.getDefault().post(new BaseEvent(4097, "login"));
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        load_tip.setText("扫码登录失败");
                        // The saved token is cleared and a new code is fetched, which starts
                        // polling and the countdown again.
                        LoginManager.getInstance().clearLogin();
                        ToastUtils.show(message);
                        requestQrcode();
                    }
                });
            } else if (msg.what == -1) {
                // Codes -1 and -2 both drop the current code and fetch a new one; -5 switches to
                // the scanner's avatar and nickname; any other code is ignored.
                int errorCode = msg.arg1;
                if (errorCode == -2 || errorCode == -1) {
                    //轮询前重新获取二维码，重新轮询
                    cancelCountDown();
                    appService.stopPolling();
                    requestQrcode();
                } else if (errorCode == -5) {
                    //扫描成功，字符串请求成功
                    if (!scanHandled) {
                        scanHandled = true;
                        String json = (String) msg.obj;
                        Logger.debug("tag", "返回:" + json);
                        ScanCodeSureBean scanSuccessBean = JsonParser.getInstance().fromJson(json, ScanCodeSureBean.class);
                        // If the JSON does not parse, the QR panel stays visible and scanHandled
                        // stays true until a new code is requested.
                        if (scanSuccessBean != null) {
                            codeLogining.setVisibility(View.VISIBLE);
                            codeLogin.setVisibility(View.GONE);
                            ImageUtils.loadImage(context, scanSuccessBean.getUser().getIcon(), R.drawable.uc_defalut_pic, imgQrcodeUser);
                            tvNameTemp.setText(scanSuccessBean.getUser().getNickname());
                        }
                    }
                }
            }
        }
    };

    /**
     * Counts consecutive getQrcode failures across the recursive retries. Trace: failure 1 sets it
     * 0→1 and retries, failure 2 sets it 1→2 and retries, failure 3 sees 2, resets to 0 and shows
     * the load-fail image, so there are three attempts in all.
     */
    private int retryCount = 0;

    /**
     * Resets the panel to the loading image and "0S" before the request, so a stale code is never
     * shown while the new one loads.
     */
    private void requestQrcode() {
        scanHandled = false;
        //先显示默认图片
        codeLogining.setVisibility(View.GONE);
        codeLogin.setVisibility(View.VISIBLE);
        load_tip.setText("请使用示例APP扫码登录");
        vertifyView.setText("0S");
        imgQrcode.setImageDrawable(getResources().getDrawable(R.drawable.ic_code_loading));
        DyAdApi.getInstance().getQrcode(new ResponseCallback<QrcodeBean>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int errorCode, String message) {
                // A failure that arrives after the views were unbound does nothing, not even a
                // retry.
                if (vertifyView == null) {
                    return;
                }
                vertifyView.setText("0S");
                if (retryCount == 2) {
                    retryCount = 0;
                    imgQrcode.setImageDrawable(getResources().getDrawable(R.drawable.ic_code_loadfail));
                    ToastUtils.show("获取二维码信息失败");
                } else {
                    retryCount++;
                    requestQrcode();
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(QrcodeBean qrcodeBean) {
                retryCount = 0;
                UserInfoActivity.this.qrcodeBean = qrcodeBean;
                showQrcode(qrcodeBean);
            }

            @Override
            public void onSuccessList(List<QrcodeBean> results) {

            }
        });
    }

    /**
     * The encoded text is the URL followed by the code, drawn px350 square with a logo bitmap
     * passed to QrCodeUtils.
     */
    private void showQrcode(final QrcodeBean qrcode) {
        vertifyView.setText(qrcode.getExpire() + "S");
        // The bitmap is built inside a Runnable posted to imgQrcode, so it runs later on the UI
        // thread rather than inside the response callback.
        imgQrcode.post(new Runnable() {
            @Override
            public void run() {
                qrcodeBitmap = QrCodeUtils.createQrCode(
                        qrcode.getUrl() + qrcode.getCode(),
                        (int) getResources().getDimension(R.dimen.px350),
                        (int) getResources().getDimension(R.dimen.px350),
                        BitmapFactory.decodeResource(getResources(),
                                R.mipmap.icon_douyu));
                imgQrcode.setImageBitmap(qrcodeBitmap);
            }
        });

        //开启轮询
        new Thread(new Runnable() {
            @Override
            public void run() {
                //等待service绑定成功
                while (!appReady) {
                    if (appService == null) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        appReady = true;
                    }
                }
                appService.startPolling(qrcode.getCode());
            }
        }).start();
        //开启计时器
        countDownTimer = new CountDownTimer(qrcode.getExpire() * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (vertifyView != null) {
                    vertifyView.setText(millisUntilFinished / 1000 + "S");
                }
            }

            @Override
            public void onFinish() {
                // Polling for the expired code stops before a new code is requested, so the
                // service does not keep asking about a code that is no longer shown.
                appService.stopPolling();
                //重新获取新的二维码，开启新的轮询
                requestQrcode();
                countDownTimer = null;
            }
        };
        countDownTimer.start();
    }

    /**
     * Safe to call when no timer is running; it is used before every login so that expiry cannot
     * trigger a new code afterwards.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    @Override
    public void onClick(View v) {
        // rl_login gets its listener only in the logged-out view and rl_loginout only in the
        // logged-in view, so each branch matches the state shown.
        if (v.getId() == R.id.rl_login) {
            //登录逻辑
            loginWithPassword();
        } else if (v.getId() == R.id.rl_loginout) {
            exitDialog = new ExitDialog(this, true);
            exitDialog.show();
            exitDialog.setOnConfirmListener(new ExitDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    logout();
                }
            });
        }
    }

    /**
     * On success, the QR polling and countdown stop because the screen switches to the logged-in
     * view; the null check skips the UI work if the views were already unbound.
     */
    private void loginWithPassword() {
        progressbarLogin.setVisibility(View.VISIBLE);
        LoginManager.getInstance().login(etUsername.getText().toString(), etPassword.getText().toString(), new LoginManager.LoginCallback() {
            @Override
            public void onSuccess() {
                appService.stopPolling();
                cancelCountDown();
                if (progressbarLogin != null) {
                    progressbarLogin.setVisibility(View.GONE);
                    ToastUtils.show("登录成功");
                    refreshLoginState();
                    EventBus.getDefault().post(new BaseEvent(4097, "login"));
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (progressbarLogin != null) {
                    progressbarLogin.setVisibility(View.GONE);
                    ToastUtils.show(message);
                }
            }
        });
    }

    /**
     * The logout event is posted even when the views are gone, so other listeners learn of it
     * after this screen closes.
     */
    private void logout() {
        progressbarExitLogin.setVisibility(View.VISIBLE);
        LoginManager.getInstance().logout(new LoginManager.LogoutCallback() {
            @Override
            public void onComplete() {
                if (progressbarExitLogin != null) {
                    progressbarExitLogin.setVisibility(View.GONE);
                    ToastUtils.show("退出登录");
                    refreshLoginState();
                }
                EventBus.getDefault().post(new BaseEvent(4100, "login"));

            }
        });
    }

    /**
     * Only the two balances and the level are refreshed here; the name and avatar are read once in
     * showLoggedInView.
     */
    private void refreshUserInfo() {
        LoginManager.getInstance().updateUserInfo(new LoginManager.LoginCallback() {
            @Override
            public void onSuccess() {
                if (tvYuchi == null) {
                    return;
                }
                tvYuchi.setText(LoginManager.getInstance().getYuchi());
                tvYuwan.setText(LoginManager.getInstance().getYuwan());
                tvLevel.setText("LV " + (int) PreferenceUtils.get(UserInfoActivity.this, "lever", 0));
            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
    }

    private void showKeyboard(EditText EditTextView) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(EditTextView, 0);
    }

    /**
     * view must not be null, since its window token is read; hiding is only tried while the input
     * method is active.
     */
    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back returns resultIntent, which is null unless isRefresh, and finishes; Menu is
        // consumed and does nothing; all other keys go to the base class.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                setResult(RESULT_OK, resultIntent);
                finish();
                break;

            case KeyEvent.KEYCODE_MENU:
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume so that each visible span of the screen is reported
        // once under the same page name.
        PageStatistics.onPageEnd(this, "用户中心");
    }


    @Override
    protected void onResume() {
        super.onResume();
        PageStatistics.onPageStart(this, "用户中心");
    }

    /**
     * Unbinding and cancelling the timer come before super.onDestroy, so no countdown tick or
     * service message arrives for a finished screen.
     */
    @Override
    protected void onDestroy() {
        ToastUtils.cancel();
        unbindAppService();
        cancelCountDown();
        super.onDestroy();
    }


    //appService
    protected volatile AppService appService;
    protected ServiceConnection serviceConnection;
    /**
     * Written by the waiting thread and read by later waits; once true, it stays true for this
     * activity.
     */
    private volatile boolean appReady = false;
    private boolean scanHandled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding starts here and connects asynchronously, which is why showQrcode's thread waits
        // for appService before polling.
        bindAppService();
    }

    /**
     * The connection object is made once and reused; BIND_AUTO_CREATE creates AppService if it is
     * not running.
     */
    public void bindAppService() {
        if (serviceConnection == null) {
            serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                    // Handing messageHandler to the service is how all polling results reach this
                    // screen.
                    appService = ((AppService.LocalBinder) iBinder).getService();
                    appService.setHandler(messageHandler);
                }

                @Override
                public void onServiceDisconnected(ComponentName componentName) {
                    appService = null;
                }
            };
        }
        bindService(new Intent(this, AppService.class), serviceConnection, BIND_AUTO_CREATE | BIND_DEBUG_UNBIND);
    }

    public void unbindAppService() {
        if (serviceConnection != null) {
            // Skips unbinding when bindAppService never ran, since unbindService needs a
            // connection that was bound.
            unbindService(serviceConnection);
        }
    }
}
