/*
 * Hosts the new-device dialog and turns the user's choice into a reply written to the connecting
 * device's socket. show() attaches the dialog, reads the connecting device from ConnectManager,
 * binds a DialogButtonListener to it and posts the refusal timeout. A button press or the timeout
 * sends an HTTP-style 200 or 403 reply. Then close() either hides this view or finishes the
 * hosting Activity, depending on disabled. handleKeyEvent must be fed the Activity's key events:
 * it records lastKeyTime, which TimeoutRunnable uses to postpone the refusal, and it turns BACK
 * into closing.
 */
package com.hpplay.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.hpplay.bean.MirrorUser;
import com.hpplay.common.utils.LeLog;
import com.hpplay.manager.ConnectManager;
import com.hpplay.util.ResourceUtil;

import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.Socket;

public class NewUserController extends RelativeLayout {

    Context context;
    MirrorUserListsView userListView;
    NewUserConnectDialog connectDialog;
    String tag = getClass().getSimpleName();
    /**
     * When true, closing or BACK only hides the controller; when false, they finish the hosting
     * Activity.
     */
    boolean disabled = false;
    boolean chinese = true;
    /**
     * A value of -1 means no key since the last show(), and TimeoutRunnable then treats the idle
     * time as unlimited.
     */
    long lastKeyTime = -1;
    /**
     * The idle window TimeoutRunnable checks against once it runs; the first delay comes from
     * ConnectManager.confirmTimeout instead.
     */
    long timeoutMillis = 15000L;
    Runnable timeoutRunnable = new TimeoutRunnable(this);
    Handler handler = new Handler();

    public NewUserController(Context context) {
        this(context, null);
    }

    public NewUserController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public NewUserController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Writes the whole string and flushes, but leaves the socket and its stream open; any IO error
     * is logged and dropped, so callers go on to close() either way. The writer uses the platform
     * default charset.
     */
    final void sendResponse(Socket socket, String str) {
        try {
            LeLog.i(tag, " socket repay msg " + str);
            OutputStream outputStream = socket.getOutputStream();
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(
                    outputStream);
            BufferedWriter bufferedWriter = new BufferedWriter(
                    outputStreamWriter);
            bufferedWriter.write(str);
            bufferedWriter.flush();
        } catch (Exception e) {
            LeLog.w(tag, e);
            LeLog.i(tag, " socket repay msg e " + e.toString());
        }
    }

    private void initView() {
        context = getContext();
        chinese = ResourceUtil.getInstance().isChinese();
        connectDialog = new NewUserConnectDialog(context);
        setVisibility(GONE);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public boolean handleKeyEvent(KeyEvent event) {
        lastKeyTime = System.currentTimeMillis();
        LeLog.i(tag, "aaaaaaa");
        // BACK is consumed on both key down and key up, so neither reaches other handlers, but it
        // acts only on ACTION_UP, once per press.
        if (connectDialog != null && connectDialog.isShowing()) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        if (disabled) {
                            hide();
                        } else {
                            ((Activity) context).finish();
                        }
                    }
                    return true;
            }
        }
        if (userListView != null && userListView.getVisibility() == VISIBLE) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        // In mode 1, BACK only switches the list out of that mode instead of
                        // closing.
                        if (userListView.getMode() == 1) {
                            userListView.toggleMode();
                        } else {
                            if (disabled) {
                                hide();
                            } else {
                                ((Activity) context).finish();
                            }
                        }
                    }
                    return true;
            }
        }
        // Keys other than BACK, and any key while neither view is showing, are left to the caller.
        return false;
    }

    public void show() {
        // Clearing first lets show() run repeatedly without adding the dialog a second time, which
        // would throw because a view can have only one parent.
        removeAllViews();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(connectDialog, layoutParams);
        connectDialog.show();
        MirrorUser userDevice = ConnectManager.getInstance(context).getConnectingDevice();
        // The listener keeps the device read here, so the reply goes to the socket of the device
        // that was connecting when the dialog appeared.
        connectDialog.setDialogBtnCickListener(new DialogButtonListener(this, userDevice));
        setMirrorUserData(userDevice);
        setVisibility(VISIBLE);
        // Dropping any pending timeout and resetting lastKeyTime before posting restarts the
        // countdown fresh for this request.
        handler.removeCallbacks(timeoutRunnable);
        lastKeyTime = -1;
        handler.postDelayed(timeoutRunnable, ConnectManager.confirmTimeout);
        LeLog.i(tag, "start show " + System.currentTimeMillis());
        // The value is reset after use, so a confirmTimeout set for one request applies to this
        // show only; later shows use 15000 ms unless it is set again.
        ConnectManager.confirmTimeout = 15000;
    }

    public void hide() {
        setVisibility(GONE);
    }

    public String getHTTPErrorMessage() {
        // Status line, event header, date and a zero Content-Length, ended by the empty line that
        // closes the header block.
        return "HTTP/1.1 403 Forbidden\r\nResponseEvent: user_option_reject\r\nDate: "
                + ConnectManager.getHttpDate() + "\r\nContent-Length: 0\r\n\r\n";
    }

    public String getHTTPOKMessage() {
        return "HTTP/1.1 200 OK\r\nResponseEvent: user_option_allow\r\nDate: "
                + ConnectManager.getHttpDate() + "\r\nContent-Length: 0\r\n\r\n";
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            // Keeps a pending timeout from replying and closing after the view has left its
            // window.
            handler.removeCallbacks(timeoutRunnable);
        }
    }

    public void setDisable(boolean disable) {
        this.disabled = disable;
    }


    public void setMirrorUserData(MirrorUser userDevice) {
        if (userDevice != null) {
            // An empty name, or the literal text "null" in any letter case, falls back to the
            // default name; a null device leaves the previous text in place.
            String toShow = TextUtils.isEmpty(userDevice.getName()) ||
                    "null".equals(userDevice.getName().toLowerCase()) ? userDevice.getDefaultName() : userDevice.getName();
            connectDialog.setDeviceName(toShow);
        }
    }

    // The user's answer goes back to the phone on its request connection; then the controller
    // closes as BACK closes it.
    static class DialogButtonListener implements NewUserConnectDialog.DialogBtnClickListener {
        private final NewUserController controller;
        private final MirrorUser user;

        DialogButtonListener(NewUserController controller, MirrorUser user) {
            this.controller = controller;
            this.user = user;
        }

        @Override
        public void onClick(boolean allow) {
            // The timeout is cancelled first so that a manual answer cannot be followed by a
            // second, refusing reply.
            controller.handler.removeCallbacks(controller.timeoutRunnable);
            if (user != null && user.getSocket() != null) {
                controller.sendResponse(user.getSocket(), allow ? controller.getHTTPOKMessage() : controller.getHTTPErrorMessage());
            }
            controller.close();
        }
    }

    // Without a key within the timeout the request counts as refused; a key pushes it back.
    static class TimeoutRunnable implements Runnable {
        private final NewUserController controller;

        TimeoutRunnable(NewUserController controller) {
            this.controller = controller;
        }

        @Override
        public void run() {
            // Example: with timeoutMillis at 15000 and the last key 5000 ms ago, idle is 5000, so
            // the check is posted again in 10000 ms; with no key since show(), idle is
            // Long.MAX_VALUE and the request is refused at once.
            long idle = controller.lastKeyTime < 0 ? Long.MAX_VALUE : System.currentTimeMillis() - controller.lastKeyTime;
            if (idle < controller.timeoutMillis) {
                controller.handler.postDelayed(this, controller.timeoutMillis - idle);
                return;
            }
            // The device is read again at this point instead of being taken from the listener
            // created in show().
            MirrorUser user = ConnectManager.getInstance(controller.context).getConnectingDevice();
            new DialogButtonListener(controller, user).onClick(false);
        }
    }

    /**
     * When disabled is false and the context is not an Activity, this does nothing.
     */
    final void close() {
        if (disabled) {
            hide();
        } else if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
