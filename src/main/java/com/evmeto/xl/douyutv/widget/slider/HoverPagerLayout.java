/*
 * A focusable banner frame that wraps a vertical view pager in a leanback shadow container and
 * takes focus itself instead of its children. Gaining focus raises the shadow focus level and
 * shows an indicator view; losing focus lowers the shadow and hides the indicator. setSelection
 * moves the pager smoothly to a page only when that index exists in the pager's adapter.
 * HoverPagerAdapter builds one SliderItemView per page from either slide or banner beans, chosen
 * by dataType, and loads avatar and cover images through ImageLoader2.
 */
package com.evmeto.xl.douyutv.widget.slider;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.ShadowOverlayContainer;
import androidx.viewpager.widget.PagerAdapter;

import com.evmeto.xl.douyutv.R;

import app.image.ImageLoader2;
import app.shadow.FocusZoomHelper;

import com.evmeto.xl.douyutv.bean.BannerBean;
import com.evmeto.xl.douyutv.bean.SlideBean;
import com.evmeto.xl.douyutv.utils.UrlUtils;

import java.util.List;

public class HoverPagerLayout extends ShadowOverlayContainer {
    private PagerAdapter adapter;

    private View focusIndicator;
    private HoverVerticalViewPager viewPager;

    public HoverPagerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HoverPagerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.view_hover_pager_layout, this);
        viewPager = findViewById(R.id.hover_view_pager);
        focusIndicator = findViewById(R.id.hover_focus_indicator);
        // The pager and indicator stay unfocusable, and with descendant focus blocked this
        // container is the only focus target in the frame.
        viewPager.setFocusable(false);
        focusIndicator.setFocusable(false);
        focusIndicator.setVisibility(GONE);
        // Lets this ViewGroup run its own drawing, and lets children draw past their bounds.
        setWillNotDraw(false);
        setClipChildren(false);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setFocusableInTouchMode(true);
        setFocusable(true);

        // Sets this view up as a shadow parent, which has to happen before initialize turns on the
        // shadow, dim overlay and rounded corners.
        ShadowOverlayContainer.prepareParentForShadow(this);
        initialize(true, true, true);
        new FocusZoomHelper(context, 4, true);
    }

    @Override
    public boolean hasOverlappingRendering() {
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    public int getSelection() {
        return viewPager.getCurrentItem();
    }

    public void setSelection(int pos) {
        PagerAdapter current = viewPager.getAdapter();
        // Rejects a missing adapter and any index outside 0 to count-1; with an empty adapter,
        // every index is ignored.
        if (current == null || pos < 0 || pos >= current.getCount()) {
            return;
        }
        // Passing true makes the pager animate to the page instead of jumping.
        viewPager.setCurrentItem(pos, true);
    }

    @Override
    protected void onDetachedFromWindow() {
        clearAnimation();
        super.onDetachedFromWindow();
    }

    void updateFocusShadow(boolean focused) {
        // The level is 0.8 when focused and 0 otherwise; ShadowOverlayContainer draws the shadow
        // from it.
        setShadowFocusLevel(focused ? 0.8f : 0);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        updateFocusShadow(gainFocus);
        focusIndicator.setVisibility(gainFocus ? View.VISIBLE : View.GONE);
    }

    public static class HoverPagerAdapter extends PagerAdapter {

        List<BannerBean> bannerList;
        List<SlideBean> slideList;
        private int dataType;

        public List<SlideBean> getSlideList() {
            return slideList;
        }

        public int getDataType() {
            return dataType;
        }

        public List<BannerBean> getBannerList() {
            return bannerList;
        }

        @Override
        public int getCount() {
            // dataType 0 counts slides, 1 counts banners, and any other value gives an empty
            // pager.
            if (dataType == 0) {
                return slideList != null ? slideList.size() : 0;
            } else if (dataType == 1) {
                return bannerList != null ? bannerList.size() : 0;
            } else {
                return 0;
            }
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {

            Context context = container.getContext();
            // A new SliderItemView is built for every page and is also the page key, which
            // isViewFromObject compares by identity.
            SliderItemView sliderItemView = new SliderItemView(context);
            if (dataType == 0) {
                // For an out-of-range position, the returned view is never added to the container.
                if (slideList != null && position < slideList.size()) {
                    SlideBean slideBean = slideList.get(position);
                    // Concatenating with an empty string turns a null nickname into the text
                    // "null" instead of failing.
                    sliderItemView.getCate().setText("" + slideBean.getRoom().getNickname());
                    // The avatar goes to the icon view and the cover to the cover view; both URLs
                    // pass through UrlUtils.toHttp, and the cover call passes ic_cover_default
                    // twice.
                    ImageLoader2.Companion.getInstance()
                            .loadUrl(sliderItemView.getContext(), sliderItemView.getIcon(), UrlUtils.INSTANCE.toHttp(slideBean.getRoom().getAvatar()));
                    ImageLoader2.Companion.getInstance()
                            .loadSized(sliderItemView.getContext(), sliderItemView.getCover(), UrlUtils.INSTANCE.toHttp(slideBean.getTvPicUrl()),
                                    R.drawable.ic_cover_default, R.drawable.ic_cover_default);
                    container.addView(sliderItemView);
                }
            } else if (dataType == 1) {
                if (bannerList != null && position < bannerList.size()) {
                    BannerBean bannerBean = bannerList.get(position);
                    sliderItemView.getCate().setText("" + bannerBean.getNickname());
                    ImageLoader2.Companion.getInstance()
                            .loadUrl(sliderItemView.getContext(), sliderItemView.getIcon(), UrlUtils.INSTANCE.toHttp(bannerBean.getAvatar()));
                    ImageLoader2.Companion.getInstance()
                            .loadSized(sliderItemView.getContext(), sliderItemView.getCover(), UrlUtils.INSTANCE.toHttp(bannerBean.getImage()),
                                    R.drawable.ic_cover_default, R.drawable.ic_cover_default);

                    container.addView(sliderItemView);
                }
            }
            return sliderItemView;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Only views created by instantiateItem are removed; any other object is left alone.
            if (object instanceof SliderItemView) {
                container.removeView((View) object);
            }
        }
    }

}
