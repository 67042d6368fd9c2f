/*
 * Draws a two-layer horizontal progress bar from plain views whose widths are set in proportion to
 * the bar's own width. Values start at 0 of 100. Each value setter stores its number and
 * recomputes the widths through setView, while the color setters paint the matching view directly.
 */
package com.hpplay.media.lebosample;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class MProgressbar extends RelativeLayout {

	private long mMaxValue;
	private long mProgress;
	private int mProgressColor;
	private long mSecondProgress;
	private int mSecondProgressColor;

	private Context mContext;

	private View mSecondProgressView;
	private View mProgressView;

	public MProgressbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	public MProgressbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public MProgressbar(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	/**
	 * The secondary view is added first, so the primary view is drawn on top of it. Both start at
	 * zero width and fill the bar's height.
	 */
	private void init() {
		mSecondProgressView = new View(mContext);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				0, LayoutParams.MATCH_PARENT);
		addView(mSecondProgressView, layoutParams);
		mProgressView = new View(mContext);
		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
				0, LayoutParams.MATCH_PARENT);
		addView(mProgressView, layoutParams2);

		initData();
	}

	/**
	 * The green primary color is only stored; the view shows no color until setProgressColor is
	 * called. A secondary color of 0 is fully transparent.
	 */
	private void initData() {
		mProgressColor = Color.parseColor("#00ff00");
		mSecondProgressColor = 0;
		mMaxValue = 100;
		mProgress = 0;
		mSecondProgress = 0;

	}

	/**
	 * Each width is the bar's width times value over maximum, e.g. 400 px with progress 25 of 100
	 * gives 100 px. Before layout, getWidth() is 0, so the widths come out 0. A value of zero or
	 * less, or a maximum of zero or less, leaves the matching width unchanged.
	 */
	private void setView() {
		int width = getWidth();
		if (mMaxValue > 0) {
			if (mProgress > 0) {
				RelativeLayout.LayoutParams layoutParams = (LayoutParams) mProgressView
						.getLayoutParams();
				layoutParams.width = (int) (width * (mProgress / (float) mMaxValue));
				mProgressView.setLayoutParams(layoutParams);
			}
			if (mSecondProgress > 0) {
				RelativeLayout.LayoutParams layoutParams = (LayoutParams) mSecondProgressView
						.getLayoutParams();
				layoutParams.width = (int) (width * (mSecondProgress / (float) mMaxValue));
				mSecondProgressView.setLayoutParams(layoutParams);
			}
		}
	}

	/**
	 * Resets only the stored values; the child views keep their widths until a later setter calls
	 * setView.
	 */
	public void clearData() {
		mMaxValue = 100;
		mProgress = 0;
		mSecondProgress = 0;
	}

	public long getMaxValue() {
		return this.mMaxValue;
	}

	public long getProgress() {
		return this.mProgress;
	}

	public int getProgressColor() {
		return this.mProgressColor;
	}

	public long getSecondProgress() {
		return this.mSecondProgress;
	}

	public int getSecondProgressColor() {
		return this.mSecondProgressColor;
	}

	public void setMaxValue(long maxValue) {
		this.mMaxValue = maxValue;
		setView();
	}

	public void setProgress(long progress) {
		this.mProgress = progress;
		setView();
	}

	public void setProgressColor(int progressColor) {
		this.mProgressColor = progressColor;
		mProgressView.setBackgroundColor(mProgressColor);
	}

	public void setSecondProgress(long secondProgress) {
		this.mSecondProgress = secondProgress;
		setView();
	}

	public void setSecondProgressColor(int secondProgressColor) {
		this.mSecondProgressColor = secondProgressColor;
		mSecondProgressView.setBackgroundColor(mSecondProgressColor);
	}

}
