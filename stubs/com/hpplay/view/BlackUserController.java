package com.hpplay.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the cast-receiver SDK's blocked-phone notice (not in the tree, not served): a
 * full-size notice that shows and hides; while shown it takes the keys unless disabled.
 */
public class BlackUserController extends FrameLayout {
    private boolean disabled;

    public BlackUserController(Context context) {
        super(context);
        TextView text = new TextView(context);
        text.setText("This device is blocked");
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        setBackgroundColor(Color.parseColor("#cc000000"));
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void setDisable(boolean disable) {
        disabled = disable;
    }

    /** BACK closes the notice; other keys are kept from what lies below while it shows. */
    public boolean handleKeyEvent(KeyEvent event) {
        if (disabled || !isShowing()) {
            return false;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            hide();
        }
        return true;
    }
}
