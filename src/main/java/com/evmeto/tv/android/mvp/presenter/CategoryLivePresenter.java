/*
 * Every load joins the loads composite. There are two loading paths. One is the callback-based
 * loadLiveList with a tag id. The other is made of observable loads that answer on the main
 * thread, and the room-list ones share loadLives. loadFirstLevel stores the first-level list in
 * gameParts. loadSecondLevel searches that list to turn a short name into a category id, then
 * hands the id to loadTwoLevelParts.
 */
package com.evmeto.tv.android.mvp.presenter;

import com.evmeto.tv.android.api.DyAdApi;
import com.evmeto.tv.android.bean.GamePartBean;
import com.evmeto.tv.android.bean.GamePartTwoLevelBean;
import com.evmeto.tv.android.bean.LiveBean;
import com.evmeto.tv.android.contract.CategoryLiveView;
import com.evmeto.tv.tvframe.net.ResponseCallback;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Loads a category's live rooms page by page; for the home page's live tab also the first- and
 * second-level categories (each list led by an entry for all) and the rooms of the one chosen.
 * Unsubscribing drops the loads still running.
 */
public class CategoryLivePresenter implements Subscription {

    private final CategoryLiveView view;
    private final CompositeSubscription loads = new CompositeSubscription();

    public CategoryLivePresenter(CategoryLiveView view) {
        this.view = view;
    }

    /** A first page (isLoadMore false) shows the loading state; a failure tells which kind failed. */
    public void loadLiveList(int offset, int limit, String tagId, final boolean isLoadMore) {
        // onLoadStart is sent for every page. isLoadMore decides whether the loading state is
        // shown and which kind onLoadResult reports.
        loads.add(DyAdApi.getInstance().getCateLives(tagId, offset, limit, new ResponseCallback<LiveBean>() {
            @Override
            public void onStart() {
                view.onLoadStart();
                if (!isLoadMore) {
                    view.showLoading();
                }
            }

            @Override
            public void onList(List<LiveBean> list) {
                view.hideLoading();
                view.onLiveListLoaded(list, isLoadMore);
            }

            @Override
            public void onError(int code, String message) {
                view.hideLoading();
                view.onLoadResult(isLoadMore);
            }

            @Override
            public void onComplete() {
                view.onLoadComplete();
            }
        }));
    }

    /**
     * Set only by a successful loadFirstLevel and read by loadSecondLevel, so it is null until
     * that first answer arrives.
     */
    private List<GamePartBean> gameParts;

    public void loadFirstLevel() {
        view.showLoadingView();
        loads.add(DyAdApi.getInstance().getGameParts("全部").observeOn(AndroidSchedulers.mainThread()).subscribe(parts -> {
            gameParts = parts;
            view.onGamePartsLoaded(parts);
        }, error -> view.onLoadMoreResult(false)));
    }

    public void loadAllSecondLevel() {
        // Passes a null category id, unlike loadSecondLevel, which passes a found id or an empty
        // string.
        loadTwoLevelParts(null);
    }

    /** The second-level categories of the first-level one with this short name. */
    public void loadSecondLevel(String shortName) {
        String cateId = "";
        // Scans every part, so when several share the short name the last one's id wins. With no
        // match or a null name, cateId stays empty.
        for (GamePartBean part : gameParts) {
            if (shortName != null && shortName.equals(part.getShort_name())) cateId = part.getCate_id();
        }
        loadTwoLevelParts(cateId);
    }

    private void loadTwoLevelParts(String cateId) {
        // An empty answer gets onTwoLevelPartsEmpty and no leading entry. Otherwise an entry with
        // an empty tag id named 全部 goes in at index 0, so a 4-item answer reaches the view as 5
        // items.
        loads.add(DyAdApi.getInstance().getTwoLevelParts(cateId).observeOn(AndroidSchedulers.mainThread()).subscribe(parts -> {
            if (parts.isEmpty()) {
                view.onTwoLevelPartsEmpty();
                return;
            }
            GamePartTwoLevelBean all = new GamePartTwoLevelBean();
            all.setTag_id("");
            all.setTag_name("全部");
            parts.add(0, all);
            view.onTwoLevelPartsLoaded(parts);
        }, error -> view.onTwoLevelPartsFailed()));
    }

    /** A page of all live rooms; a first page shows the loading state. */
    public void loadLiveList(int offset, int limit, boolean isLoadMore) {
        // The three public room loaders differ only in these two arguments: "0" with "0" here, "1"
        // with a category id, "2" with a tag id.
        loadLives(DyAdApi.getInstance().getLiveRooms("0", "0", offset, limit), isLoadMore);
    }

    public void loadLiveListByCate(int offset, int limit, String cateId, boolean isLoadMore) {
        loadLives(DyAdApi.getInstance().getLiveRooms("1", cateId, offset, limit), isLoadMore);
    }

    public void loadLiveListByTag(int offset, int limit, String tagId, boolean isLoadMore) {
        loadLives(DyAdApi.getInstance().getLiveRooms("2", tagId, offset, limit), isLoadMore);
    }

    private void loadLives(Observable<List<LiveBean>> lives, boolean isLoadMore) {
        // Only a first page shows the loading view.
        if (!isLoadMore) {
            view.showLoadingView();
        }
        loads.add(lives.observeOn(AndroidSchedulers.mainThread()).subscribe(list -> {
            view.showProgressDialog();
            view.onLiveListLoaded(list, isLoadMore);
        }, error -> {
            view.showProgressDialog();
            view.onLoadMoreResult(isLoadMore);
        }));
    }

    @Override
    public void unsubscribe() {
        loads.unsubscribe();
    }

    @Override
    public boolean isUnsubscribed() {
        return loads.isUnsubscribed();
    }
}
