/*
 * Picks the ButterKnife bind overload by the runtime type of the object, checking Activity, then
 * Dialog, then View. Unsupported types get Unbinder.EMPTY, so callers can always hold a non-null
 * unbinder and pass it to unbind.
 */
package com.evmeto.tv.frame.kit;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public class ButterKnifeUtils {

    public static Unbinder bind(Object target){
        if (target instanceof Activity) {
            return ButterKnife.bind((Activity)target);
        }
        if (target instanceof Dialog) {
            return ButterKnife.bind((Dialog)target);
        }
        if (target instanceof View) {
            return ButterKnife.bind((View)target);
        }
        return Unbinder.EMPTY;
    }

    /**
     * target holds the annotated fields, and source supplies the views they are looked up in.
     */
    public static Unbinder bindTo(Object target, Object source){
        if (source instanceof Activity) {
            return ButterKnife.bind(target, (Activity) source);
        }
        if (source instanceof Dialog) {
            return ButterKnife.bind(target, (Dialog) source);
        }
        if (source instanceof View) {
            return ButterKnife.bind(target, (View) source);
        }
        return Unbinder.EMPTY;
    }

    public static void unbind(Unbinder unbinder){
        // 是否是空实现
        if(unbinder != Unbinder.EMPTY){
            unbinder.unbind();
        }
    }

}
