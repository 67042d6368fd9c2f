/*
 * Inflates title_row as a header row that never takes focus, and lets callers set its text.
 */
package com.evmeto.xl.douyutv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evmeto.xl.douyutv.R;

public class TitleRowLayout extends LinearLayout {

    private TextView title;

    public TitleRowLayout(Context context) {
        this(context, null);
    }

    public TitleRowLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleRowLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.title_row, this);
        title = (TextView) findViewById(R.id.row_title);

        // The row never takes D-pad focus itself, so focus passes over the header to the focusable
        // views around it.
        setFocusable(false);
    }

    public void setTitle(final String ti) {
        if (title != null){
            // The text is set as given; unlike the card setters, it gets no HTML stripping.
            title.setText(ti);
        }
    }
}
