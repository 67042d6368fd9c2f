package com.evmeto.tv.android.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * An adapter whose list a TVGridLayoutManager moves the focus through.
 */
public abstract class FocusAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
}
