/*
 * A carousel that pairs a one-column leanback grid of title tabs with a vertical view pager of
 * cover pages. It shows either slide data, which leads to the live player, when dataType is 1, or
 * banner data, which leads to the video player, for any other value. Both lists feed the same two
 * adapters. Selecting a grid row moves the pager at once and schedules a short tick. That tick
 * moves the floating title next to the row, sets its text and marks the row selected. A repeating
 * timer advances currentIndex cyclically and moves the grid selection, which runs the same
 * selection callback. Auto-scroll stops while the title is visible or the external border view is
 * focused. Center or Enter opens the matching player.
 */
package com.evmeto.xl.douyutv.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.OnChildSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewpager.widget.PagerAdapter;

import com.evmeto.xl.douyutv.R;
import com.evmeto.xl.douyutv.bean.BannerBean;
import com.evmeto.xl.douyutv.bean.SlideBean;
import com.evmeto.xl.douyutv.componet.rtmp.RtmpPlayerActivity;
import com.evmeto.xl.douyutv.componet.video.VodPlayerActivity;
import com.evmeto.xl.douyutv.utils.CountdownTimer;
import com.evmeto.xl.douyutv.utils.TimerObservables;
import com.evmeto.xl.douyutv.utils.ToastUtils;
import com.evmeto.xl.douyutv.utils.UrlUtils;
import com.evmeto.xl.douyutv.widget.slider.HoverVerticalViewPager;
import com.evmeto.xl.douyutv.widget.slider.SliderItemView;

import app.image.ImageLoader2;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class SliderView extends RelativeLayout {

    /**
     * Bridges arrayAdapter to the grid; notifyDataSetChanged on it rebinds every tab so the
     * selected flags become visible.
     */
    private ItemBridgeAdapter itemBridgeAdapter = new ItemBridgeAdapter();
    private ArrayObjectAdapter arrayAdapter = new ArrayObjectAdapter(new SlidePresenter());
    private VerticalGridView gridView;
    private HoverVerticalViewPager viewPager;
    private TextView titleView;
    private View vpBorder;

    /**
     * Replaced by setList; read only when dataType is 1.
     */
    private List<SlideBean> slideList = new ArrayList<>();
    /**
     * Replaced by setBannerList; read for any dataType other than 1.
     */
    private List<com.evmeto.xl.douyutv.bean.BannerBean> bannerList = new ArrayList<>();
    private SlidePagerAdapter pagerAdapter = new SlidePagerAdapter();

    private CountdownTimer slideTimer;
    private CountdownTimer bannerTimer;
    /**
     * Pending title tick for the last slide selection; disposed when another row is selected so
     * only the latest tick applies.
     */
    private Disposable slideDisposable;
    private Disposable bannerDisposable;
    /**
     * Auto-scroll subscription, captured in onSubscribe and disposed by stopAutoScroll.
     */
    private Disposable timerDisposable;

    /**
     * Index of the selected item, shared by the auto-scroll timer and the selection callback.
     */
    private int currentIndex = 0;
    /**
     * 1 selects slide data, any other value banner data; set it before the matching list setter so
     * the pager count and branches agree.
     */
    private int dataType = 1;

    public SliderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SliderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_slider, this);
        viewPager = findViewById(R.id.viewPager);
        gridView = findViewById(R.id.gridView);
        titleView = findViewById(R.id.titleView);
        // One column makes the grid a vertical list of titles; up to 20 off-screen row views are
        // kept for reuse.
        gridView.setNumColumns(1);
        gridView.setItemViewCacheSize(20);

        itemBridgeAdapter.setAdapter(arrayAdapter);
        gridView.setAdapter(itemBridgeAdapter);

        gridView.setOnChildSelectedListener(new OnChildSelectedListener() {
            @Override
            public void onChildSelected(ViewGroup parent, final View child, final int position, long id) {
                if (dataType == 1) {
                    // An empty list returns before the pager is moved, so the pager stays where it
                    // was.
                    if (slideList.size() == 0) {
                        return;
                    }
                    // Cancelling the previous tick means fast D-pad movement only positions the
                    // title for the row where the selection stops.
                    if (slideDisposable != null && !slideDisposable.isDisposed()) {
                        slideDisposable.dispose();
                        slideDisposable = null;
                    }

                    if (slideTimer != null) {
                        slideTimer = null;
                    }

                    slideTimer = new CountdownTimer();
                    // The tick reads position and child captured at selection time, so it
                    // positions the title against that row even if the selection has changed
                    // meanwhile.
                    slideDisposable = slideTimer.scheduleTick(140, new CountdownTimer.TickListener() {
                        @Override
                        public void onTick(long duration) {

                            // The title is pulled left by slider_grid_offset and aligned to the
                            // row's top; for a row at top 100 the top margin is 90 for the last
                            // row, with a bottom margin of -10, and 80 for any other row.
                            if (position == slideList.size() - 1) {
                                RelativeLayout.LayoutParams vGridParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
                                vGridParams.setMargins((int) -getContext().getResources().getDimension(R.dimen.slider_grid_offset), child.getTop() - 10, 0, -10);
                                titleView.setLayoutParams(vGridParams);
                            } else {
                                RelativeLayout.LayoutParams vGridParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
                                vGridParams.setMargins((int) -getContext().getResources().getDimension(R.dimen.slider_grid_offset), child.getTop() - 20, 0, 0);
                                titleView.setLayoutParams(vGridParams);
                            }
                            // Guards against a position left over from a longer list after the
                            // data was replaced.
                            if (position < slideList.size()) {
                                titleView.setText("" + slideList.get(position).getTitle());
                            }
                            // Only a changed selection rewrites the flags, so exactly one item is
                            // marked, then rebinds the tabs and records the new index.
                            if (position != currentIndex) {
                                for (int i = 0; i < slideList.size(); i++) {
                                    slideList.get(i).setSelected(i == position);
                                }
                                itemBridgeAdapter.notifyDataSetChanged();
                                currentIndex = position;
                            }
                        }
                    });
                } else {
                    // Banner branch, identical to the slide branch but reading bannerList and
                    // bannerTimer.
                    if (bannerList.size() == 0) {
                        return;
                    }
                    if (bannerDisposable != null && !bannerDisposable.isDisposed()) {
                        bannerDisposable.dispose();
                        bannerDisposable = null;
                    }

                    if (bannerTimer != null) {
                        bannerTimer = null;
                    }

                    bannerTimer = new CountdownTimer();
                    bannerDisposable = bannerTimer.scheduleTick(140, new CountdownTimer.TickListener() {
                        @Override
                        public void onTick(long duration) {
                            if (position == bannerList.size() - 1) {
                                RelativeLayout.LayoutParams vGridParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
                                vGridParams.setMargins((int) -getContext().getResources().getDimension(R.dimen.slider_grid_offset), child.getTop() - 10, 0, -10);
                                titleView.setLayoutParams(vGridParams);
                            } else {
                                RelativeLayout.LayoutParams vGridParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
                                vGridParams.setMargins((int) -getContext().getResources().getDimension(R.dimen.slider_grid_offset), child.getTop() - 20, 0, 0);
                                titleView.setLayoutParams(vGridParams);
                            }
                            if (position < bannerList.size()) {
                                titleView.setText("" + bannerList.get(position).getTitle());
                            }
                            if (position != currentIndex) {
                                for (int i = 0; i < bannerList.size(); i++) {
                                    bannerList.get(i).setSelected(i == position);
                                }
                                itemBridgeAdapter.notifyDataSetChanged();
                                currentIndex = position;
                            }
                        }
                    });
                }
                // The pager follows the grid immediately on every non-empty selection; only the
                // title work waits for the tick.
                viewPager.setCurrentItem(position);
            }
        });

        viewPager.setAdapter(pagerAdapter);
        // Auto-scroll runs from construction until it is stopped by focus or title visibility.
        startAutoScroll();
    }

    private void startAutoScroll() {
        // only one auto-scroll timer may run at a time
        stopAutoScroll();
        TimerObservables.startTimer(5000L).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                timerDisposable = d;
            }

            @Override
            public void onNext(Long aLong) {
                if (dataType == 1) {
                    // Wraps to the start: with 3 items, index 2 becomes 0; an empty list also
                    // yields 0.
                    if (currentIndex < slideList.size() - 1) {
                        currentIndex++;
                    } else {
                        currentIndex = 0;
                    }

                    for (int i = 0; i < slideList.size(); i++) {
                        slideList.get(i).setSelected(i == currentIndex);
                    }
                } else {
                    if (currentIndex < bannerList.size() - 1) {
                        currentIndex++;
                    } else {
                        currentIndex = 0;

                    }
                    for (int i = 0; i < bannerList.size(); i++) {
                        bannerList.get(i).setSelected(i == currentIndex);
                    }
                }
                // Moving the grid selection runs the selection listener, which moves the pager and
                // the title the same way as a user selection.
                gridView.setSelectedPosition(currentIndex);

                itemBridgeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onComplete() {

            }
        });


    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down of Center or Enter opens a player; an empty list or an empty id shows a
        // fixed toast instead.
        if (event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (dataType == 1) {
                if (slideList == null || slideList.size() == 0 || slideList.get(gridView.getSelectedPosition()) == null || TextUtils.isEmpty(slideList.get(gridView.getSelectedPosition()).getRoom().getRoomId())) {
                    ToastUtils.showToast("\u7f51\u7edc\u51fa\u9519\u4e86\uff0c\u8bf7\u91cd\u8bd5");
                    return super.dispatchKeyEvent(event);
                }
                // The live player gets the room id of the item under the grid selection, not
                // currentIndex.
                RtmpPlayerActivity.Companion.start(getContext(), (slideList.get(gridView.getSelectedPosition()).getRoom().getRoomId()));
            } else {
                if (bannerList == null || bannerList.size() == 0 || bannerList.get(gridView.getSelectedPosition()) == null || TextUtils.isEmpty(bannerList.get(gridView.getSelectedPosition()).getHashId())) {
                    ToastUtils.showToast("\u7f51\u7edc\u51fa\u9519\u4e86\uff0c\u8bf7\u91cd\u8bd5");
                    return super.dispatchKeyEvent(event);
                }
                // The video player gets the hash id of the banner under the grid selection.
                VodPlayerActivity.Companion.start(getContext(), bannerList.get(gridView.getSelectedPosition()).getHashId());
            }
        }


        // Every event, including a confirm key that opened a player, is still passed to the
        // superclass.
        return super.dispatchKeyEvent(event);
    }

    /**
     * Reads bannerList at the grid selection, so it is meaningful only while banner data is shown.
     */
    public String getCurrentHashId() {
        return bannerList.get(gridView.getSelectedPosition()).getHashId();
    }

    /**
     * Reads slideList at the grid selection, so it is meaningful only while slide data is shown.
     */
    public String getCurrentRoomId() {
        return slideList.get(gridView.getSelectedPosition()).getRoom().getRoomId();
    }

    public HoverVerticalViewPager getVpSlider() {
        return viewPager;
    }

    /**
     * Creates a TitleTabLayout per row and binds title and selected state from either bean type;
     * items of other types leave the tab unchanged.
     */
    class SlidePresenter extends Presenter {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            TitleTabLayout tab = new TitleTabLayout(parent.getContext());
            return new ViewHolder(tab);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, Object item) {
            if (item instanceof com.evmeto.xl.douyutv.bean.BannerBean) {
                com.evmeto.xl.douyutv.bean.BannerBean banner = (com.evmeto.xl.douyutv.bean.BannerBean) item;
                if (holder.view instanceof TitleTabLayout) {
                    TitleTabLayout tab = (TitleTabLayout) holder.view;
                    tab.setTitle(banner.getTitle());
                    tab.setSelected(banner.isSelected());
                }
            } else if (item instanceof SlideBean) {
                SlideBean slide = (SlideBean) item;
                if (holder.view instanceof TitleTabLayout) {
                    TitleTabLayout tab = (TitleTabLayout) holder.view;
                    tab.setTitle(slide.getTitle());
                    tab.setSelected(slide.isSelected());
                }
            }
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {

        }
    }

    /**
     * The page count follows dataType, and every page is built fresh from the list that dataType
     * selects.
     */
    class SlidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return dataType == 1 ? slideList.size() : bannerList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            Context context = container.getContext();
            SliderItemView view = new SliderItemView(context);
            // Pages cannot take D-pad focus, so key handling stays with the grid and this view.
            view.setFocusable(false);
            if (dataType == 1) {
                if (slideList != null && position < slideList.size()) {
                    SlideBean slideItem = slideList.get(position);
                    // Nickname, avatar and cover come from the slide's room and picture URL, each
                    // URL passed through UrlUtils.toHttp.
                    view.getCate().setText("" + slideItem.getRoom().getNickname());
                    ImageLoader2.Companion.getInstance().loadSized(view.getContext(), view.getIcon(), UrlUtils.INSTANCE.toHttp(slideItem.getRoom().getAvatar()), R.drawable.placeholder_avatar_round, R.drawable.placeholder_avatar_round);
                    ImageLoader2.Companion.getInstance().loadSized(view.getContext(), view.getCover(), UrlUtils.INSTANCE.toHttp(slideItem.getTvPicUrl()), R.drawable.ic_cover_default, R.drawable.ic_cover_default);
                }
            } else {
                if (bannerList != null && position < bannerList.size()) {
                    com.evmeto.xl.douyutv.bean.BannerBean bannerItem = bannerList.get(position);
                    view.getCate().setText("" + bannerItem.getNickname());
                    ImageLoader2.Companion.getInstance().loadSized(view.getContext(), view.getIcon(), UrlUtils.INSTANCE.toHttp(bannerItem.getAvatar()), R.drawable.placeholder_avatar_round, R.drawable.placeholder_avatar_round);
                    ImageLoader2.Companion.getInstance().loadSized(view.getContext(), view.getCover(), UrlUtils.INSTANCE.toHttp(bannerItem.getImage()), R.drawable.ic_cover_default, R.drawable.ic_cover_default);
                }
            }


            // The page view is also its own key object, which is what isViewFromObject compares by
            // identity.
            container.addView(view);
            return view;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt on every notifyDataSetChanged so they follow the current data.
            return POSITION_NONE;
        }
    }

    /**
     * Only stores the value; nothing is rebound until a list setter runs or the selection changes.
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /**
     * Keeps the given list and expects at least one item, since the first one is marked selected
     * before both adapters are refreshed.
     */
    public void setList(List<SlideBean> list) {
        this.slideList = list;
        slideList.get(0).setSelected(true);
        arrayAdapter.clear();
        arrayAdapter.addAll(0, list);
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * 设置标题可见性，可见时停止自动轮播，否则在边框无焦点时开始自动轮播
     */
    public void setSliderHoverVisivle(int isShow) {
        // isShow is passed straight to setVisibility, so it must be a View visibility constant;
        // VISIBLE stops auto-scroll and any other value restarts it unless the border has focus.
        titleView.setVisibility(isShow);

        if (isShow == VISIBLE) {
            stopAutoScroll();
        } else {
            if (vpBorder != null && vpBorder.hasFocus()) {
                stopAutoScroll();
            } else {
                startAutoScroll();
            }
        }
    }

    /**
     * The border is fully opaque only while focused; losing focus restarts auto-scroll only when
     * the title is GONE.
     */
    public void setVpBorder(View vpBorder) {
        this.vpBorder = vpBorder;

        vpBorder.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                SliderView.this.vpBorder.setAlpha(hasFocus ? 1f : 0f);
                if (hasFocus) {
                    stopAutoScroll();
                } else {
                    if (titleView.getVisibility() != GONE) return;
                    startAutoScroll();
                }
            }
        });
    }

    public void setBannerList(List<com.evmeto.xl.douyutv.bean.BannerBean> bannerList) {
        this.bannerList = bannerList;
        bannerList.get(0).setSelected(true);
        arrayAdapter.clear();
        arrayAdapter.addAll(0, bannerList);
        pagerAdapter.notifyDataSetChanged();
    }

    public void stopAutoScroll() {
        // The disposable is kept after disposing; isDisposed prevents it being disposed twice.
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
    }
}
