/*
 * Finds the search text view and the keyboard view under a root view and writes them into the
 * activity's fields. Unbind later sets those fields back to null. A second unbind throws, because
 * the first one nulls the stored target.
 */
package com.evmeto.xl.douyutv.componet.search;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeto.xl.douyutv.R;
import com.evmeto.xl.douyutv.widget.TvKeyBoardView;

/**
 * SearchActivity的View绑定
 */
public final class SearchActivity_ViewBinding implements Unbinder {
    private SearchActivity target;

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target, View source) {
        this.target = target;

        // Throws IllegalStateException if source holds no view with this id or the view is not a
        // TextView; the quoted field name appears in that message.
        target.mSearchContentTv = Utils.findRequiredViewAsType(source, R.id.search_tv_content, "field 'mSearchContentTv'", TextView.class);
        target.mKeyBoard = Utils.findRequiredViewAsType(source, R.id.search_ll_keyboard, "field 'mKeyBoard'", TvKeyBoardView.class);
    }

    @Override
    public void unbind() {
        SearchActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mSearchContentTv = null;
        target.mKeyBoard = null;
    }
}
