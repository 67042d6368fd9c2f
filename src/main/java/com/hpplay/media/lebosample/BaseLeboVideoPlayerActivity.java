/*
 * Base activity that wraps whatever content a subclass sets in a full-screen FrameLayout. On top
 * of that content it stacks a NewUserController and a BlackUserController, both created disabled.
 * Two broadcast actions, each prefixed with the package name, switch which controller shows:
 * "shownewuser" hides the black one and shows the new one, and "showblackuser" does the reverse.
 * onResume reports view type 1 to ViewTypeManager and onPause reports -1. Subclasses can pass keys
 * to dispatchBaseKeyEvent so that a showing controller handles them first.
 */
package com.hpplay.media.lebosample;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.hpplay.core.ViewTypeManager;
import com.hpplay.common.utils.LeLog;
import com.hpplay.view.BlackUserController;
import com.hpplay.view.NewUserController;

public class BaseLeboVideoPlayerActivity extends Activity {
    private final String TAG = "BaseLeboVideoPlayerActivity";
    private FrameLayout rootLayout;
    NewUserController mNewUserController;
    BlackUserController mBlackUserController;
    /**
     * Both controllers must exist before a broadcast arrives; they are created in setRootLayout
     * just before the receiver is registered.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The action is the package name with the suffix appended directly. For example,
            // package "a.b" matches "a.bshownewuser".
            if (action.equals(getPackageName() + "shownewuser")) {
                mBlackUserController.hide();
                mNewUserController.show();
            } else if (action.equals(getPackageName() + "showblackuser")) {
                mNewUserController.hide();
                mBlackUserController.show();
            }
        }
    };
 
    private void initRootLayout() {

        // A new root is built on every setContentView call, so calling it again replaces the
        // earlier content and controllers.
        rootLayout = new FrameLayout(this);

        ViewGroup.LayoutParams rootLayoutParms = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(rootLayoutParms);
    }

    private void setRootLayout() {

        mNewUserController = new NewUserController(this);
        mNewUserController.setDisable(true);
        mBlackUserController = new BlackUserController(this);
        mBlackUserController.setDisable(true);
        // Children added later draw on top: the content sits at the bottom, then the new-user
        // controller, then the black-user controller.
        rootLayout.addView(mNewUserController, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootLayout.addView(mBlackUserController, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Calls the superclass directly, because calling this class's overrides would rebuild the
        // root again.
        super.setContentView(rootLayout);
        IntentFilter in = new IntentFilter();
        // Both actions use the same package prefix that onReceive compares against.
        in.addAction(getPackageName() + "shownewuser");
        in.addAction(getPackageName() + "showblackuser");

        registerReceiver(broadcastReceiver, in);

    }

    /**
     * Returns true when a controller takes the key. The new-user controller decides through its
     * own handleKeyEvent, while the black-user controller consumes every key while it is showing.
     * Otherwise it returns false, so the caller handles the key as usual.
     */
    public boolean dispatchBaseKeyEvent(KeyEvent event) {
        if (mNewUserController != null && mNewUserController.isShowing()) {
            return mNewUserController.handleKeyEvent(event);
        } else if (mBlackUserController != null && mBlackUserController.isShowing()) {
            return mBlackUserController.isShowing();
        } else {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onPause() {

        super.onPause();
        LeLog.i(TAG, "mirrormode " + this.getClass().getSimpleName() + " none");
        ViewTypeManager.getInstance(this).setViewType(-1);
    }

    @Override
    protected void onResume() {

        super.onResume();
        LeLog.i(TAG, "mirrormode " + this.getClass().getSimpleName() + " video");
        // View type 1 while this activity is in the foreground; onPause sets it back to -1.
        ViewTypeManager.getInstance(this).setViewType(1);

    }

    @Override
    public void setContentView(int layoutResID) {

        // All three overloads follow the same order: build the root, add the caller's content,
        // then add the controllers and register the receiver.
        initRootLayout();
        rootLayout.addView(View.inflate(this, layoutResID, null));
        setRootLayout();
    }

    @Override
    public void setContentView(View view) {

        initRootLayout();
        rootLayout.addView(view);
        setRootLayout();

    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {

        initRootLayout();
        rootLayout.addView(view, params);
        setRootLayout();
    }

}
