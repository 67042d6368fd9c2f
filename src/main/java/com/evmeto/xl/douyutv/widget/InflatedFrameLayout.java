/*
 * Inflates the douyu_live_layout resource into itself and does nothing else. All three
 * constructors chain to the last one, so the same content appears whether the view is built in
 * code or from XML.
 */
package com.evmeto.xl.douyutv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmeto.xl.douyutv.R;

public class InflatedFrameLayout extends FrameLayout {
    public InflatedFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public InflatedFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InflatedFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.douyu_live_layout, this);
    }
}
