/*
 * Binds SearchActivity's ten @BindView fields, including the root layout its getRootView returns,
 * to views found by id, and releases them later. The one-argument constructor searches from the
 * window's decor view; the two-argument one assigns each field through
 * Utils.findRequiredViewAsType, which throws with the quoted field description when an id is
 * missing or its view has another type. unbind is one-shot: it forgets the activity and nulls
 * every bound field, and a repeat call throws.
 */
package com.evmeto.tv.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeto.tv.android.R;
import com.evmeto.tv.android.view.CusViewPager;
import com.evmeto.tv.android.view.searchindicator.SearchTabIndicator;
import com.evmeto.tv.android.view.widget.SearchKeyboardView;

import io.github.ralrora.tvfocusframe.widget.recycle.SimpleRecyclerView;

public class SearchActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind.
     */
    private SearchActivity target;

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target) {
        // Needs the activity's content layout to be set already, or each required lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target, View source) {
        this.target = target;

        // The ids and classes here must match the fields' @BindView declarations and the layout,
        // or construction throws.
        target.searchKeyboardView = Utils.findRequiredViewAsType(source, R.id.keyboard_view, "field 'searchKeyboardView'", SearchKeyboardView.class);
        target.searchRootFl = Utils.findRequiredViewAsType(source, R.id.search_root, "field 'searchRootFl'", FrameLayout.class);
        target.mainIndicator = Utils.findRequiredViewAsType(source, R.id.main_indicator, "field 'mainIndicator'", SearchTabIndicator.class);
        // Bound as the custom pager type, so SearchActivity can call its setCanmove.
        target.mainViewPager = Utils.findRequiredViewAsType(source, R.id.main_view_pager, "field 'mainViewPager'", CusViewPager.class);
        target.searchResultview = Utils.findRequiredViewAsType(source, R.id.search_resultview, "field 'searchResultview'", LinearLayout.class);
        target.searchRecoRl = Utils.findRequiredViewAsType(source, R.id.search_reco_rl, "field 'searchRecoRl'", RelativeLayout.class);
        target.mFixedRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_default_rv, "field 'mFixedRecyclerView'", SimpleRecyclerView.class);
        target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.search_error_ll, "field 'mErrorLayout'", LinearLayout.class);
        target.mMenuRetryTxT = Utils.findRequiredViewAsType(source, R.id.menu_text, "field 'mMenuRetryTxT'", TextView.class);
        target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.search_empty_ll, "field 'mEmptyLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchActivity target = this.target;
        // A second unbind throws instead of clearing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Mirrors the constructor's assignments one for one.
        target.searchKeyboardView = null;
        target.searchRootFl = null;
        target.mainIndicator = null;
        target.mainViewPager = null;
        target.searchResultview = null;
        target.searchRecoRl = null;
        target.mFixedRecyclerView = null;
        target.mErrorLayout = null;
        target.mMenuRetryTxT = null;
        target.mEmptyLayout = null;
    }
}
