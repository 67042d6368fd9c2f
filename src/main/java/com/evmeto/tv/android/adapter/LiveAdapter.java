/*
 * Turns a list of live rooms into plain TextView rows, each with the room's name on the first line
 * and the anchor's nickname on the second.
 */
package com.evmeto.tv.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmeto.tv.android.bean.LiveBean;

import java.util.List;

/**
 * The player's list of other live rooms: each row shows the room's name and its anchor.
 */
public class LiveAdapter extends BaseAdapter {

    protected final Context context;
    private final List<LiveBean> lives;

    public LiveAdapter(Context context, List<LiveBean> lives) {
        this.context = context;
        this.lives = lives;
    }

    @Override
    public int getCount() {
        return lives.size();
    }

    @Override
    public LiveBean getItem(int position) {
        return lives.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView; any other convertView is dropped
        // and a new TextView is made.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        LiveBean live = getItem(position);
        view.setText(live.getName() + "\n" + live.getNick());
        return view;
    }
}
