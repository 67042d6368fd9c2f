/*
 * Shows a custom toast from any thread. The public show methods funnel into dispatchToast or
 * showToastWithPosition, which run showToast directly on the main thread and post it to
 * mainHandler otherwise. showToast inflates the view, fills in text and icon, and applies duration
 * and position. On API 25 and below it also swaps the toast's internal handler for one that
 * catches errors while showing. The message TextView is kept as a tag on the root view, and any
 * exception inside showToast is swallowed.
 */
package com.evmeto.lib.utils;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;

import app.global.AppHolder;

public final class ToastUtils {

    /**
     * Bound to the main looper at class load, so posted runnables run on the UI thread whichever
     * thread made the call.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void showShort(CharSequence msg) {
        showWithIcon(msg, Toast.LENGTH_SHORT);
    }

    public static void showWithIcon(CharSequence msg, int duration) {
        showWithIconAndGravity(msg, duration, Gravity.CENTER);
    }

    public static void showWithIconAndGravity(CharSequence msg, int duration, int gravity) {
        showToastWithOptions(msg, duration, gravity, false);
    }

    public static void showToastWithOptions(CharSequence msg, int duration, int gravity, boolean ignoreAmmontation) {
        dispatchToast(0, msg, duration, gravity, ignoreAmmontation);
    }

    /**
     * @param position 可以设置 toast 的位置 Gravity ｜ xOffset ｜ yOffset
     */
    public static void showToastWithPosition(final CharSequence msg, final int duration, final ToastPosition position) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Gravity and offsets come from position; a null position throws inside
                    // showToast and is swallowed, so nothing is shown.
                    showToast(0, msg, duration, position, false);
                }
            });
        } else {
            showToast(0, msg, duration, position, false);
        }
    }

    private static void showToast(int iconRes, CharSequence msg, int duration, ToastPosition position, boolean ignoreAmmontation) {
        try {
            Toast toast = createStyledToast(ignoreAmmontation);
            setToastText(toast, msg);
            setToastIcon(toast, iconRes);
            toast.setDuration(duration);
            toast.setGravity(position.gravity, position.xOffset, position.yOffset);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                patchToastHandler(toast);
            }
            toast.show();
        } catch (Exception e) {
        }
    }

    private static TextView getMessageView(Toast toast) {
        TextView textView = null;
        try {
            // Only createCustomToast sets this tag; a toast without its view or tag yields null,
            // and callers then skip setting text and icon.
            textView = (TextView) toast.getView().getTag(ViewIdRes.toast_content);
        } catch (Exception e) {
        }
        return textView;
    }

    /**
     * 对toast进行warp handler，防止因appToken失效，而造成crash
     */
    private static void patchToastHandler(Toast toast) {
        try {
            // mTN and its mHandler are private framework fields reached by reflection; if either
            // lookup fails the toast is shown unpatched, and the stack trace prints only when
            // AppHolder.DEBUG is set.
            Field mTN = Toast.class.getDeclaredField("mTN");
            mTN.setAccessible(true);
            Object tn = mTN.get(toast);
            Field mHandlerField = tn.getClass().getDeclaredField("mHandler");
            mHandlerField.setAccessible(true);
            Handler mHandler = (Handler) mHandlerField.get(tn);
            // The no-argument Handler constructor binds the wrapper to the current thread's
            // looper; showToast only runs on the main thread here, so that is the main looper.
            SafeToastHandler safeToastHandler = new SafeToastHandler(mHandler);
            mHandlerField.set(tn, safeToastHandler);
        } catch (Exception e) {
            if (AppHolder.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    private static class SafeToastHandler extends Handler {
        private Handler wrappedHandler;

        public SafeToastHandler(Handler wrappedHandler) {
            this.wrappedHandler = wrappedHandler;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // Calling the wrapped handleMessage directly runs the framework's show and hide
                // logic inside the try, so an exception there is logged instead of crashing the
                // app.
                wrappedHandler.handleMessage(msg);
            } catch (Exception e) {
                com.orhanobut.logger.Logger.t("ToastUtils").e("show toast and catch bad token error");
            }
        }

    }

    private static Toast createCustomToast() {
        Toast toast = new Toast(AppContext.getContext());
        // Inflated with no parent; the layout must contain a view with id toast_content, which is
        // cached as a tag on the root for getMessageView.
        View toastView = LayoutInflater.from(AppContext.getContext()).inflate(LayoutIdRes.lib_utils_view_toast, null);
        TextView textView = toastView.findViewById(ViewIdRes.toast_content);
        toastView.setTag(ViewIdRes.toast_content, textView);
        toast.setView(toastView);
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        return toast;
    }

    private static Toast createStyledToast(boolean ignoreAmmontation) {
        return createCustomToast();
    }

    private static void setToastText(Toast toast, CharSequence msg) {
        TextView textView = getMessageView(toast);
        if (textView == null) {
            return;
        }

        // A SpannableString is set as-is to keep its spans; other text is cast to String and
        // parsed as HTML, and a non-String CharSequence such as SpannableStringBuilder fails the
        // cast and is set raw.
        if (msg instanceof SpannableString) {
            textView.setText(msg);
        } else {
            try {
                textView.setText(Html.fromHtml((String) msg));
            } catch (Exception e) {
                textView.setText(msg);
            }
        }
    }

    private static void setToastIcon(Toast toast, int iconRes) {
        TextView textView = getMessageView(toast);
        if (textView == null) {
            return;
        }

        // Every call path in this class passes 0, so the compound drawables are cleared each time.
        if (iconRes <= 0) {
            textView.setCompoundDrawables(null, null, null, null);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);

        }
    }

    private static void dispatchToast(final int iconRes, final CharSequence msg, final int duration, final int gravity, final boolean ignoreAmmontation) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showToastWithGravity(iconRes, msg, duration, gravity, ignoreAmmontation);
                }
            });
        } else {
            showToastWithGravity(iconRes, msg, duration, gravity, ignoreAmmontation);
        }
    }

    /**
     * @param gravity Gravity
     */
    private static void showToastWithGravity(int iconRes, CharSequence msg, int duration, int gravity, boolean ignoreAmmontation) {
        ToastPosition position = new ToastPosition(gravity);
        showToast(iconRes, msg, duration, position, ignoreAmmontation);
    }

    public static class ToastPosition {

        int gravity;
        int xOffset = 0;
        int yOffset = 0;

        /**
         * Offsets default to 0, and the setters return this for chaining, for example new
         * ToastPosition(Gravity.BOTTOM).setYOffset(100).
         */
        public ToastPosition(int g) {
            gravity = g;
        }

        public ToastPosition setXOffset(int x) {
            xOffset = x;
            return this;
        }

        public ToastPosition setYOffset(int y) {
            yOffset = y;
            return this;
        }
    }
}
