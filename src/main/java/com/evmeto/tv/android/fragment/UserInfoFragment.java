/*
 * Drives the user-center page: when logged in it shows the profile and a logout button, otherwise
 * a QR-code login panel. init picks the panel from LoginManager, refreshes user info if logged in,
 * and binds AppService. When logged out, loadQrcode fetches a code through DyAdApi. showQrcode
 * then draws it, starts AppService polling on a background thread, and runs a countdown that
 * fetches a new code when the code expires. AppService reports back through handler: what 0
 * carries an SSO token to log in with, and what -1 with arg1 -1, -2 or -5 restarts or shows the
 * scanning user. Logins and logouts re-run updateLoginState and post a BaseEvent on the default
 * EventBus.
 */
package com.evmeto.tv.android.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.evmeto.dotlibrary.PointManager;
import com.evmeto.tv.android.R;
import com.evmeto.tv.android.activity.UserActivity;
import com.evmeto.tv.android.bean.QrcodeBean;
import com.evmeto.tv.android.bean.ScanCodeSureBean;
import com.evmeto.tv.android.bean.SsoTokenBean;
import com.evmeto.tv.android.api.DyAdApi;
import com.evmeto.tv.android.utils.TimeUtil;
import com.evmeto.tv.android.manager.LoginManager;
import com.evmeto.tv.android.service.AppService;
import com.evmeto.tv.android.utils.PreferenceUtils;
import com.evmeto.tv.android.utils.PageStatistics;
import com.evmeto.tv.android.utils.ImageUtils;
import com.evmeto.tv.android.utils.ToastUtils;
import com.evmeto.xl.douyutv.utils.QrCodeUtils;
import com.evmeto.tv.android.view.CircleImageView;
import com.evmeto.tv.android.view.ConfirmDialog;
import com.evmeto.tv.tvframe.fragment.BaseFragment;
import com.evmeto.tv.tvframe.event.BaseEvent;
import com.evmeto.tv.tvframe.log.Logger;
import com.evmeto.tv.tvframe.net.ResponseCallback;
import com.evmeto.tv.android.utils.JsonParser;

import io.github.ralrora.tvfocusframe.widget.NestRelativeLayout;
import io.github.ralrora.tvfocusframe.widget.recycle.OnExtViewFocusListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The click listener is registered on rl_loginout and rlLogin; the focus listener does nothing.
 */
public class UserInfoFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener{
    private static final String TAG = UserInfoFragment.class.getSimpleName();
    /**
     * The UserInfoFragment_ViewBinding constructor fills these fields, and its unbind sets them
     * all back to null, which is why late async callbacks below test a view for null before using
     * it.
     */
    @BindView(R.id.root_nest_layout)
    NestRelativeLayout mNestRelativeLayout;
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


    /**
     * Set in init by casting getActivity(), so the host must be a UserActivity or init throws
     * ClassCastException.
     */
    private UserActivity activity;
    private ConfirmDialog quitDialog = null;
    private long startTime;
    private Bitmap qrcodeBitmap = null;                 //二维码bitmap
    private QrcodeBean qrcodeBean = null;
    /**
     * Null whenever no countdown is running; cancelCountDown and the timer's own onFinish reset
     * it.
     */
    private CountDownTimer countDownTimer = null;
    /**
     * Counts consecutive failed QR fetches: fail 1 makes it 1 and refetches, fail 2 makes it 2 and
     * refetches, fail 3 sees 2, resets to 0 and shows the failure image, so at most three requests
     * go out.
     */
    private int retryCount = 0;                         //获取二维码失败,重新获取的次数
    private boolean userInfoListening = false;          //是否监听用户信息改变

    /**
     * Volatile because onServiceConnected writes it on the main thread while the polling thread in
     * showQrcode reads it.
     */
    protected volatile AppService appService;
    protected ServiceConnection serviceConnection;

    @Override
    protected void onPageShow() {
        PointManager.getInstance().addDot("click_mem_userinfo|page_mem");
    }

    @Override
    protected void onPageHide() {
        PointManager.getInstance().addDot("click_mem_userinfo|page_mem");
    }

    @Override
    protected void onPageStop() {
    }

    @Override
    protected void onEvent(BaseEvent event) {

    }

    @Override
    protected View createView() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_info;
    }

    @Override
    protected void init() {
        // Cached for focus hand-off and preference reads; every later use assumes init already
        // ran.
        activity = (UserActivity) getActivity();

        // Only a logged-in user has info to refresh; logged-out users go straight to the QR panel
        // below.
        if (LoginManager.getInstance().isLogin()) {
            observeUserInfo();
        }

        // When logged out this starts a QR fetch before bindAppService runs, so the code can
        // arrive while appService is still null; the polling thread in showQrcode waits for it.
        updateLoginState();
        startTime = TimeUtil.getCurrentTime();
        // Moving focus past the left edge hands it back to the tab bar; the other three edges are
        // ignored.
        mNestRelativeLayout.setOnExtViewFocusListener(new OnExtViewFocusListener() {
            @Override
            public void onExtLeftViewHasFocus(int direction, KeyEvent event) {
                activity.getTabBar().enableTabFocus();
                activity.returnFocusToTabBar();
            }

            @Override
            public void onExtTopViewHasFocus(int direction, KeyEvent event) {

            }

            @Override
            public void onExtRightViewHasFocus(int direction, KeyEvent event) {

            }

            @Override
            public void onExtBottomViewHasFocus(int direction, KeyEvent event) {

            }
        });
        // Binding is asynchronous, so appService stays null until onServiceConnected runs.
        bindAppService();
    }

    @Override
    protected boolean isEventRegistered() {
        return false;
    }

    /**
     * 已登录时让退出登录按钮获得焦点
     */
    @Override
    public void requestDefaultFocus() {
        // Acts only while the logged-in panel is shown. The button is made focusable first,
        // because requestFocus fails on a view that is not focusable.
        if (unloginRl.getVisibility() != View.VISIBLE && loginRl.getVisibility() == View.VISIBLE) {
            rl_loginout.setFocusable(true);
            rl_loginout.requestFocus();
            activity.enterPageFocus();
        }
    }

    /**
     * MENU is consumed with no action, BACK returns focus to the tab bar and is consumed, and
     * every other key returns false so default handling continues.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handle = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                handle = true;
                break;
            case KeyEvent.KEYCODE_BACK:
                activity.getTabBar().enableTabFocus();
                activity.returnFocusToTabBar();
                handle = true;
                break;
        }
        return handle;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only rl_loginout is handled. A new dialog is built on each click, and logout runs only
        // when the user confirms.
        if (v.getId() == R.id.rl_loginout) {
            quitDialog = new ConfirmDialog(getActivity(), true);
            quitDialog.show();
            quitDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    logout();
                }
            });
            // Recorded on the click itself, whether or not the user confirms.
            PointManager.getInstance().addDot("click_mem_userinfo_quit|page_mem");
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    private void updateLoginState() {
        if (LoginManager.getInstance().isLogin()) {
            showLoggedInView();
        } else {
            showLoggedOutView();
        }
    }

    private void showLoggedInView() {
        loginRl.setVisibility(View.VISIBLE);
        unloginRl.setVisibility(View.GONE);

        // Profile fields are read from preferences with defaults, so a missing level shows "LV 0".
        // The key "lever" must match whatever writes it.
        tvName.setText((String) PreferenceUtils.get(activity, "nickname", ""));
        tvYuchi.setText(LoginManager.getInstance().getYuchi());
        tvYuwan.setText(LoginManager.getInstance().getYuwan());
        tvLevel.setText("LV " + (Integer) PreferenceUtils.get(activity, "lever", 0));
        // The avatar URL also comes from preferences; the default picture shows while loading and
        // on error, and RESULT caches the decoded output on disk.
        Glide.with(this).load(PreferenceUtils.get(activity, "image_pic", ""))
                .asBitmap()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .placeholder(R.drawable.uc_defalut_pic)
                .error(R.drawable.uc_defalut_pic)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(circleIv);
        rl_loginout.setOnClickListener(this);
    }

    private void showLoggedOutView() {
        loginRl.setVisibility(View.GONE);
        unloginRl.setVisibility(View.VISIBLE);
        // Credentials are cleared so text from an earlier session does not stay after logout.
        etUsername.setText("");
        etPassword.setText("");
        rlLogin.setOnClickListener(this);
        // Each switch to the logged-out panel requests a fresh code.
        loadQrcode();
    }

    private void loadQrcode() {
        // Reset so the first -5 "scanned" message for the new code is shown again.
        scanHandled = false;
        // Switches from the scanned-user panel back to the QR panel, with a loading image until
        // showQrcode replaces it.
        codeLogining.setVisibility(View.GONE);
        codeLogin.setVisibility(View.VISIBLE);
        load_tip.setText("请使用星河APP扫码登录");
        vertifyView.setText("0S");
        imgQrcode.setImageDrawable(getResources().getDrawable(R.drawable.ic_code_loading));
        DyAdApi.getInstance().getQrcode(new ResponseCallback<QrcodeBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccessList(List<QrcodeBean> qrcodeBeanList) {

            }

            @Override
            public void onSuccess(QrcodeBean result) {
                // A success ends the failure run, so the next failure starts counting from zero
                // again.
                retryCount = 0;
                qrcodeBean = result;
                showQrcode(qrcodeBean);
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                // The response can arrive after unbind has nulled the views; a null vertifyView
                // means the page is gone.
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
                    loadQrcode();
                }
            }
        });
    }

    private void showQrcode(final QrcodeBean qrcodeBean) {
        // Expiry is in seconds, so an expire of 60 shows "60S" until the first tick.
        vertifyView.setText(qrcodeBean.getExpire() + "S");
        // Posted so the bitmap is built and set on the UI thread. It encodes url followed by code
        // in a px600 square with an icon overlaid.
        imgQrcode.post(new Runnable() {
            @Override
            public void run() {
                int width = (int) getResources().getDimension(R.dimen.px600);
                int height = (int) getResources().getDimension(R.dimen.px600);
                qrcodeBitmap = QrCodeUtils.createQrCode(qrcodeBean.getUrl() + qrcodeBean.getCode(), width, height, BitmapFactory.decodeResource(getResources(), R.mipmap.icon_douyu));
                imgQrcode.setImageBitmap(qrcodeBitmap);
            }
        });

        // 等待服务绑定完成后开始轮询扫码状态
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!serviceReady) {
                    if (appService == null) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        serviceReady = true;
                    }
                }
                appService.startPolling(qrcodeBean.getCode());
            }
        }).start();

//        倒计时
        countDownTimer = new CountDownTimer(qrcodeBean.getExpire() * 1000, 1000) {
            @Override
            public void onTick(long l) {
                if (vertifyView != null) {
                    String time = l / 1000 + "S";
                    vertifyView.setText(time);
                }
            }

            @Override
            public void onFinish() {
                // On expiry polling stops and a new code is fetched; the next timer is created
                // only when that fetch succeeds.
                appService.stopPolling();
                loadQrcode();
                countDownTimer = null;
            }
        };
        countDownTimer.start();
    }

    /**
     * Does nothing when no timer is running, so callers may call it unconditionally.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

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
                    updateLoginState();
                    EventBus.getDefault().post(new BaseEvent(4097, "login"));
                    String is_succ = PointManager.getExtString("is_succ", "1" + "");
                    Logger.i("is_succ", is_succ);
                    PointManager.getInstance().addDot("click_mem_userinfo_login|page_mem", is_succ);
                }
            }

            @Override
            public void onFailure(int errCode, String msg) {
                if (progressbarLogin != null) {
                    progressbarLogin.setVisibility(View.GONE);
                    ToastUtils.show(msg);
                    if (errCode != 0){
                        String is_succ = PointManager.getExtString("is_succ", 0+"");
                        Logger.i("is_succ", is_succ);
                        PointManager.getInstance().addDot("click_mem_userinfo_login|page_mem", is_succ);
                    }
                }
            }
        });
    }

    /**
     * The progress bar stays visible until LoginManager reports completion. The event is posted
     * outside the null check, so it goes out even after the views are unbound.
     */
    private void logout() {
        progressbarExitLogin.setVisibility(View.VISIBLE);
        LoginManager.getInstance().logout(new LoginManager.LogoutCallback() {
            @Override
            public void onComplete() {
                if (progressbarExitLogin != null) {
                    progressbarExitLogin.setVisibility(View.GONE);
                    ToastUtils.show("退出登录");
                    updateLoginState();
                }
                EventBus.getDefault().post(new BaseEvent(4100, "login"));
            }
        });
    }

    private void observeUserInfo() {
        // Only the Yuchi, Yuwan and level labels are refreshed on success; a failure leaves the
        // current text.
        LoginManager.getInstance().refreshUserInfo(new LoginManager.LoginCallback() {
            @Override
            public void onSuccess() {
                if (tvYuchi == null) {
                    return;
                }
                tvYuchi.setText(LoginManager.getInstance().getYuchi());
                tvYuwan.setText(LoginManager.getInstance().getYuwan());
                tvLevel.setText("LV " + (Integer) PreferenceUtils.get(activity, "lever", 0));
            }

            @Override
            public void onFailure(int errCode, String msg) {
            }
        });
        userInfoListening = true;
    }

    private void showSoftKeyboard(EditText et) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, 0);
    }

    private void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    /**
     * Paired with onResume so each visible period of the page is reported as one start/end pair.
     */
    @Override
    public void onPause() {
        super.onPause();
        PageStatistics.onPageEnd(getActivity(), "用户中心");
    }

    @Override
    public void onResume() {
        super.onResume();
        PageStatistics.onPageStart(getActivity(), "用户中心");
    }

    /**
     * Passed to AppService in onServiceConnected, so polling results arrive here; what selects the
     * message kind and arg1 the status.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // 0: 扫码确认后拿到SSO token
            if (msg.what == 0) {
                // The countdown and polling stop before the async login, so an expiry reload or
                // further poll messages cannot interrupt it.
                load_tip.setText("扫码成功,正在登录中...");
                cancelCountDown();
                appService.stopPolling();
                SsoTokenBean ssoBean = (SsoTokenBean) msg.obj;
                // The token is stored first, because loginBySsoToken takes no token argument.
                LoginManager.getInstance().setSsoToken(ssoBean);
                LoginManager.getInstance().loginBySsoToken(new LoginManager.LoginCallback() {
                    @Override
                    public void onSuccess() {
                        activity.hideKeyBoard(null);
                        ToastUtils.show("登录成功");
                        updateLoginState();
                        EventBus.getDefault().post(new BaseEvent(4097, "login"));
                        String is_succ = PointManager.getExtString("is_succ", "1" + "");
                        Logger.i("scan_info", is_succ);
                        PointManager.getInstance().addDot("click_mem_userinfo_qrcode|page_mem", is_succ);
                    }

                    @Override
                    public void onFailure(int errCode, String msg) {
                        // A failed token login clears the stored login info and fetches a new code
                        // so the user can scan again.
                        load_tip.setText("扫码登录失败");
                        LoginManager.getInstance().clearLoginInfo();
                        ToastUtils.show(msg);
                        loadQrcode();
                        // Failures with errCode 0 show the message but record no dot.
                        if (errCode != 0) {
                            String is_succ = PointManager.getExtString("is_succ", 0 + "");
                            Logger.i("scan_info", is_succ);
                            PointManager.getInstance().addDot("click_mem_userinfo_qrcode|page_mem", is_succ);
                        }
                    }
                });
            } else if (msg.what == -1) {
                switch (msg.arg1) {
                    // arg1 -1 and -2 both stop the current code and fetch a new one.
                    case -2:
                    case -1:
                        cancelCountDown();
                        appService.stopPolling();
                        loadQrcode();
                        break;
                    case -5:
                        // 已扫码,显示扫码用户的信息
                        if (!scanHandled) {
                            // Polling can repeat -5 for the same code; the flag makes the panel
                            // switch happen once per code until loadQrcode clears it.
                            scanHandled = true;
                            String result = (String) msg.obj;
                            Logger.d("tag", "返回:" + result);
                            ScanCodeSureBean scanCodeSureBean = JsonParser.getInstance().fromJson(result, ScanCodeSureBean.class);
                            // If the JSON does not parse, the QR panel stays as it was.
                            if (scanCodeSureBean != null) {
                                codeLogining.setVisibility(View.VISIBLE);
                                codeLogin.setVisibility(View.GONE);
                                ImageUtils.loadImage(context, scanCodeSureBean.getUser().getIcon(), R.drawable.uc_defalut_pic,  imgQrcodeUser);
                                tvNameTemp.setText(scanCodeSureBean.getUser().getNickname());
                            }
                        }
                        break;
                }
            }
        }
    };
    /**
     * Volatile because the polling thread writes it and later polling threads read it; once true
     * it stays true.
     */
    private volatile boolean serviceReady = false;
    private boolean scanHandled = false;

    @Override
    public void onDestroy() {
        // unbindAppService removes queued handler messages before unbinding. The timer is then
        // cancelled so its onFinish cannot restart polling or fetch a code after destroy.
        ToastUtils.cancel();
        unbindAppService();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    public void bindAppService() {
        // Created once and reused, so unbindService receives the same object bindService was
        // given.
        if (serviceConnection == null) {
            serviceConnection = new ServiceConnection() {

                @Override
                public void onServiceConnected(ComponentName name, IBinder iBinder) {

                    appService = ((AppService.LocalBinder)iBinder).getService();
                    // Handing over the handler is what routes poll results to handleMessage.
                    appService.setHandler(handler);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {

                    // showQrcode waits on a null appService only before serviceReady is first set.
                    appService = null;
                }
            };
        }

        Intent bindIntent = new Intent(getActivity(), AppService.class);
        // BIND_AUTO_CREATE starts the service if it is not running; BIND_DEBUG_UNBIND keeps debug
        // information for mismatched unbind calls.
        getActivity().bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE
                | Context.BIND_DEBUG_UNBIND);
    }

    public void unbindAppService() {
        // If bindAppService never ran there is no connection to release.
        if (serviceConnection == null){
            return;
        }
        // Queued results are dropped first, so no message for this page is handled after
        // unbinding.
        handler.removeMessages(-1);
        handler.removeMessages(0);
        getActivity().unbindService(serviceConnection);
    }
}
