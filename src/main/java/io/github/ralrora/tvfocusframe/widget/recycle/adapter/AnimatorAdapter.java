/*
 * A delegating adapter: view creation, binding, counts, view types, ids, recycling and observer
 * registration all go to the wrapped adapter. After each bind it may start the animators that a
 * subclass returns from getAnimators. lastAnimated is the highest position animated so far, so
 * only positions past it animate, and rows bound again after scrolling back show up without
 * animation.
 */
package io.github.ralrora.tvfocusframe.widget.recycle.adapter;

import android.animation.Animator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps a list's adapter and plays an entry animation on each row the first time its position is
 * bound; everything else is the wrapped adapter's.
 */
public abstract class AnimatorAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private static final long DURATION = 300L;

    private final RecyclerView.Adapter<VH> adapter;
    /**
     * It starts at -1 so position 0 animates on its first bind. It is never reset, so after a data
     * change the rows up to the old highest position stay unanimated.
     */
    private int lastAnimated = -1;

    public AnimatorAdapter(RecyclerView.Adapter<VH> adapter, RecyclerView recyclerView) {
        this.adapter = adapter;
        // The stable-id setting is copied once, at construction, and RecyclerView only accepts it
        // before observers are registered; later changes to the wrapped adapter's setting are not
        // followed.
        setHasStableIds(adapter.hasStableIds());
    }

    protected abstract Animator[] getAnimators(View view);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        adapter.onBindViewHolder(holder, position);
        // Example: binding 0, 1 and 2 animates each and leaves lastAnimated at 2; binding 1 again
        // does not animate, and binding 3 does.
        if (position > lastAnimated) {
            lastAnimated = position;
            for (Animator animator : getAnimators(holder.itemView)) {
                // Every animator gets the fixed 300 ms, replacing any duration the subclass set.
                animator.setDuration(DURATION);
                animator.start();
            }
        }
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
        // Registering on both adapters means the wrapped adapter's own notify calls reach the list
        // directly, and notify calls made on the wrapper reach it too.
        adapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        adapter.unregisterAdapterDataObserver(observer);
    }

    @Override
    public void onViewRecycled(VH holder) {
        adapter.onViewRecycled(holder);
    }
}
