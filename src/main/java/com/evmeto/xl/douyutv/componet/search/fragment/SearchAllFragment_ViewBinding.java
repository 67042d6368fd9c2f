/*
 * Binds the combined search results fragment from a given root view. Its views are a title, a
 * scroll container with four scaling lists for anchors, types, videos and live rooms, a loading
 * image, and an info message block. A further group shows a head image, name, room id, live flag,
 * title and two background layouts. Each view is looked up by id and written into the fragment's
 * fields, and unbind nulls the same seventeen fields. The stored target doubles as the bound flag,
 * so unbind can succeed only once.
 */
package com.evmeto.xl.douyutv.componet.search.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeto.xl.douyutv.R;
import com.evmeto.xl.douyutv.widget.CircleImageView;
import com.evmeto.xl.douyutv.widget.ScaleRecyclerView;

/**
 * View Binding for SearchAll Fragment
 */
public final class SearchAllFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value means the fields have already
     * been released.
     */
    private SearchAllFragment target;

    /**
     * ViewBinding初始化
     *
     * @param target 目标 SearchAllFragment
     * @param source source
     */
    @UiThread
    public SearchAllFragment_ViewBinding(SearchAllFragment target, View source) {
        this.target = target;

        // Lookups run in this order and stop at the first failure. A missing id or a wrong class
        // throws IllegalStateException naming the field, and earlier fields stay assigned.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mContentSv = Utils.findRequiredViewAsType(source, R.id.content_sv, "field 'mContentSv'", ScrollView.class);
        // The four list fields are requested as ScaleRecyclerView, so the layout must use that
        // widget class for these ids, not a plain RecyclerView.
        target.mAnchorRv = Utils.findRequiredViewAsType(source, R.id.anchor_rv, "field 'mAnchorRv'", ScaleRecyclerView.class);
        target.mTypeRv = Utils.findRequiredViewAsType(source, R.id.type_rv, "field 'mTypeRv'", ScaleRecyclerView.class);
        target.mVideoRv = Utils.findRequiredViewAsType(source, R.id.video_rv, "field 'mVideoRv'", ScaleRecyclerView.class);
        target.mLiveRv = Utils.findRequiredViewAsType(source, R.id.live_rv, "field 'mLiveRv'", ScaleRecyclerView.class);
        target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", ImageView.class);
        target.mInfoIv = Utils.findRequiredViewAsType(source, R.id.info_iv, "field 'mInfoIv'", ImageView.class);
        target.mInfoTv = Utils.findRequiredViewAsType(source, R.id.info_tv, "field 'mInfoTv'", TextView.class);
        target.mInfoContent = Utils.findRequiredViewAsType(source, R.id.info_content, "field 'mInfoContent'", LinearLayout.class);
        target.mRoomIdTv = Utils.findRequiredViewAsType(source, R.id.room_id_tv, "field 'mRoomIdTv'", TextView.class);
        // The head image must be a CircleImageView for the type check to pass.
        target.mHeadIv = Utils.findRequiredViewAsType(source, R.id.head_iv, "field 'mHeadIv'", CircleImageView.class);
        target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'mNameTv'", TextView.class);
        target.mBgRl = Utils.findRequiredViewAsType(source, R.id.bg_rl, "field 'mBgRl'", RelativeLayout.class);
        target.mIsLiveTv = Utils.findRequiredViewAsType(source, R.id.is_live_tv, "field 'mIsLiveTv'", TextView.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
        target.mRoomBg = Utils.findRequiredViewAsType(source, R.id.room_bg, "field 'mRoomBg'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        SearchAllFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes a second unbind fail at the check above rather than clearing
        // fields twice.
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
