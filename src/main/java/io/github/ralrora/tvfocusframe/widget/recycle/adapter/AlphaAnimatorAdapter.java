/*
 * Gives AnimatorAdapter a single animator that fades the row's alpha from 0 to 1; AnimatorAdapter
 * sets the 300 ms duration and starts it.
 */
package io.github.ralrora.tvfocusframe.widget.recycle.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Rows fade in. */
public class AlphaAnimatorAdapter<VH extends RecyclerView.ViewHolder> extends AnimatorAdapter<VH> {

    public AlphaAnimatorAdapter(RecyclerView.Adapter<VH> adapter, RecyclerView recyclerView) {
        super(adapter, recyclerView);
    }

    @Override
    protected Animator[] getAnimators(View view) {
        return new Animator[]{ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)};
    }
}
