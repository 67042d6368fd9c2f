package com.hpplay.core;

import android.content.Context;

import com.hpplay.bean.MirrorUser;
import com.hpplay.manager.ConnectManager;

/**
 * Stand-in for the cast-receiver SDK's screen-type keeper (not in the tree, not served): remembers
 * which receiver screen is in front (-1 none) and answers the connection being confirmed.
 */
public class ViewTypeManager {
    private static ViewTypeManager instance;
    private final Context context;
    private int viewType = -1;

    private ViewTypeManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ViewTypeManager getInstance(Context context) {
        if (instance == null) {
            instance = new ViewTypeManager(context);
        }
        return instance;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public MirrorUser getCurrentConnection() {
        return ConnectManager.getInstance(context).getConnectingDevice();
    }
}
