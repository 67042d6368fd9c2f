/*
 * Combines an auto-scrolling banner slider with a single advert board image in one inflated
 * layout. The constructor finds the child views, wires the click and focus listeners, hands the
 * play border to the slider and subscribes to two bus events. Data arrives afterwards through
 * setAd and setBanners, and release stops scrolling and ends the subscriptions. Clicking the board
 * passes the current AdBean to the registered board listener. Clicking the play border starts the
 * player with the slider's current hash id. Both subscriptions deliver on the main thread, so
 * their view updates run there.
 */
package com.evmeto.xl.douyutv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.evmeto.lib.utils.StringUtils;
import com.evmeto.xl.douyutv.R;
import com.evmeto.xl.douyutv.bean.AdBean;
import com.evmeto.xl.douyutv.bean.BannerBean;
import com.evmeto.xl.douyutv.componet.video.VodPlayerActivity;
import com.evmeto.xl.douyutv.utils.UrlUtils;

import app.bus.RxBusHolder;
import app.image.ImageLoader2;

import app.state.StateNone;
import app.state.StateToggle;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class AdBannerView extends FrameLayout {

    private OnBoardViewClickListener boardClickListener;

    private OnHoverSliderClickListener sliderClickListener;
    private SliderView slider;
    private ImageView boardImage;
    private View boardView;
    /**
     * Holds both bus subscriptions so release can end them together; once disposed, a
     * CompositeDisposable also disposes anything added later.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private View playView;
    /**
     * The value from the last setAd call, read when the board is clicked; it stays null until
     * setAd runs.
     */
    private AdBean ad;

    /**
     * Stores the ad first so later clicks see it, then updates the image only if the board image
     * exists. The picture URL goes through UrlUtils.toHttp, with ic_cover_default passed for both
     * drawable arguments. A null ad, or a null or empty picture, shows ad_board_default instead.
     */
    public void setAd(AdBean ad) {
        this.ad = ad;
        if (null != boardImage) {
            if (null != ad && !StringUtils.isEmptyOrNull(ad.getPic())) {
                ImageLoader2.Companion.getInstance().loadSized(boardImage.getContext(), boardImage, UrlUtils.INSTANCE.toHttp(ad.getPic()), R.drawable.ic_cover_default, R.drawable.ic_cover_default);
            } else {
                boardImage.setImageResource(R.drawable.ad_board_default);
            }
        }
    }

    /**
     * Each call adds two more subscriptions, so a second call beyond the constructor's would make
     * every event act twice.
     */
    public void registerListeners() {
        disposables.add(RxBusHolder.getBus()
                .toObservable(StateToggle.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<StateToggle>() {
                    @Override
                    public void accept(StateToggle event) {
                        boolean enabled = event.isEnabled();
                        // Enabled shows the slider's hover layer; disabled makes it GONE, so it
                        // also takes no layout space.
                        slider.setSliderHoverVisivle(enabled ? VISIBLE : GONE);
                    }
                }));
        disposables.add(RxBusHolder.getBus()
                .toObservable(StateNone.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<StateNone>() {
                    @Override
                    public void accept(StateNone event) {
                        // A StateNone event sends focus back to the board image.
                        boardImage.requestFocus();
                    }
                }));
    }

    public AdBannerView(Context context) {
        this(context, null);
    }

    public AdBannerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdBannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this view itself, so the lookups below find the inflated children and must
        // come after this call.
        LayoutInflater.from(getContext()).inflate(R.layout.view_ad_banner, this);
        playView = findViewById(R.id.border);
        boardView = findViewById(R.id.board_area);
        boardImage = (ImageView) findViewById(R.id.ad_image);
        slider = (SliderView) findViewById(R.id.slider);
        slider.setDataType(2);

        boardView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != boardClickListener) {
                    // Passes the ad held at click time, which may be null.
                    boardClickListener.onBoardClick(v, ad);
                }
            }
        });
        boardView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The board area is fully opaque while focused and fully transparent otherwise.
                boardView.setAlpha(hasFocus ? 1.f : 0.f);
            }
        });

        playView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the player for whichever item the slider currently shows.
                VodPlayerActivity.Companion.start(getContext(), slider.getCurrentHashId());
            }
        });

        // The play border must be able to take focus, and the slider is given it before the
        // subscriptions are registered.
        playView.setFocusable(true);
        slider.setVpBorder(playView);
        registerListeners();
    }

    public void setBanners(List<BannerBean> banners) {
        // A null or empty list is ignored, so the slider keeps its current banners.
        if (null != banners && banners.size() > 0) {
            slider.setBannerList(banners);
        }
    }

    /**
     * Stops auto-scroll and disposes both subscriptions; nothing renews them, so the view stops
     * reacting to bus events from here on.
     */
    public void release() {
        if (null != slider) {
            slider.stopAutoScroll();
        }
        disposables.dispose();
    }

    public interface OnBoardViewClickListener {
        /**
         * Receives the clicked board view and the ad current at click time, possibly null.
         */
        public void onBoardClick(View view, Object data);
    }

    public interface OnHoverSliderClickListener {
        void onHoverSliderClick(View view, Object item);
    }

    public void setOnBoardViewClickListener(OnBoardViewClickListener listener) {
        this.boardClickListener = listener;
    }

    public void setOnHoverSliderClickListener(OnHoverSliderClickListener listener) {
        this.sliderClickListener = listener;
    }

    public OnBoardViewClickListener getOnBoardViewClickListener() {
        return boardClickListener;
    }

    public OnHoverSliderClickListener getOnHoverSliderClickListener() {
        return sliderClickListener;
    }
}
