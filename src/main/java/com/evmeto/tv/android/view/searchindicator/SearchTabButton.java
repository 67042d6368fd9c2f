/*
 * A focusable tab widget that inflates its title-and-icon layout into itself, takes its first
 * title from the tabTitle attribute, and passes its own focus and click events on to up to three
 * optional listeners. The instance registers itself as its own click and focus listener, so
 * callers see its events only through the callbacks installed with the three setters.
 */
package com.evmeto.tv.android.view.searchindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.tv.android.R;

public class SearchTabButton extends RelativeLayout implements View.OnClickListener, View.OnFocusChangeListener {

    private TextView titleView;
    private ImageView iconView;
    private String title;

    private Context context;

    private OnTabButtonChangeListener tabChangeListener;
    private OnTabButtonClickListener tabClickListener;
    private OnTabButtonFocusChangeListener tabFocusChangeListener;


    public interface OnTabButtonChangeListener {
        void onTabChange(View view);
    }

    public void setOnTabButtonChangeListener(OnTabButtonChangeListener listener) {
        this.tabChangeListener = listener;
    }

    public interface OnTabButtonClickListener {
        void onTabClick(View view);
    }

    public void setOnTabButtonClickListener(OnTabButtonClickListener listener) {
        this.tabClickListener = listener;
    }

    public interface OnTabButtonFocusChangeListener {
        void onTabFocusChange(View view, boolean hasFocus);
    }

    public void setOnTabButtonFocusChangeListener(OnTabButtonFocusChangeListener listener) {
        this.tabFocusChangeListener = listener;
    }


    public SearchTabButton(Context context) {
        this(context, null);
    }

    public SearchTabButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchTabButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // Only tabTitle of the tabButton styleable is read. The finally block recycles the
        // TypedArray even when reading throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.tabButton);
        try {
            title = a.getString(R.styleable.tabButton_tabTitle);
        } finally {
            a.recycle();
        }

        // This must run after title is read, because initView copies title into the text view it
        // looks up.
        initView();
    }

    private void initView() {
        View compontView = LayoutInflater.from(context).inflate(R.layout.view_indicator_item_search, this);

        // A View holds only one focus listener and one click listener, so calling
        // setOnFocusChangeListener or setOnClickListener on this tab from outside replaces these
        // and stops the tab callbacks.
        this.setOnFocusChangeListener(this);
        this.setOnClickListener(this);

        titleView = (TextView) compontView.findViewById(R.id.tab_text);
        titleView.setText(title);
        iconView = (ImageView) compontView.findViewById(R.id.tab_img);
    }

    public void showIcon() {
        iconView.setVisibility(VISIBLE);
    }

    /**
     * INVISIBLE rather than GONE keeps the icon's space in the layout while hiding it.
     */
    public void hideIcon() {
        iconView.setVisibility(INVISIBLE);
    }

    public String getTitle() {
        return title;
    }

    /**
     * This keeps the field and the displayed text in step, since getTitle returns the field and
     * not the view's text.
     */
    public void setTitle(String title) {
        this.title = title;
        titleView.setText(title);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && tabChangeListener != null) {
            tabChangeListener.onTabChange(v);
        }

        if (tabFocusChangeListener != null) {
            tabFocusChangeListener.onTabFocusChange(v, hasFocus);
        }
    }

    @Override
    public void onClick(View v) {
        if (tabClickListener != null) {
            tabClickListener.onTabClick(v);
        }
    }
}
