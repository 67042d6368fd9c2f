package com.hpplay.player;

import android.app.Fragment;
import android.graphics.Color;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the cast-receiver SDK's network speed screen (not in the tree, not served): shows
 * the bytes this device receives per second, read once a second.
 */
public class NetSpeedFragment extends Fragment {
    private final Handler handler = new Handler();
    private TextView text;
    private long lastBytes = -1;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long bytes = TrafficStats.getTotalRxBytes();
            if (lastBytes >= 0 && text != null) {
                text.setText((bytes - lastBytes) / 1024 + " KB/s");
            }
            lastBytes = bytes;
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        text = new TextView(getActivity());
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.WHITE);
        text.setText("0 KB/s");
        handler.post(tick);
        return text;
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacks(tick);
        super.onDestroyView();
    }

    /** Keys are left to the activity. */
    public boolean handleKeyEvent(KeyEvent event) {
        return false;
    }
}
