/*
 * Adds and removes two independent floating windows through one cached WindowManager. All state is
 * held in static fields, so each window exists at most once per process. Each create method builds
 * its LayoutParams only on first use and reuses them afterwards, so the view classes' size fields
 * are read just that once. A remove call detaches the view and clears its reference, which lets
 * the next create build a fresh view.
 */
package com.hpplay.media.lebosample;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

public class MyWindowManager1 {

	/**
	 * 小悬浮窗View的参数
	 */
	private static LayoutParams smallWindowParams;

	/**
	 * Params for the second floating view, sized from its own view class.
	 */
	private static LayoutParams smallWindowParams1;

	/**
	 * 用于控制在屏幕上添加或移除悬浮窗
	 */
	private static WindowManager mWindowManager;

	/**
	 * 小悬浮窗View的实例
	 */
	private static FloatWindowSmallView1 smallWindow;

	private static FloatWindowSmallView2 smallWindow1;

	/**
	 * 创建一个小悬浮窗。初始位置为屏幕中央。
	 * 
	 * @param context
	 */
	public static void createSmallWindow(Context context) {
		WindowManager windowManager = getWindowManager(context);
		// Does nothing while the view is already on screen, so repeated calls never add a second
		// copy.
		if (smallWindow == null) {
			smallWindow = new FloatWindowSmallView1(context);
			if (smallWindowParams == null) {
				smallWindowParams = new LayoutParams();
				// API levels above 21 get TYPE_TOAST; older ones get TYPE_PHONE.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
					smallWindowParams.type = LayoutParams.TYPE_TOAST;
				} else {
					smallWindowParams.type = LayoutParams.TYPE_PHONE;
				}

				smallWindowParams.format = PixelFormat.RGBA_8888;

				// Assigns keep-screen-on as the only flag.
				smallWindowParams.flags = LayoutParams.FLAG_KEEP_SCREEN_ON;
				smallWindowParams.gravity = Gravity.CENTER;
				smallWindowParams.width = FloatWindowSmallView1.viewWidth;
				smallWindowParams.height = FloatWindowSmallView1.viewHeight;
				smallWindowParams.x = 0;
				smallWindowParams.y = 0;
			}
			smallWindow.setClickable(true);
			windowManager.addView(smallWindow, smallWindowParams);
			smallWindow.setDuplicateParentStateEnabled(true);
			smallWindow.requestFocus();
		}

	}

	public static void createSmallWindow1(Context context) {
		WindowManager windowManager = getWindowManager(context);
		// Same steps as createSmallWindow, applied to the second view and its own params.
		if (smallWindow1 == null) {
			smallWindow1 = new FloatWindowSmallView2(context);
			if (smallWindowParams1 == null) {
				smallWindowParams1 = new LayoutParams();
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
					smallWindowParams1.type = LayoutParams.TYPE_TOAST;
				} else {
					smallWindowParams1.type = LayoutParams.TYPE_PHONE;
				}

				smallWindowParams1.format = PixelFormat.RGBA_8888;

				smallWindowParams1.flags = LayoutParams.FLAG_KEEP_SCREEN_ON;
				smallWindowParams1.gravity = Gravity.CENTER;
				smallWindowParams1.width = FloatWindowSmallView2.viewWidth;
				smallWindowParams1.height = FloatWindowSmallView2.viewHeight;
				smallWindowParams1.x = 0;
				smallWindowParams1.y = 0;
			}
			smallWindow1.setClickable(true);
			windowManager.addView(smallWindow1, smallWindowParams1);
			smallWindow1.setDuplicateParentStateEnabled(true);
			smallWindow1.requestFocus();
		}

	}

	/**
	 * 移除smallWindow小悬浮窗。
	 * 
	 * @param context
	 */
	public static void removeSmallWindow(Context context) {
		if (smallWindow != null) {
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(smallWindow);
			// Cleared so that the next createSmallWindow builds a new view; calling remove again
			// before that is a no-op.
			smallWindow = null;
		}
	}

	public static void removeSmallWindow1(Context context) {
		if (smallWindow1 != null) {
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(smallWindow1);
			smallWindow1 = null;
		}
	}

	/**
	 * 如果WindowManager还未创建，则创建一个新的WindowManager返回。否则返回当前已创建的WindowManager。
	 * 
	 * @param context
	 * @return WindowManager的实例，用于控制在屏幕上添加或移除悬浮窗。
	 */
	private static WindowManager getWindowManager(Context context) {
		// The first caller's context supplies the service; contexts passed later are ignored.
		if (mWindowManager == null) {
			mWindowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
		}
		return mWindowManager;
	}
}
