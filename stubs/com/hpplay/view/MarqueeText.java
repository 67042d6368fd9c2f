package com.hpplay.view;

import android.content.Context;
import android.widget.TextView;

/**
 * Stand-in for the cast-receiver SDK's marquee label (not in the tree, not served): a TextView
 * that counts as focused, so a MARQUEE ellipsis scrolls.
 */
public class MarqueeText extends TextView {

    public MarqueeText(Context context) {
        super(context);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
