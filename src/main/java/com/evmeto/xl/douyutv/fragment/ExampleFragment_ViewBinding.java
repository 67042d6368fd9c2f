/*
 * Binds ExampleFragment's contentLayout to the XRecyclerContentLayout under that id in source and
 * nulls it on unbind; a missing or wrongly typed view makes the constructor throw, and a second
 * unbind throws.
 */
package com.evmeto.xl.douyutv.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.droidlover.xrecyclerview.XRecyclerContentLayout;

import com.evmeto.xl.douyutv.R;

public class ExampleFragment_ViewBinding<T extends ExampleFragment> implements Unbinder {
    protected T target;

    public ExampleFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.contentLayout = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'contentLayout'", XRecyclerContentLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.contentLayout = null;

        this.target = null;
    }
}
