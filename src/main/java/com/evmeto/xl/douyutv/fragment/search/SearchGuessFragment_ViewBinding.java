/*
 * Binds six views of a SearchGuessFragment layout into its fields and nulls them on unbind; the
 * target reference is cleared first, so a second unbind throws.
 */
package com.evmeto.xl.douyutv.fragment.search;

import androidx.leanback.widget.VerticalGridView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.a_2;

import com.evmeto.xl.douyutv.R;

public final class SearchGuessFragment_ViewBinding implements Unbinder {
  private SearchGuessFragment target;

  public SearchGuessFragment_ViewBinding(SearchGuessFragment target, View source) {
    this.target = target;

    target.mGuessListRv = a_2.a(source, R.id.rv_guess_list, "field 'mGuessListRv'", VerticalGridView.class);
    target.mContentLl = a_2.a(source, R.id.ll_content, "field 'mContentLl'", LinearLayout.class);
    target.mInfoContent = a_2.a(source, R.id.ll_info, "field 'mInfoContent'", LinearLayout.class);
    // The loading indicator is looked up by R.id.loading_guess here, unlike the other search
    // bindings that use R.id.loading, so a layout for this fragment must carry that id.
    target.mLoading = a_2.a(source, R.id.loading_guess, "field 'mLoading'", ImageView.class);
    target.mInfoIv = a_2.a(source, R.id.iv_info_bg, "field 'mInfoIv'", ImageView.class);
    target.mInfoTv = a_2.a(source, R.id.tv_info, "field 'mInfoTv'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchGuessFragment target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGuessListRv = null;
    target.mContentLl = null;
    target.mInfoContent = null;
    target.mLoading = null;
    target.mInfoIv = null;
    target.mInfoTv = null;
  }
}
