/*
 * Shows a full-screen slideshow of remote images that the D-pad steps through, with a row of dots
 * marking the current image. onCreateView supplies a RelativeLayout with a placeholder background.
 * onViewCreated then builds the flipper, dots and arrows and first tries the image list cached in
 * SharedPreferences for the current language. When the cache yields no items, an AsyncTask fetches
 * the list over HTTP and hands it through the shared jsonString field to parseJSON, which fills
 * mBeanList and rebuilds the flipper. handleKeyEvent moves the flipper and keeps the checked dot
 * in step with the displayed image.
 */
package com.hpplay.media.lebosample;

import android.app.Activity;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;
import android.widget.Toast;

import com.hpplay.bean.ImageItem;
import com.hpplay.common.utils.LeLog;
import com.hpplay.lelink.MyDataReported;
import com.hpplay.util.HttpUtil;
import com.hpplay.util.SDKUrl;
import com.hpplay.util.UIUtils;
import com.hpplay.view.ToastMaker;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageScrollFragment extends Fragment {
	/**
	 * Placeholder image: the root background until the first item loads, and Picasso's placeholder
	 * for each slide; it is cleared in onDestroy.
	 */
	private BitmapDrawable bitmapDrawable;
	private RelativeLayout rootLayout;
	ViewFlipper mViewFlipper;
	RadioGroup mRadioGroup;
	private ImageView leftArrow, rightArrow;
	GradientDrawable normalDrawable;
	GradientDrawable focusDrawable;
	private SharedPreferences preferences;

	/**
	 * Parsed ImageItem entries in display order; entry i maps to flipper child i and radio button
	 * i.
	 */
	private List mBeanList = new ArrayList();
	/**
	 * Raw JSON shared by the cache read, the network callback and parseJSON; if the request
	 * returns null, parseJSON does nothing with it.
	 */
	String jsonString = "";

	private final boolean isTest = false;

	/**
	 * Builds a rounded rectangle filled with the given color; the stroke has zero width, so only
	 * the fill and radius show.
	 */
	private GradientDrawable getBgDrawable(int radius, int color) {
		int strokeColor = Color.parseColor("#00FFFFFF");// 边框颜色

		GradientDrawable gdDefault = new GradientDrawable();// 创建drawable
		gdDefault.setColor(color);
		gdDefault.setCornerRadius(radius);
		gdDefault.setStroke(0, strokeColor);
		return gdDefault;
	}

	/**
	 * Slide image ids are BASE_ID plus the item's index, e.g. 40000 for the first slide and 40002
	 * for the third.
	 */
	private final int BASE_ID = 40000;

	/**
	 * Fetches the image list off the main thread. The URL carries the install channel from
	 * manifest metadata (a fixed channel when that is blank) and the language descriptor.
	 * onPostExecute runs on the UI thread, so parseJSON(true) may touch views; it also relies on
	 * preferences having been set by initView before this call.
	 */
	private void initData() {
		new AsyncTask<String, Void, String>() {

			@Override
			protected String doInBackground(String... params) {
				String installChannel = UIUtils.getMetaDataValue(getActivity(),
						"InstallChannel");
				if (TextUtils.isEmpty(installChannel)) {
					installChannel = "examplechannel";
				}
				String url = SDKUrl.IMG_COURSE_URL + "&installchannel="
						+ installChannel + "&language="
						+ UIUtils.getLanguageDes(getActivity());
				LeLog.i(TAG, "url = " + url);
				String response = HttpUtil.doGet(url, "");
				return response;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				jsonString = result;
				parseJSON(true);
			}
		}.execute();
	}

	/**
	 * Adds the children in order: the flipper fills the parent, then the dot group and both arrows
	 * sit over it. The arrows start hidden, and initViewFillper shows them once there is more than
	 * one slide.
	 */
	private void initView(ViewGroup rootView) {

		mViewFlipper = new ViewFlipper(getActivity());
		// Slides cross-fade over 400 ms: the incoming one goes from half to full opacity and the
		// outgoing one the reverse.
		AlphaAnimation inAlphaAnimation = new AlphaAnimation(0.5f, 1.0f);
		inAlphaAnimation.setDuration(400);
		mViewFlipper.setInAnimation(inAlphaAnimation);
		AlphaAnimation outAlphaAnimation = new AlphaAnimation(1.0f, 0.5f);
		outAlphaAnimation.setDuration(400);
		mViewFlipper.setOutAnimation(outAlphaAnimation);
		RelativeLayout.LayoutParams viewFlipperParms = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		rootView.addView(mViewFlipper, viewFlipperParms);

		mRadioGroup = new RadioGroup(getActivity());
		mRadioGroup.setOrientation(RadioGroup.HORIZONTAL);
		RelativeLayout.LayoutParams mRadioGroupLP = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mRadioGroupLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mRadioGroupLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mRadioGroupLP.bottomMargin = UIUtils.getRelativeWidth(68);
		rootView.addView(mRadioGroup, mRadioGroupLP);

		leftArrow = new ImageView(getActivity());
		leftArrow.setScaleType(ImageView.ScaleType.FIT_CENTER);
		leftArrow.setImageBitmap(UIUtils.getImageFromAssetsFile(getActivity(),
				"left_arrow.png"));
		RelativeLayout.LayoutParams leftArrowLP = new RelativeLayout.LayoutParams(
				UIUtils.getRelativeWidth(40), UIUtils.getRelativeWidth(40));
		leftArrowLP.addRule(RelativeLayout.CENTER_VERTICAL);
		leftArrowLP.leftMargin = UIUtils.getRelativeWidth(40);
		rootView.addView(leftArrow, leftArrowLP);

		rightArrow = new ImageView(getActivity());
		rightArrow.setScaleType(ImageView.ScaleType.FIT_CENTER);
		rightArrow.setImageBitmap(UIUtils.getImageFromAssetsFile(getActivity(),
				"right_arrow.png"));
		RelativeLayout.LayoutParams rightArrowLP = new RelativeLayout.LayoutParams(
				UIUtils.getRelativeWidth(40), UIUtils.getRelativeWidth(40));
		rightArrowLP.addRule(RelativeLayout.CENTER_VERTICAL);
		rightArrowLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightArrowLP.rightMargin = UIUtils.getRelativeWidth(40);
		rootView.addView(rightArrow, rightArrowLP);

		leftArrow.setVisibility(View.GONE);
		rightArrow.setVisibility(View.GONE);

		normalDrawable = getBgDrawable(UIUtils.getRelativeWidth(10),
				Color.parseColor("#80ffffff"));
		focusDrawable = getBgDrawable(UIUtils.getRelativeWidth(10),
				Color.parseColor("#ffffff"));

		// Use the cached image list first, fetch from the network if none is cached
		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// The cache key includes the language descriptor, so each language keeps its own list; a
		// missing entry yields an empty string, which fails to parse and leaves the list empty.
		jsonString = preferences.getString("img_course_json"+UIUtils.getLanguageDes(getActivity()), "");
		// With reqNet false, a failed or empty cache neither writes the cache nor closes the
		// activity.
		parseJSON(false);
		// Only an empty result from the cache triggers the network fetch; a cached list is shown
		// without a refresh.
		if (mBeanList.size() == 0) {
			initData();
		}

		// Restyles every dot on each check: the checked dot gets the opaque drawable and the rest
		// the translucent one.
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				for (int i = 0; i < group.getChildCount(); i++) {
					RadioButton btn = (RadioButton) group.getChildAt(i);
					if (checkedId == group.getChildAt(i).getId()) {
						btn.setBackgroundDrawable(focusDrawable);
					} else {
						btn.setBackgroundDrawable(normalDrawable);
					}
				}
			}
		});

	}

	/**
	 * Rebuilds the slides and dots from mBeanList, and does nothing once the fragment is detached,
	 * because the network callback can arrive after that. Null entries get neither a slide nor a
	 * dot, so the dot count equals the slide count.
	 */
	private void initViewFillper() {
		Activity activity = getActivity();
		if (activity != null) {

			mViewFlipper.removeAllViews();
			mRadioGroup.removeAllViews();
			ImageView view;
			RadioButton radio;
			RadioGroup.LayoutParams rl;
			FrameLayout.LayoutParams lp;

			for (ImageItem itmp : (List<ImageItem>) mBeanList) {
				if (itmp != null) {
					int index = mBeanList.indexOf(itmp);
					view = new ImageView(getActivity());
					view.setScaleType(ImageView.ScaleType.FIT_XY);
					view.setId(BASE_ID + mBeanList.indexOf(itmp));

					lp = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.MATCH_PARENT,
							FrameLayout.LayoutParams.MATCH_PARENT);
					mViewFlipper.addView(view, lp);

					radio = new RadioButton(getActivity());
					radio.setFocusable(false);
					radio.setFocusableInTouchMode(false);
					radio.setButtonDrawable(new ColorDrawable(0));
					radio.setBackgroundDrawable(normalDrawable);
					rl = new RadioGroup.LayoutParams(
							UIUtils.getRelativeWidth(20),
							UIUtils.getRelativeWidth(20));
					rl.leftMargin = UIUtils.getRelativeWidth(20);
					mRadioGroup.addView(radio, rl);

					// The first slide loads with high priority so that the visible image comes in
					// first.
					Picasso.Priority pri = Picasso.Priority.NORMAL;
					if (index == 0) {
						pri = Picasso.Priority.HIGH;
					}

					Picasso.with(getActivity()).load(itmp.getUrl())
							.placeholder(bitmapDrawable).priority(pri)
							.into(view);

					// The first slide's dot starts with the checked look, and the root background
					// turns black in place of the placeholder image.
					if (mBeanList.indexOf(itmp) == 0) {
						radio.setBackgroundDrawable(focusDrawable);
						rootLayout.setBackgroundColor(Color.BLACK);
					}
				}

			}
			if (mViewFlipper.getChildCount() > 1) {
				leftArrow.setVisibility(View.VISIBLE);
				rightArrow.setVisibility(View.VISIBLE);
			} else {
				leftArrow.setVisibility(View.GONE);
				rightArrow.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Parses a body shaped like {status:200, data:{imgList:[{url:...}]}}. Any parse error is
	 * logged and leaves mBeanList as it was. reqNet true means the body came from the network. In
	 * that case a non-empty result is written to the cache, and an empty one shows a toast
	 * (Chinese or English by language) and finishes the activity.
	 */
	final void parseJSON(boolean reqNet) {
		LeLog.i(TAG, "jsoString = " + jsonString + "  " + reqNet);
		if (jsonString != null) {
			try {
				JSONObject jsoString = new JSONObject(jsonString);
				int status = jsoString.optInt("status");
				if (status == 200) {
					JSONObject data = jsoString.optJSONObject("data");
					if (data != null) {
						JSONArray imgListJsonArray = data
								.optJSONArray("imgList");
						if (imgListJsonArray != null
								&& imgListJsonArray.length() > 0) {
							// Clearing happens only after a non-empty array is found, so a body
							// with no items keeps the old list.
							mBeanList.clear();
							for (int i = 0; i < imgListJsonArray.length(); i++) {
								JSONObject imgListJsonObject = imgListJsonArray
										.optJSONObject(i);
								if (imgListJsonObject != null) {
									// A missing url field gives an empty string, and the item is
									// still added.
									String imgUrl = imgListJsonObject
											.optString("url");
									ImageItem mImageItem = new ImageItem();
									mImageItem.setUrl(imgUrl);
									mBeanList.add(mImageItem);
								}
								LeLog.i(TAG, "mBeanList = " + mBeanList.size());
								// This check sits inside the loop, so the flipper is rebuilt (and,
								// for network data, the cache rewritten) after each item is added;
								// the last pass covers the full list.
								if (mBeanList.size() > 0) {
									initViewFillper();
									if(reqNet){
										preferences.edit().putString("img_course_json"+UIUtils.getLanguageDes(getActivity()), jsonString).commit();
									}
								}
							}
						}
					}
				}

			} catch (Exception e) {
				LeLog.w(TAG, e);
			}
			// This also runs after an exception, so a malformed network body likewise ends in the
			// toast and finish.
			if (reqNet && mBeanList.size() == 0 && getActivity() != null) {
				if (UIUtils.getLanguageDes(getActivity()).contains("zh")) {
					ToastMaker.makeText(getActivity(), "数据为空", Toast.LENGTH_LONG).show();
				} else {
					ToastMaker.makeText(getActivity(), "Data is empty", Toast.LENGTH_LONG).show();
				}
				getActivity().finish();

			}
		}
	}

	/**
	 * On key down with more than one slide, D-pad left or right moves the flipper (ViewAnimator
	 * wraps from the last child to the first and back) and checks the matching dot 100 ms later.
	 * Both keys return true even on key up or with a single slide, so they are always consumed;
	 * any other key returns false and falls to default handling.
	 */
	public boolean handleKeyEvent(KeyEvent event) {
		boolean handler = true;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (mViewFlipper.getChildCount() > 1) {
					mViewFlipper.showNext();
					mViewFlipper.postDelayed(new Runnable() {

						@Override
						public void run() {
							// Checks the dot at the displayed index, which relies on dots and
							// slides having been added in the same order.
							int n = mViewFlipper.getDisplayedChild();
							mRadioGroup
									.check(mRadioGroup.getChildAt(n).getId());
						}
					}, 100);
				}
			}
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (mViewFlipper.getChildCount() > 1) {
					mViewFlipper.showPrevious();
					mViewFlipper.postDelayed(new Runnable() {

						@Override
						public void run() {
							int n = mViewFlipper.getDisplayedChild();
							mRadioGroup
									.check(mRadioGroup.getChildAt(n).getId());
						}
					}, 100);
				}
			}
			break;
		default:
			handler = false;
			break;
		}
		return handler;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built in code with no layout file; the placeholder asset fills the
		// background until the slides load.
		rootLayout = new RelativeLayout(getActivity());
		bitmapDrawable = new BitmapDrawable(getResources(),
				UIUtils.getImageFromAssetsFile(getActivity(),
						"default_3_1.png"));
		rootLayout.setBackgroundDrawable(bitmapDrawable);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		rootLayout.setLayoutParams(layoutParams);
		return rootLayout;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Drops the reference to the placeholder drawable once the fragment is destroyed.
		bitmapDrawable = null;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ViewGroup rootLayout = (ViewGroup) view;
		initView(rootLayout);
		// Reports a usage event each time the view is created.
		MyDataReported.getInstance().report("弹窗教程显示", "", "");
	}

	String TAG = "ImageScrollFragment";

}
