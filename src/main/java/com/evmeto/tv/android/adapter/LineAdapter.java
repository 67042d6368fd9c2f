/*
 * Turns the stream lines into focusable, centred TextView rows for a list in the settings view.
 * The row at the line index saved in SettingsStore is shown selected, and a click hands the row's
 * index and view to the LineSelectListener.
 */
package com.evmeto.tv.android.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmeto.tv.android.bean.LineBean;
import com.evmeto.tv.android.utils.SettingsStore;
import com.evmeto.tv.android.view.widget.SettingView;

import java.util.List;

/**
 * The stream lines in the player's settings: one button each, the line in use marked; clicking a
 * line tells the listener its index.
 */
public class LineAdapter extends BaseAdapter {

    private final Context context;
    private final List<LineBean> lines;
    private final SettingView.LineSelectListener listener;

    public LineAdapter(Context context, List<LineBean> lines, SettingView.LineSelectListener listener) {
        this.context = context;
        this.lines = lines;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return lines == null ? 0 : lines.size();
    }

    @Override
    public LineBean getItem(int position) {
        return lines.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setFocusable(true);
        LineBean line = getItem(position);
        // A line with no name is numbered from 1, so position 0 shows 线路1.
        view.setText(line.name != null ? line.name : "线路" + (position + 1));
        // Read from SettingsStore for every row, so rows drawn after a change of line show the new
        // choice.
        view.setSelected(SettingsStore.getInstance(context).getLineIndex() == position);
        // Set on every call because a reused view still holds the listener of the row it showed
        // before.
        view.setOnClickListener(v -> listener.onLineSelected(position, v));
        return view;
    }
}
