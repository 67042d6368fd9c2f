/*
 * Shows a centred dark panel with a message and a seconds countdown, and finishes the activity
 * when the countdown reaches zero. onCreateView returns the vertical root. onViewCreated adds the
 * panel, the message, the counter box and the trailing tip text. onResume starts a one-second tick
 * that updates mCountTxt and re-posts itself until COUNT hits zero; onDestroy removes it.
 */
package com.hpplay.media.lebosample;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hpplay.util.UIUtils;

public class PCMWeakFragment extends Fragment {

    /**
     * Seconds remaining, first shown as "15S". It is set to 5 when the activity is finished, so a
     * later resume of this instance would count from 5.
     */
    int COUNT = 15;

    TextView mCountTxt;

    Handler mHandler = new Handler();

    private LinearLayout rootLayout;
    private TextView mTextView;
    private TextView mTipTxt;

    private Runnable mCountRunnable = new Runnable() {
        @Override
        public void run() {
            // Once detached, or before the counter exists, the tick does nothing and does not
            // re-post, which ends the chain.
            if (getActivity() != null && mCountTxt != null) {
                // Traced from 15: the ticks show 14S, 13S … 1S, and the fifteenth tick, about 15
                // seconds after resume, reaches 0 and finishes instead of re-posting.
                COUNT--;
                if (COUNT == 0) {
                    COUNT = 5;
                    getActivity().finish();
                } else {
                    mCountTxt.setText(COUNT + "S");
                    mHandler.postDelayed(this, 1000);
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootLayout = new LinearLayout(getActivity());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(layoutParams);
        rootLayout.setGravity(Gravity.CENTER);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        return rootLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacks(mCountRunnable);
            // Cleared only after the pending tick has been removed.
            mHandler = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removing first keeps a single tick chain if onResume runs again while a tick is still
        // pending; onPause leaves the chain posted.
        mHandler.removeCallbacks(mCountRunnable);
        mHandler.postDelayed(mCountRunnable, 1000);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout lineLayout = new LinearLayout(getActivity());
        lineLayout.setGravity(Gravity.CENTER);
        lineLayout.setOrientation(LinearLayout.VERTICAL);
        lineLayout.setBackgroundDrawable(UIUtils.getBgDrawable(UIUtils.getRelativeWidth(10), Color.parseColor("#cc000000")));
        // Fixed 800x300 panel in relative units, centred by the root's gravity.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UIUtils.getRelativeWidth(800), UIUtils.getRelativeWidth(300));
        rootLayout.addView(lineLayout, layoutParams);

        mTextView = new TextView(getActivity());
        mTextView.setText("您当前网络环境较差，请切换好的网络环境再次投屏");
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getRelativeWidth(30));
        mTextView.setTextColor(Color.WHITE);

        lineLayout.addView(mTextView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout counLayout = new LinearLayout(getActivity());
        counLayout.setGravity(Gravity.CENTER);
        counLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = UIUtils.getRelativeWidth(20);
        lineLayout.addView(counLayout, params);

        mCountTxt = new TextView(getActivity());
        mCountTxt.setTextColor(Color.WHITE);
        mCountTxt.setGravity(Gravity.CENTER);
        mCountTxt.setText(COUNT + "S");
        mCountTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getRelativeWidth(30));
        mCountTxt.setBackgroundDrawable(UIUtils.getBgDrawable(UIUtils.getRelativeWidth(4), Color.parseColor("#33000000"), UIUtils.getRelativeWidth(2), Color.parseColor("#ffffff")));
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(UIUtils.getRelativeWidth(80), UIUtils.getRelativeWidth(50));
        counLayout.addView(mCountTxt, layoutParams2);

        // Sits after the counter in the same horizontal row, so the count and this text read as
        // one line.
        mTipTxt = new TextView(getActivity());
        mTipTxt.setTextColor(Color.WHITE);
        mTipTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getRelativeWidth(30));
        mTipTxt.setText("后自动关闭");
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.leftMargin = UIUtils.getRelativeWidth(4);
        counLayout.addView(mTipTxt, layoutParams1);

    }
}
