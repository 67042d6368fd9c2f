/*
 * Shows a history row on a TV home screen: a vertical grid of up to three live-room or video
 * entries followed by an entry row, a hover panel beside the selected row, and a room slider.
 * getHistoryData prefers live history, reading its ids on an io thread and fetching details
 * through TVApi. It falls back to stored video history. Both paths end in bindHistoryData, which
 * rebuilds the adapter and the bean lists that setHoverData reads whenever the grid selection
 * moves. One CompositeDisposable holds the history loads and the bus subscriptions from
 * bindEvents. Item clicks reach an outside BaseOnItemViewClickedListener through the bridge
 * adapter's bind hooks.
 */
package com.evmeto.xl.douyutv.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.BaseOnItemViewClickedListener;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.tv.frame.net.NetError;
import com.evmeto.tv.frame.net.NetObserver;
import com.evmeto.xl.douyutv.R;
import com.evmeto.xl.douyutv.bean.LiveBean;
import com.evmeto.xl.douyutv.bean.LiveHistoryBean;
import com.evmeto.xl.douyutv.bean.LiveHistoryModel;
import com.evmeto.xl.douyutv.bean.MainHistoryModel;
import com.evmeto.xl.douyutv.bean.SlideBean;
import com.evmeto.xl.douyutv.bean.VideoBean;
import com.evmeto.xl.douyutv.bean.VideoHistoryBean;
import com.evmeto.xl.douyutv.componet.rtmp.RtmpPlayerActivity;
import com.evmeto.xl.douyutv.manager.UserLiveHistoryManager;
import com.evmeto.xl.douyutv.manager.VideoHistoryManager;
import com.evmeto.xl.douyutv.net.api.TVApi;
import com.evmeto.xl.douyutv.utils.HtmlUtils;
import com.evmeto.xl.douyutv.utils.UrlUtils;
import com.evmeto.xl.douyutv.widget.history.presenter.HistoryEmptyPresenter;
import com.evmeto.xl.douyutv.widget.history.presenter.HistoryEntryPresenter;
import com.evmeto.xl.douyutv.widget.history.presenter.HistoryLivePresenter;
import com.evmeto.xl.douyutv.widget.history.presenter.HistoryVideoPresenter;
import com.evmeto.xl.douyutv.widget.leanback_extends.widget.NonEffectVerticalGridView;
import com.orhanobut.logger.Logger;

import app.bus.RxBus;
import app.bus.RxBusHolder;
import app.log.Logger2;
import app.image.ImageLoader2;

import app.state.StateFlag;
import app.state.StateHistoryChanged;
import app.state.StateToggle;
import app.state.StateValue;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class LiveHistoryRowView extends FrameLayout {
    private final NonEffectVerticalGridView gridView;
    public SliderView sliderView;

    /**
     * Backs the grid. It is created by setupGrid during construction and then cleared and refilled
     * by each bindHistoryData call.
     */
    private ArrayObjectAdapter adapter;
    /**
     * These match the rows currently shown, at most three each. After bindHistoryData at most one
     * of the two is non-null, and setHoverData indexes them by grid position.
     */
    private List<LiveBean> liveBeans;
    private List<VideoBean> videoBeans;
    /**
     * Vertical step in pixels between grid rows, read once from the history_margin_offset
     * dimension and used to move the hover panel.
     */
    private int marginOffset = 0;

    /**
     * Focuses the slider's focus frame, whose click opens the player for the room the slider
     * currently shows.
     */
    public void requestFocusOnEntry() {
        focusView.requestFocus();
    }

    private RelativeLayout hoverContainer;
    private View focusView;
    private TextView moreView;
    private CircleImageView avatarView;
    private TextView titleView;
    private ImageView liveIcon;
    private TextView nicknameView;

    public LiveHistoryRowView(@NonNull Context context) {
        this(context, null);
    }

    public LiveHistoryRowView(@NonNull Context context, @Nullable AttributeSet attr) {
        this(context, attr, 0);
    }

    public LiveHistoryRowView(@NonNull Context context, @Nullable AttributeSet attr, int def) {

        super(context, attr, def);
        LayoutInflater.from(getContext()).inflate(R.layout.view_live_history_row, this);

        marginOffset = getContext().getResources().getDimensionPixelOffset(R.dimen.history_margin_offset);

        gridView = findViewById(R.id.gridview);
        sliderView = findViewById(R.id.slider_view);
        hoverContainer = findViewById(R.id.hover_view);
        focusView = findViewById(R.id.focus_view);
        moreView = findViewById(R.id.more);
        avatarView = findViewById(R.id.avatar_view);
        titleView = findViewById(R.id.title);
        liveIcon = findViewById(R.id.live);
        nicknameView = findViewById(R.id.nickname);

        sliderView.setVpBorder(focusView);
        focusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts RtmpPlayerActivity with the room id the slider shows at the moment of the
                // click.
                RtmpPlayerActivity.launcher.start(getContext(), sliderView.getCurrentRoomId());
            }
        });

        gridView.setOnItemSelectedListener(new NonEffectVerticalGridView.ItemSelectedListener() {
            @Override
            public void onItemSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position) {
                // move the hover panel down to the selected row
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) hoverContainer.getLayoutParams();
                // The top margin grows with the position. With a step of 100 px, selecting
                // position 2 places the panel 200 px down, and the right margin stays at 2 px.
                params.setMargins(0, marginOffset * position, 2, 0);
                hoverContainer.setLayoutParams(params);
                setHoverData(position);
            }
        });

        setupGrid();

        setClipChildren(false);
        setClipToPadding(false);

    }

    public interface OnHoverSliderClickListener {
    }

    public void setOnHoverSliderClickListener(OnHoverSliderClickListener listener) {
    }

    /**
     * Registers one presenter per row class so a single ArrayObjectAdapter can hold empty, entry,
     * live and video rows. It then hooks the click-forwarding listener into the grid's bridge
     * adapter.
     */
    private void setupGrid() {

        ClassPresenterSelector presenterSelector = new ClassPresenterSelector()
                .addClassPresenter(HistoryEmptyPresenter.Row.class, new HistoryEmptyPresenter.Presenter())
                .addClassPresenter(HistoryEntryPresenter.Row.class, new HistoryEntryPresenter.Presenter())
                .addClassPresenter(HistoryLivePresenter.Row.class, new HistoryLivePresenter.Presenter())
                .addClassPresenter(HistoryVideoPresenter.Row.class, new HistoryVideoPresenter.Presenter());

        adapter = new ArrayObjectAdapter(presenterSelector);

        gridView.setAdapterAndPosition(adapter, 0);

        // give the first row focus once the grid has laid out its children, unless the focus is
        // elsewhere (the tabs, the header bar): a page re-created or reloaded behind them leaves it
        gridView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getRootView().findFocus() != null && !gridView.hasFocus()) {
                    return;
                }
                try {
                    // getChildAt(0) is null while the grid has no children. The exception that
                    // follows is swallowed and focus stays where it was.
                    gridView.getChildAt(0).requestFocus();
                    gridView.getChildAt(0).requestFocusFromTouch();
                } catch (Exception ignored) {

                }
            }
        }, 500);

        gridView.setLayoutMode(LAYOUT_MODE_OPTICAL_BOUNDS);
        gridView.getBridgeAdapter().setAdapterListener(adapterListener);
    }

    /**
     * Wires each bound item view to itemClickedListener. The field is checked at bind time, so a
     * listener set later only reaches rows bound after that.
     */
    private final ItemBridgeAdapter.AdapterListener adapterListener = new ItemBridgeAdapter.AdapterListener() {

        @Override
        public void onAddPresenter(Presenter presenter, int type) {
            super.onAddPresenter(presenter, type);
        }

        @Override
        public void onBind(final ItemBridgeAdapter.ViewHolder viewHolder) {
            super.onBind(viewHolder);

            if (itemClickedListener != null) {
                viewHolder.getViewHolder().view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The bound item is passed as both the item and the row, and the row view
                        // holder is null.
                        itemClickedListener.onItemClicked(viewHolder.getViewHolder(), viewHolder.getItem(), null, viewHolder.getItem());
                    }
                });
            }
        }

        @Override
        public void onUnbind(ItemBridgeAdapter.ViewHolder viewHolder) {
            super.onUnbind(viewHolder);
            if (itemClickedListener != null) {
                // Clearing the handler keeps a recycled view from firing for the item it showed
                // before.
                viewHolder.getViewHolder().view.setOnClickListener(null);
            }
        }

    };

    /**
     * Fills the hover panel for a grid position. The last adapter position gets the "more" view.
     * Any other position shows the avatar, title and nickname from liveBeans or, if that does not
     * cover the position, from videoBeans. With three live rows plus the entry row (four items),
     * position 3 shows "more" and positions 0 to 2 read liveBeans. When the grid holds only the
     * empty row, position 0 is also the last position and shows "more".
     */
    private void setHoverData(int position) {
        // the last row is the "more" entry
        if (position == gridView.getAdapter().getItemCount() - 1) {
            moreView.setVisibility(VISIBLE);
            avatarView.setVisibility(GONE);
            titleView.setVisibility(GONE);
            liveIcon.setVisibility(GONE);
            nicknameView.setVisibility(GONE);
        } else {
            moreView.setVisibility(GONE);
            avatarView.setVisibility(VISIBLE);
            titleView.setVisibility(VISIBLE);
            liveIcon.setVisibility(VISIBLE);
            nicknameView.setVisibility(VISIBLE);
            // A position beyond both lists matches neither branch, so the texts and images from
            // the previous selection stay in place.
            if (liveBeans != null && liveBeans.size() > 0 && position < liveBeans.size()) {
                titleView.setText(liveBeans.get(position).getRoom_name());
                ImageLoader2.Companion.getInstance().loadSized(avatarView.getContext(), avatarView, UrlUtils.INSTANCE.toHttp(liveBeans.get(position).getAvatar()), R.drawable.default_avatar, R.drawable.default_avatar);
                // loadLiveHistory stores show_status as a string. The value "1" shows the live
                // badge on the hover panel, and any other value hides it.
                if (TextUtils.equals(liveBeans.get(position).getShow_status(), "1")) {
                    liveIcon.setVisibility(VISIBLE);
                    ImageLoader2.Companion.getInstance().loadResource(getContext(), liveIcon, R.drawable.icon_history_live_hover);
                } else {
                    liveIcon.setVisibility(GONE);
                }
                nicknameView.setText(HtmlUtils.stripHtml(liveBeans.get(position).getNickname()));
            } else if (videoBeans != null && videoBeans.size() > 0 && position < videoBeans.size()) {
                titleView.setText(HtmlUtils.stripHtml(videoBeans.get(position).getVideoTitle()));
                nicknameView.setText(HtmlUtils.stripHtml(videoBeans.get(position).getNickname()));
                ImageLoader2.Companion.getInstance().loadSized(avatarView.getContext(), avatarView, UrlUtils.INSTANCE.toHttp(videoBeans.get(position).getOwnerAvatar()), R.drawable.default_avatar, R.drawable.default_avatar);
            }
        }
    }

    /**
     * Local stores for live and video history. getHistoryData re-creates either one if it is null.
     */
    private UserLiveHistoryManager localHistory = new UserLiveHistoryManager();
    private VideoHistoryManager videoHistory = new VideoHistoryManager();

    /**
     * Reloads the history. When live history has records, its recent ids are read on an io thread
     * and, if the string is non-empty, fetched by loadLiveHistory; an empty string binds nothing,
     * so the grid keeps its rows. Otherwise stored video history is read on an io thread and
     * mapped to VideoBeans. With neither, bindHistoryData(null) shows the empty row at once.
     */
    public void getHistoryData() {
        if (localHistory == null) localHistory = new UserLiveHistoryManager();
        if (videoHistory == null) videoHistory = new VideoHistoryManager();

        if (localHistory.hasRecords()) {
            Disposable disposable = Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(@NonNull ObservableEmitter<String> emitter) throws Exception {
                    String ids = localHistory.getRecentIds();
                    if (!TextUtils.isEmpty(ids)) {
                        emitter.onNext(ids);
                    } else {
                        emitter.onNext("");
                    }
                }
            }).subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Consumer<String>() {
                                            @Override
                                            public void accept(@NonNull String ids) throws Exception {
                                                Logger.t("LiveHistoryRowView").d("getHistoryData: " + ids);
                                                if (!TextUtils.isEmpty(ids)) {
                                                    loadLiveHistory(ids);
                                                }
                                            }
                                        });
            // Holding the subscription in disposables lets disposeHistory or unbindEvents stop a
            // read that is still pending.
            disposables.add(disposable);
        } else if (videoHistory.hasRecords()) {
            Disposable disposable = Observable.create(new ObservableOnSubscribe<List<VideoHistoryBean>>() {
                @Override
                public void subscribe(@NonNull ObservableEmitter<List<VideoHistoryBean>> emitter) throws Exception {
                    List<VideoHistoryBean> videoHistoryBeans = videoHistory.getAll();
                    // A null result becomes an empty list, which the consumer then ignores without
                    // rebinding.
                    if (videoHistoryBeans == null) videoHistoryBeans = new ArrayList<>();
                    emitter.onNext(videoHistoryBeans);
                }
            }).subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Consumer<List<VideoHistoryBean>>() {
                                            @Override
                                            public void accept(@NonNull List<VideoHistoryBean> videoHistoryBeans) throws Exception {
                                                if (videoHistoryBeans == null || videoHistoryBeans.size() == 0) {
                                                    return;
                                                }
                                                List<VideoBean> list = new ArrayList<>();
                                                // Builds one fresh VideoBean per stored record, in
                                                // stored order. It copies the id, view count and
                                                // title, and uses the author as the nickname.
                                                for (VideoHistoryBean videoHistoryBean : videoHistoryBeans) {
                                                    VideoBean videoBean = new VideoBean();
                                                    videoBean.setHashId(videoHistoryBean.getVid());
                                                    videoBean.setViewNum(videoHistoryBean.getViewNum());
                                                    videoBean.setVideoTitle(videoHistoryBean.getTitle());
                                                    videoBean.setNickname(videoHistoryBean.getAuthor());

                                                    list.add(videoBean);
                                                }

                                                MainHistoryModel model = new MainHistoryModel();
                                                model.setVideoList(list);
                                                bindHistoryData(model);
                                            }
                                        });
            disposables.add(disposable);
        } else {
            bindHistoryData(null);
        }

    }

    private Call<LiveHistoryModel> historyCall;

    /**
     * Posts StateValue(1) when the request starts. StateValue(2) follows once the request fails or
     * its result has been bound, and a model whose isNull() is true binds nothing.
     */
    private void loadLiveHistory(String ids) {
        RxBus.getDefault().post(new StateValue(1));
        TVApi.INSTANCE.getLiveHistoryData(ids)
                      .subscribe(new NetObserver<LiveHistoryModel>() {

                          @Override
                          public void onSubscribe(@NonNull Disposable d) {
                              // Registering the request's disposable lets disposeHistory and
                              // unbindEvents cancel it while it is in flight.
                              disposables.add(d);
                          }

                          @Override
                          protected void onFail(NetError error) {
                              Logger.t("LiveHistoryRowView").e("onFailure: " + error.getMessage());
                              RxBus.getDefault().post(new StateValue(2));
                          }

                          @Override
                          public void onNext(@NonNull LiveHistoryModel livehistoryModel) {
                              if (!livehistoryModel.isNull()) {
                                  List<LiveBean> list = new ArrayList<>();
                                  for (LiveHistoryBean liveHistoryBean : livehistoryModel.getList()) {
                                      LiveBean liveBean = new LiveBean();
                                      liveBean.setNickname(liveHistoryBean.getNickname());
                                      liveBean.setRoom_name(liveHistoryBean.getRoom_name());
                                      // Show status and room id are kept as strings; setHoverData
                                      // compares the status with "1".
                                      liveBean.setShow_status(String.valueOf(liveHistoryBean.getShow_status()));
                                      liveBean.setRoom_id(String.valueOf(liveHistoryBean.getRoom_id()));
                                      liveBean.setAvatar(liveHistoryBean.getAvatar());
                                      list.add(liveBean);
                                  }
                                  MainHistoryModel model = new MainHistoryModel();
                                  model.setLiveList(list);
                                  bindHistoryData(model);
                                  RxBus.getDefault().post(new StateValue(2));
                              }
                          }
                      });
    }

    /**
     * Disposes everything held in disposables, including pending loads and bus subscriptions. It
     * then checks presenters[0], the empty-row presenter that setupGrid registers first, and calls
     * cancelLoad on its emptyView.
     */
    public void disposeHistory() {
        disposables.dispose();
        Presenter[] presenters = adapter.getPresenterSelector().getPresenters();
        if (presenters == null || presenters.length == 0) return;
        Presenter presenter = presenters[0];
        if (presenter instanceof HistoryEmptyPresenter.Presenter) {
            ((HistoryEmptyPresenter.Presenter) presenter).emptyView.cancelLoad();
        }
    }

    /**
     * Shared by the history loads and the bus subscriptions, so disposing it ends both at the same
     * time.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Subscribes to three bus events: StateHistoryChanged reloads the history, StateFlag shows or hides the
     * hover panel, and StateToggle shows or hides the slider hover. Calling this twice without
     * unbinding doubles the subscriptions, so each StateHistoryChanged then reloads twice.
     */
    public void bindEvents() {
        Logger.t("LiveHistoryRowView").d("bindEvent");
        if (disposables != null) {
            // observeOn moves each reload onto the main thread, so getHistoryData, and any
            // bindHistoryData it calls directly, touch views from the UI thread.
            disposables.add(RxBusHolder.getBus().toObservable(StateHistoryChanged.class)
                                     .subscribeOn(Schedulers.io())
                                     .unsubscribeOn(Schedulers.io())
                                     .observeOn(AndroidSchedulers.mainThread())
                                     .subscribe(new Consumer<StateHistoryChanged>() {
                                         @Override
                                         public void accept(StateHistoryChanged event) {
                                             Logger2.debug("LiveHistoryRowView", "bindEvent: " + event);
                                             getHistoryData();
                                         }
                                     }));
            disposables.add(RxBusHolder.getBus().toObservable(StateFlag.class)
                                     .observeOn(AndroidSchedulers.mainThread())
                                     .subscribe(new Consumer<StateFlag>() {
                                         @Override
                                         public void accept(StateFlag event) {
                                             final boolean active = event.isActive();
                                             hoverContainer.setVisibility(active ? VISIBLE : GONE);
                                         }
                                     }));

            disposables.add(RxBusHolder.getBus().toObservable(StateToggle.class)
                                     .observeOn(AndroidSchedulers.mainThread())
                                     .subscribe(new Consumer<StateToggle>() {
                                         @Override
                                         public void accept(StateToggle event) {
                                             final boolean toggle = event.isEnabled();
                                             sliderView.setSliderHoverVisivle(toggle ? VISIBLE : GONE);
                                         }
                                     }));
        }
    }

    /**
     * Rebuilds the grid from scratch. The adapter and both bean lists are cleared first so
     * setHoverData never reads beans from an earlier load. For example, five live entries give
     * liveBeans the first three and the grid four rows: three live rows and the entry row. Two
     * entries give three rows. A null model, or one whose live and video parts both report null,
     * shows one empty row. An empty list inside a part that is not null does the same, and it
     * returns before any entry row is added.
     */
    public void bindHistoryData(MainHistoryModel history) {
        Logger.t("LiveHistoryRowView").d("onBindHistoryData: " + history);
        if (adapter == null) return;
        Logger.t("LiveHistoryRowView").d("onBindHistoryData: refresh");

        adapter.clear();
        liveBeans = null;
        videoBeans = null;

        // live history wins over video history; at most three rows are shown, followed by the entry row
        if (history == null || history.isLiveNull()) {
            if (history == null || history.isVideoNull()) {
                adapter.add(new HistoryEmptyPresenter.Row());
            }else {
                List<VideoBean> videoList = history.getVideoList();
                if (videoList == null || videoList.size() == 0) {
                    adapter.add(new HistoryEmptyPresenter.Row());
                    return;
                }

                int sz = videoList.size();
                if (sz >= 3) {
                    sz = 3;
                    // subList returns a view backed by videoList, so videoBeans reflects later
                    // changes to the caller's list.
                    videoBeans = videoList.subList(0, 3);
                } else {
                    videoBeans = videoList;
                }

                for (int i = 0; i < sz; i++) {
                    HistoryVideoPresenter.Row row = new HistoryVideoPresenter.Row();
                    row.setVideoBean(videoList.get(i));
                    adapter.add(row);
                }
                adapter.add(new HistoryEntryPresenter.Row());
            }

        } else {
            List<LiveBean> liveList = history.getLiveList();
            if (liveList == null || liveList.size() == 0) {
                adapter.add(new HistoryEmptyPresenter.Row());
                return;
            }

            int sz = liveList.size();
            if (sz >= 3) {
                sz = 3;
                liveBeans = liveList.subList(0, 3);
            } else {
                liveBeans = liveList;
            }

            for (int i = 0; i < sz; i++) {
                HistoryLivePresenter.Row row = new HistoryLivePresenter.Row();
                row.setLiveBean(liveList.get(i));
                adapter.add(row);
            }
            adapter.add(new HistoryEntryPresenter.Row());
        }


    }

    /**
     * A null or empty list is ignored, so the slider keeps the slides it already had.
     */
    public void setSlideList(List<SlideBean> slideList) {
        if (slideList != null && slideList.size() > 0) {
            sliderView.setList(slideList);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Disposes the shared CompositeDisposable, which ends the bus subscriptions and any pending
     * history load together. historyCall is cancelled when it is set.
     */
    public void unbindEvents() {
        Logger.t("LiveHistoryRowView").d("unbindEvent");
        if (null != disposables) {
            disposables.dispose();
        }

        if (historyCall != null) historyCall.cancel();
    }

    public BaseOnItemViewClickedListener itemClickedListener;

    /**
     * Set this before rows are bound. onBind attaches click handlers only while this field is
     * non-null.
     */
    public void setHistoryItemViewClickedListener(BaseOnItemViewClickedListener listener) {
        itemClickedListener = listener;
    }

}
