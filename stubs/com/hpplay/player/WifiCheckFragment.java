package com.hpplay.player;

import android.app.Fragment;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the cast-receiver SDK's network check screen (not in the tree, not served): says
 * whether this device has a network connection and of which kind.
 */
public class WifiCheckFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        TextView text = new TextView(getActivity());
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.WHITE);
        text.setText(info != null && info.isConnected() ? "Network: " + info.getTypeName() : "No network");
        return text;
    }
}
