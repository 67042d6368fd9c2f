/*
 * Gives AnimatorAdapter two animators, scaleX and scaleY from 0.5 to 1, which are started
 * together, so the row grows evenly about its pivot over AnimatorAdapter's 300 ms.
 */
package io.github.ralrora.tvfocusframe.widget.recycle.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Rows grow in from half their size. */
public class ScaleInAnimatorAdapter<VH extends RecyclerView.ViewHolder> extends AnimatorAdapter<VH> {

    public ScaleInAnimatorAdapter(RecyclerView.Adapter<VH> adapter, RecyclerView recyclerView) {
        super(adapter, recyclerView);
    }

    @Override
    protected Animator[] getAnimators(View view) {
        return new Animator[]{ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1f), ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1f)};
    }
}
