/*
 * Classifies the device as platform 0 or -1 from which init rc file exists and from system
 * properties, but only below API 21. It also reports whether two system libraries are present and
 * gives the primary CPU ABI.
 */
package com.hpplay.util;

import android.os.Build;

import com.hpplay.common.utils.LeLog;

import java.io.File;

public class PlatformType {

	private final String TAG = "PlatformType";

	public PlatformType() {

	}

	/**
	 * The first rc file found decides. sun8i or sun9i give 0, and sun5i or sun4i give -1. sun6i or
	 * sun7i give 0 unless the firmware check matches. Any exception is logged and gives -1, and
	 * API 21 and above always get -1.
	 */
	public int getPlatformType() {
		int type = -1;

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			try {

				File rcFile = new File("/init.sun5i.rc");
				if (rcFile.exists()) {
					return type;
				}

				rcFile = new File("/init.sun6i.rc");
				if (rcFile.exists()) {
					String firmware = Util.getproperty("ro.product.firmware");
					String sw = Util.getproperty("ro.sw.version");
					// For example, firmware "v0.85" with ro.sw.version "NULL" yields -1, while the
					// same firmware with any other version string yields 0.
					if ((firmware.startsWith("v0.1") || firmware.startsWith("v0.2") ||
							firmware.startsWith("v0.42") || firmware.startsWith("v0.4") || firmware.startsWith("v0.8")) &&
							sw.equals("NULL")) {
						return type;
					}
					return 0;
				}

				rcFile = new File("/init.sun7i.rc");
				if (rcFile.exists()) {
					String firmware = Util.getproperty("ro.product.firmware");
					String sw = Util.getproperty("ro.sw.version");
					// Separately, a "v4.4" firmware prefix gives -1 whatever ro.sw.version holds.
					if ((firmware.startsWith("v1.2") || firmware.startsWith("v1.1") ||
							firmware.startsWith("v1.0") || firmware.startsWith("v0.9") || firmware.startsWith("v0.8") ||
							firmware.startsWith("v0.82") || firmware.startsWith("v0.6") || firmware.startsWith("v0.4") ||
							firmware.startsWith("v0.2")) && sw.equals("NULL")) {
						return type;
					} else if (firmware.startsWith("v4.4")) {
						return type;
					}
					return 0;
				}

				rcFile = new File("/init.sun8i.rc");
				if (rcFile.exists()) {
					return 0;
				}

				rcFile = new File("/init.sun9i.rc");
				if (rcFile.exists()) {
					return 0;
				}

				rcFile = new File("/init.sun4i.rc");
				if (rcFile.exists()) {
					return type;
				}
			} catch (Exception e) {
				LeLog.w(TAG, e);
			}
		}

		return type;
	}

	/**
	 * Above API 23 this returns false without checking; otherwise it is true exactly when the
	 * library file exists.
	 */
	public boolean getHisiSemi() {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
			LeLog.i(TAG, "PlatformType=" + Build.VERSION.SDK_INT);
			// not supported above API 23
			return false;
		}

		File file = new File("/system/lib/libskyplaymirror.so");
		if (file.exists()) {
			return true;
		} else
			return false;
	}

	public boolean getIsDlna() {
		File file = new File("/system/lib/liblebodlna-jni.so");
		if (file.exists()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Build.CPU_ABI is the primary ABI name, such as "armeabi-v7a".
	 */
	public String getCputType() {
		return Build.CPU_ABI;
	}
}
