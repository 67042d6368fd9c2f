/*
 * A fragment that builds a screen in code: a full-size background image, a horizontal row of app
 * tiles and a large course image below the row. Once the view exists, initView lays out the views,
 * creates the placeholder image and calls initData, which fetches a JSON app list in an AsyncTask.
 * On a status of 200 it loads the background, prefetches each course image, replaces mBeanList and
 * calls initScrollView to rebuild the tiles. Each tile is focusable; gaining focus animates it and
 * loads that app's course image into mCourseImgView with bitmapDrawable as placeholder. The first
 * tile requests focus, so the first course image appears without user input.
 */
package com.hpplay.media.lebosample;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hpplay.bean.ThirdAppViewBean;
import com.hpplay.common.utils.LeLog;
import com.hpplay.util.HttpUtil;
import com.hpplay.util.UIUtils;
import com.hpplay.view.MarqueeText;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThirdAppCourseFragment extends Fragment {
    private static final String TAG = "ThirdAppCourseFragment";

     ImageView mBgView;
     private LinearLayout mAppLinearLayout;
     ImageView mCourseImgView;
     /**
      * Base for view ids; RelativeLayout's BELOW rule needs the scroll view to carry an id.
      */
     private final int BASE_ID = 0x20000;
    BitmapDrawable bitmapDrawable;
    /**
     * Raw List holding ThirdAppViewBean items, cast back in initScrollView and the focus listener;
     * it is replaced only when a fetch yields at least one bean.
     */
    List mBeanList = new ArrayList<ThirdAppViewBean>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returned empty; its children are added in initView, called from onViewCreated.
        RelativeLayout parentView = new RelativeLayout(getActivity());
        parentView.setBackgroundColor(Color.BLACK);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        parentView.setLayoutParams(layoutParams);
        return parentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView((ViewGroup) view);
    }

    /**
     * doInBackground performs the GET off the main thread; onPostExecute runs on the main thread,
     * so it can touch views. Any exception while parsing or loading is logged and the screen keeps
     * what it already shows.
     */
    private void initData() {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                String doget = HttpUtil.doGet("http://tvapi.example:9999/?c=wx&a=wx_applist&installchannel=happytest&language=zh&appid=3", "");
                return doget;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // optInt gives 0 when "status" is missing, so a missing or non-200 status
                    // leaves the views unchanged.
                    int status = jsonObject.optInt("status");
                    if (status == 200) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data!=null){
                            String bgimgurl = data.optString("bgimgurl");
                            Picasso.with(getActivity()).load(bgimgurl).into(mBgView);
                            JSONArray appList = data.optJSONArray("appList");
                            if (appList!=null){
                                List<ThirdAppViewBean> beanList = new ArrayList<>();
                                for (int i=0;i<appList.length();i++){
                                    JSONObject jsonObject1 = appList.optJSONObject(i);
                                    if (jsonObject1!=null){
                                        ThirdAppViewBean thirdAppViewBean = new ThirdAppViewBean(jsonObject1);
                                        beanList.add(thirdAppViewBean);
                                        // fetch() downloads into Picasso's cache without a target,
                                        // so the course image can show sooner when its tile gains
                                        // focus.
                                        Picasso.with(getActivity()).load(thirdAppViewBean.getCourseImgUrl()).fetch();
                                    }
                                }
                                // An empty or fully unparsable list keeps the previous tiles
                                // instead of clearing the row.
                                if (beanList.size()>0){
                                    mBeanList.clear();
                                    mBeanList.addAll(beanList);
                                    initScrollView();
                                }
                            }
                        }
                    }
                }catch(Exception e){
                    LeLog.w(TAG,e);
                }

            }
        }.execute();
    }

    /**
     * Returns early when the fragment is no longer attached, since the AsyncTask may finish after
     * detach. Old tiles are removed first so repeated fetches do not stack rows.
     */
    final void initScrollView() {
        if (getActivity()==null)return;
        mAppLinearLayout.removeAllViews();
        for (Object o : mBeanList) {
            ThirdAppViewBean thirdAppViewBean = (ThirdAppViewBean) o;
            if (thirdAppViewBean!=null) {
                // indexOf returns the position of the first element equal to this bean; the value
                // is captured by the focus listener and decides which tile takes initial focus.
                int index = mBeanList.indexOf(thirdAppViewBean);
                LinearLayout linearLayout = new LinearLayout(getActivity());
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setGravity(Gravity.CENTER);
                // All sizes go through UIUtils.getRelativeWidth, height included, so a tile keeps
                // its 130:170 proportion, the icon stays square at 80 and the label is 100 wide.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UIUtils.getRelativeWidth(130), UIUtils.getRelativeWidth(170));
                mAppLinearLayout.addView(linearLayout, layoutParams);
                ImageView itemImageView = new ImageView(getActivity());
                itemImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ViewGroup.LayoutParams imagelayoutParams = new LinearLayout.LayoutParams(UIUtils.getRelativeWidth(80), UIUtils.getRelativeWidth(80));
                linearLayout.addView(itemImageView, imagelayoutParams);
                MarqueeText itemTextView = new MarqueeText(getActivity());
                itemTextView.setGravity(Gravity.CENTER);
                itemTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getRelativeWidth(23));
                itemTextView.setTextColor(Color.WHITE);
                itemTextView.setLines(1);
                itemTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                itemTextView.setIncludeFontPadding(false);
                LinearLayout.LayoutParams textlayoutParams = new LinearLayout.LayoutParams(UIUtils.getRelativeWidth(100), LinearLayout.LayoutParams.WRAP_CONTENT);
                textlayoutParams.topMargin=UIUtils.getRelativeWidth(10);
                linearLayout.addView(itemTextView, textlayoutParams);
                Picasso.with(getActivity()).load(thirdAppViewBean.getIconUrl()).into(itemImageView);
                itemTextView.setText(thirdAppViewBean.getAppName());
                linearLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Gaining focus scales to 1.1, lifts the tile by 10 relative units and
                        // makes it fully opaque; losing focus returns to scale 1.0 and offset 0
                        // but leaves alpha at 0.5. All four run together for 300 ms with an
                        // overshoot.
                        ObjectAnimator objectAnimatorscaleX = ObjectAnimator.ofFloat(v, "scaleX", hasFocus?1.1f : 1.0f);
                        ObjectAnimator objectAnimatorscaleY= ObjectAnimator.ofFloat(v, "scaleY", hasFocus?1.1f : 1.0f);
                        ObjectAnimator translationY= ObjectAnimator.ofFloat(v, "translationY", hasFocus?0- UIUtils.getRelativeWidth(10) : 0.0f);
                        ObjectAnimator alpha= ObjectAnimator.ofFloat(v, "alpha", hasFocus?1.0f : 0.5f);
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.setInterpolator(new OvershootInterpolator());
                        animatorSet.setDuration(300);
                        animatorSet.play(objectAnimatorscaleX).with(objectAnimatorscaleY).with(translationY).with(alpha);
                        animatorSet.start();
                        if (hasFocus){
                            // Shows bitmapDrawable until the focused app's course image loads.
                            Picasso.with(getActivity()).load(((ThirdAppViewBean) mBeanList.get(index)).getCourseImgUrl()).placeholder(bitmapDrawable).into(mCourseImgView);
                        }
                    }
                });
                linearLayout.setFocusable(true);
                linearLayout.setFocusableInTouchMode(true);
                // Focusing the first tile fires its listener, which loads the first course image.
                if (index==0){
                    linearLayout.requestFocus();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bitmapDrawable=null;
    }

    /**
     * Children are added in drawing order, so the background goes first and sits behind the rest.
     * The scroll view sits 130 relative units from the top, and the course image 80 units below
     * it.
     */
    public void initView(ViewGroup parentView) {
         mBgView = new ImageView(getActivity());
         mBgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mBgView.setFocusable(false);
        mBgView.setFocusableInTouchMode(false);
        RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        parentView.addView(mBgView,bgParams);

        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(getActivity());
        horizontalScrollView.setFillViewport(true);
        horizontalScrollView.setId(BASE_ID+1);
        // Only the tiles take focus, so D-pad navigation moves between apps and never stops on the
        // containers or images.
        horizontalScrollView.setFocusable(false);
        horizontalScrollView.setFocusableInTouchMode(false);
        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        scrollParams.topMargin= UIUtils.getRelativeWidth(130);
        scrollParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        parentView.addView(horizontalScrollView,scrollParams);
         mAppLinearLayout = new LinearLayout(getActivity());
        mAppLinearLayout.setGravity(Gravity.CENTER);
        mAppLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        mAppLinearLayout.setFocusable(false);
        mAppLinearLayout.setFocusableInTouchMode(false);
        // FrameLayout params because HorizontalScrollView is a FrameLayout subclass.
        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        horizontalScrollView.addView(mAppLinearLayout,linearParams);

         mCourseImgView = new ImageView(getActivity());
        mCourseImgView.setId(BASE_ID+2);
        mCourseImgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mCourseImgView.setFocusable(false);
        mCourseImgView.setFocusableInTouchMode(false);
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(UIUtils.getRelativeWidth(1642),UIUtils.getRelativeWidth(553));
        imgParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        imgParams.addRule(RelativeLayout.BELOW,horizontalScrollView.getId());
        imgParams.topMargin=UIUtils.getRelativeWidth(80);
        parentView.addView(mCourseImgView,imgParams);
        // Built before initData so the placeholder exists when the first tile gains focus.
        bitmapDrawable  = new BitmapDrawable(getResources(),  UIUtils.getImageFromAssetsFile(getActivity(),"default_3_1.png"));

        // Called last because its callback writes into mBgView and mAppLinearLayout, which must
        // already exist.
        initData();
    }

}
