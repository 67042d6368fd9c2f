/*
 * Builds a grid of TextView keys in code and keeps the typed text in one StringBuilder. Each key's
 * click calls press with its label, which edits the text and, when a listener is set, reports the
 * label and then the full text. reset clears the text without a callback, so the listener hears
 * nothing until the next key press.
 */
package com.evmeto.xl.douyutv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.xl.douyutv.R;

/**
 * The search screen's on-screen keyboard: rows of focusable keys, A to Z and 0 to 9, then clear and
 * delete. A key press edits the text and tells the listener the key and the whole text.
 */
public class TvKeyBoardView extends LinearLayout {

    private static final String KEYS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
    private static final int COLUMNS = 6;
    private static final String CLEAR = "清空";
    private static final String DELETE = "删除";

    private final StringBuilder text = new StringBuilder();
    private OnTextChangedListener listener;

    public TvKeyBoardView(Context context) {
        this(context, null);
    }

    public TvKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length(); i++) {
            // Starts a new row every 6 keys. The 36 keys start rows at indices 0, 6, 12, 18, 24
            // and 30, giving six full rows, so row is set before the first addView.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(context);
                addView(row);
            }
            row.addView(key(String.valueOf(KEYS.charAt(i))));
        }
        // Clear and delete sit in a seventh row of their own, after the letters and digits.
        row = new LinearLayout(context);
        row.addView(key(CLEAR));
        row.addView(key(DELETE));
        addView(row);
    }

    private TextView key(final String label) {
        TextView key = new TextView(getContext());
        key.setText(label);
        key.setGravity(Gravity.CENTER);
        key.setMinWidth(64);
        key.setPadding(16, 8, 16, 8);
        key.setFocusable(true);
        key.setBackgroundResource(R.drawable.keyboard_key_bg);
        key.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                press(label);
            }
        });
        return key;
    }

    private void press(String label) {
        if (CLEAR.equals(label)) {
            text.setLength(0);
        } else if (DELETE.equals(label)) {
            // Delete on empty text changes nothing, yet the listener is still told below.
            if (text.length() > 0) {
                text.deleteCharAt(text.length() - 1);
            }
        } else {
            text.append(label);
        }
        // The text changes even with no listener. The label comes first, so for clear or delete
        // onTextInput receives that key's label, not a character.
        if (listener != null) {
            listener.onTextInput(label);
            listener.onTextChanged(text.toString());
        }
    }

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Empties the text without telling the listener; the screen shows its own empty state.
     */
    public void reset() {
        text.setLength(0);
    }

    public interface OnTextChangedListener {
        void onTextInput(String text);

        void onTextChanged(String text);
    }
}
