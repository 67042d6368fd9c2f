/*
 * Hosts one network tool fragment in a bare full-screen frame. The intent's "type" extra picks it:
 * 1, the default, is the Wi-Fi check and 2 is the speed test, while any other value leaves the
 * frame empty. While the speed fragment is visible it gets first claim on each key event.
 */
package com.hpplay.player;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.hpplay.util.UIUtils;

public class Netcheck
        extends Activity {
    private WifiCheckFragment wifiCheckFragment;
    private NetSpeedFragment netSpeedFragment;
    private final int contentId = 65536;

    /**
     * Keys go to the speed fragment only when it exists and is visible; when it does not consume
     * the key, normal dispatch runs.
     */
    public boolean dispatchKeyEvent(KeyEvent key) {
        if (netSpeedFragment != null && netSpeedFragment.isVisible() && netSpeedFragment.handleKeyEvent(key)) {
            return true;
        }
        return super.dispatchKeyEvent(key);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIUtils.getScreenWidth(this);
        FrameLayout rootLayout = new FrameLayout(this);
        // The fragment transactions below need a container id, so the frame is given one before it
        // is set as the content.
        rootLayout.setId(65536);
        setContentView(rootLayout);

        int type = getIntent().getIntExtra("type", 1);
        switch (type) {
            case 1:
                wifiCheckFragment = new WifiCheckFragment();
                getFragmentManager().beginTransaction().add(rootLayout.getId(), wifiCheckFragment).commit();
                break;
            case 2:
                netSpeedFragment = new NetSpeedFragment();
                getFragmentManager().beginTransaction().add(rootLayout.getId(), netSpeedFragment).commit();
                break;
        }
    }
}
