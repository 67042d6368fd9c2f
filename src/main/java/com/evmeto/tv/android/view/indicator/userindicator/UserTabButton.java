/*
 * Tab button that inflates an icon and a title into itself, reads both from NormalTabButton
 * attributes, and registers itself as its own focus and click listener so it can pass those events
 * to up to three external listeners. Each event passes this button as the view, which UserTabBar
 * compares against its tabs to find the index.
 */
package com.evmeto.tv.android.view.indicator.userindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.tv.android.R;

/**
 * 标签栏中的单个按钮，由图标和标题组成，把焦点变化和点击通知给监听者
 */
public class UserTabButton extends RelativeLayout implements View.OnClickListener,
        View.OnFocusChangeListener {

    private static final String TAG = UserTabButton.class.getSimpleName();
    private ImageView icon;
    private TextView title;
    private int iconRes;
    private String titleText;
    /**
     * Kept for initView, which runs in the constructor after the attributes are read.
     */
    private Context context;
    private OnTabButtonChangeListener changeListener;
    private OnTabButtonClickListener clickListener;
    private OnTabButtonFocusChangeListener focusChangeListener;


    public UserTabButton(Context context) {
        this(context, null);
    }

    public UserTabButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserTabButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        // The icon defaults to ic_user_info; the title may be null. Recycled in finally even if
        // reading fails.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NormalTabButton);
        try {
            iconRes = a.getResourceId(R.styleable.NormalTabButton_tabIcon, R.drawable.ic_user_info);
            titleText = a.getString(R.styleable.NormalTabButton_tabText);
        } finally {
            a.recycle();
        }

        // Must follow the attribute read, since initView applies iconRes and titleText to the
        // inflated views.
        initView();
    }

    private void initView() {
        View root = LayoutInflater.from(context).inflate(R.layout.view_indicator_item_user, this, true);

        setOnFocusChangeListener(this);
        setOnClickListener(this);

        icon = (ImageView) root.findViewById(R.id.tab_icon);
        icon.setImageResource(iconRes);

        title = (TextView) root.findViewById(R.id.tab_text);
        title.setText(titleText);
    }


    /**
     * Updates both the stored id and the shown image, so the field always matches what is
     * displayed.
     */
    public void setIcon(int res) {
        iconRes = res;
        icon.setImageResource(iconRes);
    }

    public void setTitle(String s) {
        titleText = s;
        title.setText(titleText);
    }


    /**
     * On gaining focus the selected state is cleared and onTabFocused runs before
     * onTabFocusChanged; on losing focus only onTabFocusChanged runs, with false.
     */
    @Override
    public void onFocusChange(View view, boolean b) {
        if (b) {
            view.setSelected(false);
            if (changeListener != null) {
                changeListener.onTabFocused(view);
            }
        }
        if (focusChangeListener != null) {
            focusChangeListener.onTabFocusChanged(view, b);
        }
    }


    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onTabClicked(v);
        }
    }


    /**
     * UserTabBar sets itself as all three listeners; each may stay null here, and every callback
     * checks for null first.
     */
    public void setOnTabButtonChangeListener(OnTabButtonChangeListener listener) {
        this.changeListener = listener;
    }

    public void setOnTabButtonClickListener(OnTabButtonClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnTabButtonFocusChangeListener(OnTabButtonFocusChangeListener listener) {
        this.focusChangeListener = listener;
    }

    public interface OnTabButtonChangeListener {
        void onTabFocused(View tab);
    }

    public interface OnTabButtonClickListener {
        void onTabClicked(View tab);
    }

    public interface OnTabButtonFocusChangeListener {
        void onTabFocusChanged(View tab, boolean isFocused);
    }
}
