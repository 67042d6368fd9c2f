/*
 * Fills a SearchActivity's text view and TvKeyBoardView fields from a source view by resource ID
 * and nulls both on unbind; a repeated unbind throws IllegalStateException.
 */
package com.evmeto.xl.douyutv.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeto.xl.douyutv.R;
import com.evmeto.xl.douyutv.view.TvKeyBoardView;

public final class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // Throws if either ID is missing from the source or holds another view type.
    target.mSearchContentTv = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mSearchContentTv'", TextView.class);
    target.mKeyBoard = Utils.findRequiredViewAsType(source, R.id.keyboard, "field 'mKeyBoard'", TvKeyBoardView.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchContentTv = null;
    target.mKeyBoard = null;
  }
}
