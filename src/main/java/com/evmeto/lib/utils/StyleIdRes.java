package com.evmeto.lib.utils;

/**
 * Styles this library uses, as ViewIdRes names its views.
 */
public final class StyleIdRes {
    public static final int Base_Theme_AppCompat_Light_Dialog_Alert = androidx.appcompat.R.style.Base_Theme_AppCompat_Light_Dialog_Alert;
}
