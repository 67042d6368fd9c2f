package com.evmeto.lib.utils;

/**
 * Layouts of this library, as ViewIdRes names its views.
 */
public final class LayoutIdRes {
    public static final int lib_utils_view_toast = com.evmeto.xl.douyutv.R.layout.lib_utils_view_toast;
}
