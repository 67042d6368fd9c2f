/*
 * Shows each found category as a card holding only its tag name, and passes a focused card's view
 * and position, and a clicked card's position and entity, to the listeners set by the caller; an
 * unset listener means the event is ignored.
 */
package com.evmeto.tv.android.adapter;

import android.content.Context;
import android.view.View;

import com.evmeto.tv.android.bean.SearchBean;

import java.util.List;

/** The categories found by a search: a card each with the category's name. */
public class CateSearchAdapter extends CardAdapter<SearchBean.CateEntity> {

    public interface CateItemSelectedListener {
        void onItemSelected(View view, int position);
    }

    public interface CateItemClickListener {
        void onItemClick(int position, SearchBean.CateEntity data);
    }

    private CateItemSelectedListener selectedListener;
    private CateItemClickListener clickListener;

    public CateSearchAdapter(Context context, List<SearchBean.CateEntity> cates) {
        super(context, cates);
    }

    public void setOnItemSelectedListener(CateItemSelectedListener listener) {
        selectedListener = listener;
    }

    public void setOnItemClickListener(CateItemClickListener listener) {
        clickListener = listener;
    }

    @Override
    protected String text(int position) {
        return items.get(position).getTagName();
    }

    @Override
    protected void onSelected(View view, int position) {
        if (selectedListener != null) selectedListener.onItemSelected(view, position);
    }

    @Override
    protected void onClicked(int position, SearchBean.CateEntity item) {
        // The item comes from CardAdapter's item(), which returns null for a position past the end
        // of the list.
        if (clickListener != null) clickListener.onItemClick(position, item);
    }
}
