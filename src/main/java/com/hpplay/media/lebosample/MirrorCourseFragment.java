/*
 * Shows a timed tip button whose placement and artwork come from the launching intent. When the
 * timer expires it closes the hosting activity; if the button is clicked first, it opens an
 * image-scroll fragment over the whole layout instead. onCreateView only builds an empty
 * RelativeLayout, and onViewCreated fills it through initView and reports a display event. The
 * delayed runnable is posted on the button, so the click listener can cancel the pending close.
 * The host forwards keys to handleKeyEvent so the child fragments can consume them.
 */
package com.hpplay.media.lebosample;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hpplay.lelink.MyDataReported;
import com.hpplay.util.ResourceUtil;
import com.hpplay.util.UIUtils;

public class MirrorCourseFragment extends Fragment {

    /**
     * Base for the view ids set below (65537, 65538, 65539); the id on the full-size FrameLayout
     * is the container id the click's fragment transaction adds into.
     */
    private final int BASE_ID = 1 << 16;
    private int showTime;

    /**
     * Read only in handleKeyEvent, where its visibility decides whether confirm keys are
     * swallowed.
     */
    private ThirdAppCourseFragment thirdAppCourseFragment = new ThirdAppCourseFragment();

    /**
     * Added into the FrameLayout on click; while it is visible, the timed close does nothing.
     */
    ImageScrollFragment imageScrollFragment = new ImageScrollFragment();

    // Closes the activity after the delay unless the course images are being shown
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (getActivity() != null && imageScrollFragment!= null && !imageScrollFragment.isVisible()) {
                getActivity().finish();
            }
        }

    };


    private void initView(RelativeLayout rootLayout) {
        // position picks one of six anchor spots (0–5) and defaults to 1; showtime is the
        // auto-close delay in seconds and defaults to 5.
        int position = getActivity().getIntent().getIntExtra("position", 1);
        showTime = getActivity().getIntent().getIntExtra("showtime", 5);
        int margin = UIUtils.getRelativeWidth(48);
        LinearLayout fl_txt_layout = new LinearLayout(getActivity());
        fl_txt_layout.setGravity(Gravity.CENTER);
        Button button = new Button(getActivity());
        button.setId(BASE_ID + 2);
        button.setFocusable(true);
        button.setFocusableInTouchMode(true);
        button.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams layoutParams = null;
        // Positions 1 and 4 (top and bottom centre) use the 782x144 banner with white text. Every
        // other value takes the 520x180 artwork with two-colour text.
        if (position == 1 || position == 4) {
            Bitmap bg = UIUtils.getImageFromAssetsFile(getActivity(), "course_btn_1.png");
            fl_txt_layout.setBackgroundDrawable(new BitmapDrawable(bg));
            layoutParams = new RelativeLayout.LayoutParams(UIUtils.getRelativeWidth(782), UIUtils.getRelativeWidth(144));
            button.setGravity(Gravity.CENTER);
            button.setTextColor(Color.WHITE);
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getRelativeWidth(40));
            button.setText(ResourceUtil.getString("new_device_tip"));
        } else {
            Bitmap bg = UIUtils.getImageFromAssetsFile(getActivity(), "course_btn_2.png");
            fl_txt_layout.setBackgroundDrawable(new BitmapDrawable(bg));
            layoutParams = new RelativeLayout.LayoutParams(UIUtils.getRelativeWidth(520), UIUtils.getRelativeWidth(180));
            button.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

            String src = ResourceUtil.getString("new_device_tip_2");
            // If the string splits into exactly two lines, the first is coloured white and the
            // second orange. The second span is measured back from the end: lines "ab" and "cd"
            // give length 5, spans 0–2 and 3–5, and the newline stays uncoloured. Any other line
            // count keeps the button's default text colour.
            String[] texts = src.split("\\n");
            SpannableString spanText = new SpannableString(ResourceUtil.getString("new_device_tip_2"));
            if (texts.length == 2) {
                ForegroundColorSpan fBlack = new ForegroundColorSpan(Color.parseColor("#ffffff"));
                spanText.setSpan(fBlack, 0, texts[0].length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                ForegroundColorSpan fRed = new ForegroundColorSpan(Color.parseColor("#F5A623"));
                spanText.setSpan(fRed, spanText.length() - texts[1].length(), spanText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            button.setText(spanText);
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getRelativeWidth(40));
        }
        fl_txt_layout.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Maps position to an anchor, with margins on the sides that face a screen edge. A value
        // outside 0–5 adds no rule or margin, so the tip sits at the layout's top-left.
        switch (position) {
            case 0:
                layoutParams.topMargin = margin;
                layoutParams.leftMargin = margin;
                break;
            case 1:
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.topMargin = margin;
                break;
            case 2:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.topMargin = margin;
                layoutParams.rightMargin = margin;
                break;
            case 3:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.bottomMargin = margin;
                layoutParams.leftMargin = margin;
                break;
            case 4:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.bottomMargin = margin;
                break;
            case 5:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.rightMargin = margin;
                layoutParams.bottomMargin = margin;
                break;
        }
        rootLayout.addView(fl_txt_layout, layoutParams);
        // Added after the tip so it stacks above it; it stays empty until the click adds
        // imageScrollFragment into it.
        FrameLayout fl = new FrameLayout(getActivity());
        fl.setId(BASE_ID + 3);
        rootLayout.addView(fl, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the pending close first, then takes focus off the button so keys no
                // longer land on it while the images show.
                button.removeCallbacks(runnable);
                v.setFocusable(false);
                v.setFocusableInTouchMode(false);
                getFragmentManager().beginTransaction().add(fl.getId(), imageScrollFragment).commit();
                MyDataReported.getInstance().report("弹窗点击", "", "");
            }
        });
        // With the default showtime of 5 this fires after 5000 ms.
        button.postDelayed(runnable,  showTime * 1000);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout rootLayout = new RelativeLayout(getActivity());
        rootLayout.setId(BASE_ID + 1);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return rootLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView((RelativeLayout) view);
        MyDataReported.getInstance().report("弹窗显示", "", "");
    }

    public boolean handleKeyEvent(KeyEvent event) {
        // While the third-app course is visible, confirm keys are consumed and kept from the host.
        // Otherwise the image fragment gets first chance at the key, and false lets the host
        // handle it.
        if (thirdAppCourseFragment.isVisible()) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_NUMPAD_ENTER:
                    return true;
            }
        } else if (imageScrollFragment.isVisible() && imageScrollFragment.handleKeyEvent(event)) {
            return true;
        }
        return false;
    }
}
