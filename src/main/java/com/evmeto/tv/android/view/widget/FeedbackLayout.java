/*
 * Feedback list item that inflates a single text row and switches its background and text color
 * between focused, selected and normal looks. The text comes from the feedbackContent attribute or
 * setContent. The state methods are called from outside, and only the selected and normal ones
 * change the view's selected flag.
 */
package com.evmeto.tv.android.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.tv.android.R;

public class FeedbackLayout extends RelativeLayout {

    private static final String TAG = FeedbackLayout.class.getSimpleName();

    private Context context;
    private String content;
    private int[] textColors;
    private int[] backgrounds;
    private TextView contentText;

    public FeedbackLayout(Context context) {
        this(context, null);
    }

    public FeedbackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedbackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Reads the text from XML before inflating, so initView can show it at once.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FeedbackLayout);
        try {
            // It is null when the attribute is absent.
            content = array.getString(R.styleable.FeedbackLayout_feedbackContent);
        } finally {
            array.recycle();
        }
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_user_feedback_rv, this, true);
        // Index 0 is the focus and selected text color, index 1 the default; the state methods
        // rely on this order.
        textColors = new int[]{R.color.user_rv_text_color_focus_selected, R.color.user_rv_text_color_default};
        // Indexes 0, 1 and 2 are the focus, selected and default backgrounds, used by the three
        // state methods.
        backgrounds = new int[]{R.drawable.user_bg_item_focus, R.drawable.user_bg_item_selected, R.drawable.user_bg_item_default};
        contentText = (TextView) view.findViewById(R.id.content_txt);
        contentText.setText(content);
    }

    public void setContent(String content) {
        this.content = content;
        contentText.setText(this.content);
    }

    /**
     * Only delegates; backgrounds and colors change solely through the state methods.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    //Item获得焦点时状态
    public void setFocusState() {
        // The focused look leaves the selected flag as it was.
        setBackgroundResource(backgrounds[0]);
        if (contentText != null) {
            contentText.setTextColor(context.getResources().getColor(textColors[0]));
        }
    }

    //Item被选中时状态
    public void setSelectedState() {
        setSelected(true);
        setBackgroundResource(backgrounds[1]);
        if (contentText != null) {
            contentText.setTextColor(context.getResources().getColor(textColors[0]));
        }
    }

    //Item的正常状态
    public void setNormalState() {
        setSelected(false);
        setBackgroundResource(backgrounds[2]);
        if (contentText != null) {
            contentText.setTextColor(context.getResources().getColor(textColors[1]));
        }
    }

    public void refreshTextColor() {
        // Applies the focus and selected color regardless of the current state, and unlike the
        // state methods has no null check.
        contentText.setTextColor(context.getResources().getColor(textColors[0]));
    }
}
