/*
 * Binds the views of a SearchAllFragment layout to the fragment's fields and later clears them.
 * The constructor fills all seventeen fields from the given root view, one resource id each, and
 * unbind nulls the same seventeen fields, so the two lists must stay in step when a field is added
 * or removed. The held target reference doubles as the bound/unbound flag, which lets unbind run
 * only once per binding.
 */
package com.evmeto.xl.douyutv.fragment.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.a_2;

import com.evmeto.xl.douyutv.R;
import com.evmeto.xl.douyutv.view.CircleImageView;
import com.evmeto.xl.douyutv.widget.ScaleRecyclerView;

public final class SearchAllFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and reset to null by unbind; null means the bindings are already
   * cleared.
   */
  private SearchAllFragment target;

  /**
   * Each assignment passes the root view, a layout id, a label naming the field, and the class the
   * field expects; source must be the inflated view that holds all these ids.
   */
  public SearchAllFragment_ViewBinding(SearchAllFragment target, View source) {
    this.target = target;

    target.mTitle = a_2.a(source, R.id.tv_title_all, "field 'mTitle'", TextView.class);
    target.mContentSv = a_2.a(source, R.id.scrollview, "field 'mContentSv'", ScrollView.class);
    target.mAnchorRv = a_2.a(source, R.id.rv_anchor, "field 'mAnchorRv'", ScaleRecyclerView.class);
    target.mTypeRv = a_2.a(source, R.id.rv_type, "field 'mTypeRv'", ScaleRecyclerView.class);
    target.mVideoRv = a_2.a(source, R.id.rv_video, "field 'mVideoRv'", ScaleRecyclerView.class);
    target.mLiveRv = a_2.a(source, R.id.rv_live, "field 'mLiveRv'", ScaleRecyclerView.class);
    target.mLoading = a_2.a(source, R.id.loading, "field 'mLoading'", ImageView.class);
    target.mInfoIv = a_2.a(source, R.id.iv_info_bg, "field 'mInfoIv'", ImageView.class);
    target.mInfoTv = a_2.a(source, R.id.tv_info, "field 'mInfoTv'", TextView.class);
    target.mInfoContent = a_2.a(source, R.id.ll_info, "field 'mInfoContent'", LinearLayout.class);
    target.mRoomIdTv = a_2.a(source, R.id.tv_room_id, "field 'mRoomIdTv'", TextView.class);
    target.mHeadIv = a_2.a(source, R.id.iv_room_id_anchor_pic, "field 'mHeadIv'", CircleImageView.class);
    target.mNameTv = a_2.a(source, R.id.tv_room_id_anchor_name, "field 'mNameTv'", TextView.class);
    target.mBgRl = a_2.a(source, R.id.rl_room_id_pic, "field 'mBgRl'", RelativeLayout.class);
    target.mIsLiveTv = a_2.a(source, R.id.tv_room_id_is_live, "field 'mIsLiveTv'", TextView.class);
    target.mTitleTv = a_2.a(source, R.id.tv_room_id_title, "field 'mTitleTv'", TextView.class);
    target.mRoomBg = a_2.a(source, R.id.rl_bg, "field 'mRoomBg'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SearchAllFragment target = this.target;
    // The target is read into a local first so this.target can be cleared before the fields are; a
    // second call finds null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mContentSv = null;
    target.mAnchorRv = null;
    target.mTypeRv = null;
    target.mVideoRv = null;
    target.mLiveRv = null;
    target.mLoading = null;
    target.mInfoIv = null;
    target.mInfoTv = null;
    target.mInfoContent = null;
    target.mRoomIdTv = null;
    target.mHeadIv = null;
    target.mNameTv = null;
    target.mBgRl = null;
    target.mIsLiveTv = null;
    target.mTitleTv = null;
    target.mRoomBg = null;
  }
}
