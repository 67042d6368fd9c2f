/*
 * Binds the guess list fragment, looking up each view by id in the given root and storing it in
 * the fragment. The views are a leanback VerticalGridView for the list, its content container, and
 * an info block with a loading image, icon and text. Unbind releases the six fields and throws if
 * called again.
 */
package com.evmeto.xl.douyutv.componet.search.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.leanback.widget.VerticalGridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeto.xl.douyutv.R;

/**
 * ViewBinding 类
 */
public final class SearchGuessFragment_ViewBinding implements Unbinder {
    private SearchGuessFragment target;

    /**
     * ViewBinding 初始化
     * @param target 目标 SearchGuessFragment
     * @param source View
     */
    @UiThread
    public SearchGuessFragment_ViewBinding(SearchGuessFragment target, View source) {
        this.target = target;

        // VerticalGridView here is the leanback widget, so the view with this id must be that
        // class or a subclass for the type check to pass.
        target.mGuessListRv = Utils.findRequiredViewAsType(source, R.id.list_search_guess, "field 'mGuessListRv'", VerticalGridView.class);
        target.mContentLl = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContentLl'", LinearLayout.class);
        target.mInfoContent = Utils.findRequiredViewAsType(source, R.id.info_content, "field 'mInfoContent'", LinearLayout.class);
        target.mLoading = Utils.findRequiredViewAsType(source, R.id.img_loading, "field 'mLoading'", ImageView.class);
        target.mInfoIv = Utils.findRequiredViewAsType(source, R.id.info_icon, "field 'mInfoIv'", ImageView.class);
        target.mInfoTv = Utils.findRequiredViewAsType(source, R.id.info_text, "field 'mInfoTv'", TextView.class);
    }

    @Override
    public void unbind() {
        SearchGuessFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields is what makes a repeated unbind fail at the null
        // check.
        this.target = null;

        target.mGuessListRv = null;
        target.mContentLl = null;
        target.mInfoContent = null;
        target.mLoading = null;
        target.mInfoIv = null;
        target.mInfoTv = null;
    }
}
