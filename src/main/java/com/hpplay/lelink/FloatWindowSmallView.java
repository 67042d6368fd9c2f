/*
 * Shows an image from the app's assets ("ad.png") as an overlay and reports what the user did with
 * it in the static userStatus. The constructor sizes the image to 60% of the screen width and 50%
 * of its height, and stores both in static fields. It also registers the view with
 * FloatWindowDismisser, which later removes it from the WindowManager. BACK dismisses at once.
 * MENU or DPAD_CENTER, only after a 2-second delay, post CHICKOK to SmallViewHandler, which then
 * dismisses.
 */
package com.hpplay.lelink;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hpplay.common.utils.LeLog;
import com.hpplay.util.UIUtils;

public class FloatWindowSmallView extends LinearLayout {
    private final String TAG = "FloatWindowSmallView";
    /**
     * 记录小悬浮窗的宽度
     */
    public static int viewWidth;

    /**
     * 记录小悬浮窗的高度
     */
    public static int viewHeight;

    /**
     * 0 after construction, 1 after BACK, 2 after an accepted MENU/DPAD_CENTER press. It is
     * static, so each new view resets the value that the previous one set.
     */
    public static int userStatus = 0;

    private WindowManager windowManager;

    ImageView showQR;

    /**
     * Construction time in milliseconds, used by the 2000 ms guard in dispatchKeyEvent.
     */
    private long mtime = 0;
    final public int CHICKOK = 0;
    Handler mhandle;
    Context mContext;

    public FloatWindowSmallView(Context context) {
        super(context);
        mhandle = new SmallViewHandler(this);
        // Each new instance replaces the previous one as the target of dismiss, so only the most
        // recently built view can be removed this way.
        FloatWindowDismisser.shown = this;
        mContext = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        setOrientation(LinearLayout.VERTICAL);

        userStatus = 0;
        // For example, a 1920x1080 screen gives a 1152 x 540 image.
        viewWidth = (int) (screenWidth * 0.6);
        viewHeight = (int) (screenHeight * 0.5);

        showQR = new ImageView(context);
        Bitmap adImage = UIUtils.getImageFromAssetsFile(context, "ad.png");
        showQR.setImageBitmap(adImage);
        addView(showQR, new LinearLayout.LayoutParams(viewWidth, viewHeight));
        mtime = System.currentTimeMillis();
    }

    /**
     * 当悬浮窗点击事件
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        LeLog.i(TAG, "*****************dispatchKeyEvent=" + event.getKeyCode());
        // dispatchKeyEvent receives both the down and the up event of one press, so a branch can
        // run twice. The second dismiss finds shown null and does nothing.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                FloatWindowDismisser.dismiss(getContext());
                userStatus = 1;
                break;
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // Presses within 2000 ms of construction are ignored. For example, at 1500 ms
                // nothing happens; at 2500 ms userStatus becomes 2 and the message is sent.
                if ((System.currentTimeMillis() - mtime) > 2000) {
                    userStatus = 2;
                    mhandle.sendEmptyMessage(CHICKOK);
                }
                break;
            default:
                break;  
        } 
        // Always passes the event on to the superclass, even after dismissing.
        return super.dispatchKeyEvent(event);
    }

    // The OK key (message CHICKOK) closes the window, as BACK does.
    static class SmallViewHandler extends Handler {
        private final FloatWindowSmallView view;

        SmallViewHandler(FloatWindowSmallView view) {
            this.view = view;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == view.CHICKOK) {
                FloatWindowDismisser.dismiss(view.getContext());
            }
        }
    }

    // Takes the last small window built off the screen.
    static class FloatWindowDismisser {
        static FloatWindowSmallView shown;

        static void dismiss(Context context) {
            // Removes the view only while it is still attached to a window, so a repeated dismiss
            // does not call removeView on a view that is already gone.
            if (shown != null && shown.isAttachedToWindow()) {
                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(shown);
            }
            // Cleared even when nothing was removed, so later calls do nothing until a new view is
            // constructed.
            shown = null;
        }
    }
}
