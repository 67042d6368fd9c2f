/*
 * Builds the cells of a list-type grid over the rooms of the base LiveAdapter, reusing convertView
 * when one is given. A new cell is a frame holding an orange view that fills it, kept invisible,
 * and a grey title inset 4 pixels on top. When the orange view is shown, it appears as a border
 * around the title. The holder is stored as the cell's tag, so a reused cell finds its title again
 * and outside code can reach the cell (scaleView) and the orange view (focusView).
 */
package com.evmeto.tv.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evmeto.tv.android.bean.LiveBean;

import java.util.List;

/**
 * The live tab's grid of rooms (name, anchor, viewers). Each cell's tag is its LiveViewHolder: the
 * view the page scales when the cell is selected, and the frame it shows around it.
 */
public class LiveGridAdapter extends LiveAdapter {

    public static class LiveViewHolder {
        public View scaleView;
        public View focusView;
        TextView title;
    }

    /** The grid shows lives as the page changes it. */
    public LiveGridAdapter(Context context, List<LiveBean> lives) {
        super(context, lives);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LiveViewHolder holder;
        if (convertView == null) {
            FrameLayout cell = new FrameLayout(context);
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 180));
            holder = new LiveViewHolder();
            holder.focusView = new View(context);
            holder.focusView.setBackgroundColor(0xFFFF7700);
            // Hidden when created; nothing in this adapter makes it visible.
            holder.focusView.setVisibility(View.INVISIBLE);
            cell.addView(holder.focusView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder.title = new TextView(context);
            holder.title.setTextColor(0xFFFFFFFF);
            holder.title.setBackgroundColor(0xFF303030);
            FrameLayout.LayoutParams inner = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The 4-pixel margin is the width of the orange frame that shows around the title.
            inner.setMargins(4, 4, 4, 4);
            cell.addView(holder.title, inner);
            holder.scaleView = cell;
            cell.setTag(holder);
            convertView = cell;
        } else {
            // A recycled cell keeps its holder and views, so only the text below needs resetting.
            holder = (LiveViewHolder) convertView.getTag();
        }
        LiveBean live = getItem(position);
        holder.title.setText(live.getName() + "\n" + live.getNick() + "\n" + live.getOnline());
        return convertView;
    }
}
