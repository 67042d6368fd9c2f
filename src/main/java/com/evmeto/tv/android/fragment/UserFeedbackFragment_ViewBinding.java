/*
 * Binds the nine view fields of UserFeedbackFragment and releases them again. The constructor
 * looks up each id in the source view and casts the view to the field's type, so a missing id or a
 * wrong type fails while binding. unbind sets every field back to null, and it can run only once.
 */
package com.evmeto.tv.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeto.tv.android.R;

import io.github.ralrora.tvfocusframe.widget.NestScrollView;
import io.github.ralrora.tvfocusframe.widget.recycle.ExactRecyclerView;

public class UserFeedbackFragment_ViewBinding implements Unbinder {
    /**
     * Holds the bound fragment; it is set back to null by unbind, so a null value means the
     * bindings are already released.
     */
    private UserFeedbackFragment target;

    @UiThread
    public UserFeedbackFragment_ViewBinding(UserFeedbackFragment target, View source) {
        this.target = target;

        target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.cont_layout, "field 'mContentLayout'", RelativeLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", ExactRecyclerView.class);
        target.mScrollLayout = Utils.findRequiredViewAsType(source, R.id.scroll_layout, "field 'mScrollLayout'", RelativeLayout.class);
        target.mImageProgress = Utils.findRequiredViewAsType(source, R.id.imageProgress, "field 'mImageProgress'", LinearLayout.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", NestScrollView.class);
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mImageView'", ImageView.class);
        target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.main_reco_empty, "field 'mEmptyLayout'", RelativeLayout.class);
        target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", LinearLayout.class);
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserFeedbackFragment target = this.target;
        // A second unbind call throws an IllegalStateException instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so this binding no longer holds
        // the fragment once unbind has run.
        this.target = null;

        target.mContentLayout = null;
        target.mRecyclerView = null;
        target.mScrollLayout = null;
        target.mImageProgress = null;
        target.mScrollView = null;
        target.mImageView = null;
        target.mEmptyLayout = null;
        target.mErrorLayout = null;
        target.mProgress = null;
    }
}
