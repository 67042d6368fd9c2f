/*
 * Builds, in code alone, a full-screen dimmed overlay with a centered panel that asks whether a
 * newly connecting device may connect, with Allow and Deny buttons labelled in Chinese or English.
 * initViews builds the view tree once and leaves it hidden. show() reveals it and focuses Allow,
 * and setDeviceName fills in the question. Either button hides the overlay before reporting true
 * or false to the single registered DialogBtnClickListener. One shared focus listener paints the
 * focused button bright and an unfocused one dim.
 */
package com.hpplay.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hpplay.util.ResourceUtil;
import com.hpplay.util.UIUtils;
import com.squareup.picasso.Picasso;

public class NewUserConnectDialog extends RelativeLayout {

    private Context context;
    private TextView deviceNameText;
    private Button yesButton;
    private Button noButton;
    private String deviceName = "";
    /**
     * Read once in initViews from ResourceUtil; every label and the later question text follow
     * this value, so a language change after construction does not relabel the dialog.
     */
    private boolean chinese = true;
    /**
     * Package-private so the nested click listeners can reach it; it is null until
     * setDialogBtnCickListener is called, and both click handlers check for null.
     */
    DialogBtnClickListener listener;

    public NewUserConnectDialog(Context context) {
        this(context, null, 0);
    }

    public NewUserConnectDialog(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewUserConnectDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The order of addView calls sets the vertical order in the panel: the title row (icon, then
     * the tip text), then the question text, then the button row with Allow left of Deny.
     */
    private void initViews() {
        // Black with alpha 0x80 covers the whole overlay, so the screen behind shows through about
        // half dimmed.
        setBackgroundColor(Color.parseColor("#80000000"));
        context = getContext();
        chinese = ResourceUtil.getInstance().isChinese();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundDrawable(UIUtils.getBgDrawable(UIUtils.getRelativeWidth(24), Color.parseColor("#2C83FE")));
        // The panel wraps its content and is centered in this RelativeLayout, while the overlay's
        // own size is set by whoever adds it.
        RelativeLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(layout, params);
        LinearLayout titleLayout = new LinearLayout(context);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        titleLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLayoutParams.topMargin = UIUtils.getRelativeWidth(44);
        layout.addView(titleLayout, titleLayoutParams);

        ImageView iconView = new ImageView(context);
        // Picasso fills the icon from the bundled asset asynchronously, so the icon may appear
        // after the rest of the panel is drawn.
        Picasso.with(context).load("file:///android_asset/user_new_tip.png").into(iconView);
        titleLayout.addView(iconView, new LinearLayout.LayoutParams(UIUtils.getRelativeWidth(42), UIUtils.getRelativeWidth(42)));

        TextView tipText = new TextView(context);
        tipText.setTextColor(Color.WHITE);
        // Sizes are given in COMPLEX_UNIT_PX, so the pixel values from UIUtils.getRelativeWidth
        // are used as they are, with no second density scaling.
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getRelativeWidth(40));
        tipText.setText(chinese ? "温馨提示" : "Tips");
        LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipParams.leftMargin = UIUtils.getRelativeWidth(9);
        titleLayout.addView(tipText, tipParams);

        deviceNameText = new TextView(context);
        deviceNameText.setTextColor(Color.WHITE);
        deviceNameText.setGravity(Gravity.CENTER);
        deviceNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getRelativeWidth(32));
        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        infoParams.topMargin = UIUtils.getRelativeWidth(21);
        infoParams.bottomMargin = UIUtils.getRelativeWidth(37);
        infoParams.rightMargin = infoParams.leftMargin = UIUtils.getRelativeWidth(45);
        layout.addView(deviceNameText, infoParams);
        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonLayoutParams.bottomMargin = UIUtils.getRelativeWidth(44);
        buttonLayoutParams.leftMargin = buttonLayoutParams.rightMargin = UIUtils.getRelativeWidth(50);
        layout.addView(buttonLayout, buttonLayoutParams);
        yesButton = new Button(context);
        yesButton.setText(chinese ? "允许" : "Yes");
        yesButton.setTextColor(Color.WHITE);
        yesButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getRelativeWidth(30));
        // Focusable in touch mode as well, so the requestFocus in show() can move focus here on
        // touch devices and the focus listener can light the button.
        yesButton.setFocusable(true);
        yesButton.setFocusableInTouchMode(true);
        // Starts with the same dim color the focus listener uses for an unfocused button, so both
        // buttons look alike until focus arrives.
        yesButton.setBackgroundDrawable(UIUtils.getRelativeBgDrawable(8, Color.parseColor("#4cffffff")));
        LinearLayout.LayoutParams yesButtonParams = new LinearLayout.LayoutParams(UIUtils.getRelativeWidth(272), UIUtils.getRelativeWidth(74));
        buttonLayout.addView(yesButton, yesButtonParams);

        noButton = new Button(context);
        noButton.setText(chinese ? "不允许" : "No");
        noButton.setTextColor(Color.WHITE);
        noButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getRelativeWidth(30));
        noButton.setFocusable(true);
        noButton.setFocusableInTouchMode(true);
        noButton.setBackgroundDrawable(UIUtils.getRelativeBgDrawable(8, Color.parseColor("#4cffffff")));
        LinearLayout.LayoutParams noButtonParams = new LinearLayout.LayoutParams(UIUtils.getRelativeWidth(272), UIUtils.getRelativeWidth(74));
        noButtonParams.leftMargin = UIUtils.getRelativeWidth(22);
        buttonLayout.addView(noButton, noButtonParams);
        // Hidden until show() is called; isShowing() reports this visibility.
        setVisibility(GONE);

        // One listener instance serves both buttons, since it only acts on the View it is handed.
        DialogFocusListener connectFocusListener = new DialogFocusListener(this);
        yesButton.setOnFocusChangeListener(connectFocusListener);
        noButton.setOnFocusChangeListener(connectFocusListener);
        yesButton.setOnClickListener(new AllowClickListener(this));
        noButton.setOnClickListener(new DenyClickListener(this));
    }

    public void show() {
        setVisibility(VISIBLE);
        // Focus lands on Allow, so pressing the center key straight away allows; the focus
        // listener then paints Allow bright.
        yesButton.requestFocus();
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * The question is composed here, not at show time, so this can be called before or after
     * show() to change the displayed name; a null name is printed as "null" by string
     * concatenation.
     */
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
        if (chinese) {
            deviceNameText.setText("有新设备(" + deviceName + ")连接您的电视\n是否允许?");
        } else {
            deviceNameText.setText("There is a new device(" + deviceName + ")connecting to your TV\nDo you agree？?");
        }
    }

    /**
     * Only one listener is kept: a later call replaces the earlier one, and passing null turns
     * reporting off.
     */
    public void setDialogBtnCickListener(DialogBtnClickListener l) {
        listener = l;
    }

    /** Told which button the user pressed. */
    public interface DialogBtnClickListener {
        void onClick(boolean allow);
    }

    // The focused button is lit, the other dimmed.
    static class DialogFocusListener implements OnFocusChangeListener {
        private final NewUserConnectDialog dialog;

        DialogFocusListener(NewUserConnectDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Gaining focus sets the bright color and losing it sets the dim one; with two
            // buttons, moving focus leaves one bright and one dim.
            v.setBackgroundDrawable(UIUtils.getRelativeBgDrawable(8, Color.parseColor(hasFocus ? "#ccffffff" : "#4cffffff")));
        }
    }

    static class AllowClickListener implements OnClickListener {
        private final NewUserConnectDialog dialog;

        AllowClickListener(NewUserConnectDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // The dialog is hidden before the callback runs, so the listener already sees
            // isShowing() as false and may call show() again.
            dialog.hide();
            if (dialog.listener != null) {
                dialog.listener.onClick(true);
            }
        }
    }

    static class DenyClickListener implements OnClickListener {
        private final NewUserConnectDialog dialog;

        DenyClickListener(NewUserConnectDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // Follows the same order as the Allow path but reports false.
            dialog.hide();
            if (dialog.listener != null) {
                dialog.listener.onClick(false);
            }
        }
    }
}
