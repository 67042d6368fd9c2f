/*
 * Drives a category view through two request stages. loadFirstLevel fetches the first-level parts,
 * keeps them and shows them. loadSecondLevel looks up a part's cate_id in that kept list and
 * fetches its second-level parts; loadDefaultSecondLevel asks for "hot" directly. Each request
 * first disables input and shows loading, handles its result on the Android main thread, and is
 * added to the inherited requests.
 */
package com.evmeto.tv.android.presenter.category;

import com.evmeto.tv.android.api.DyAdApi;
import com.evmeto.tv.android.bean.GamePartBean;
import com.evmeto.tv.android.bean.GamePartTwoLevelBean;
import com.evmeto.tv.android.contract.CategoryView;
import com.evmeto.tv.android.mvp.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Loads the category tab's first-level categories (led by an entry for the hot ones) and the
 * second-level categories of the one chosen.
 */
public class CategoryPresenter extends BasePresenter {

    private final CategoryView view;
    /**
     * Starts empty and is replaced only on success, so a failed load leaves the earlier list in
     * place.
     */
    private List<GamePartBean> firstLevel = new ArrayList<>();

    public CategoryPresenter(CategoryView view) {
        this.view = view;
    }

    @Override
    public void reload() {
        loadFirstLevel();
    }

    public void loadFirstLevel() {
        view.setInputEnabled(false);
        view.showRefreshLoading();
        requests.add(DyAdApi.getInstance().getGameParts("热门").observeOn(AndroidSchedulers.mainThread()).subscribe(parts -> {
            firstLevel = parts;
            view.hideLoading();
            view.showFirstLevel(parts);
        }, error -> {
            view.hideLoading();
            view.finishFirstLoad();
            // With no first-level list to move into, moving down is blocked.
            view.disableMoveDown();
            view.showNetError();
        }));
    }

    /** The hot second-level categories (the first entry). */
    public void loadDefaultSecondLevel() {
        loadSecondLevelOf("hot");
    }

    /** The second-level categories of the first-level one with this short name. */
    public void loadSecondLevel(String shortName) {
        // The loop never breaks, so if several parts share the short name, the last match wins.
        // With no match or a null name, cateId stays "" and is still requested.
        String cateId = "";
        for (GamePartBean part : firstLevel) {
            if (shortName != null && shortName.equals(part.getShort_name())) cateId = part.getCate_id();
        }
        loadSecondLevelOf(cateId);
    }

    private void loadSecondLevelOf(String cateId) {
        view.setInputEnabled(false);
        view.showRefreshLoading();
        Observable<List<GamePartTwoLevelBean>> parts = DyAdApi.getInstance().getTwoLevelParts(cateId);
        requests.add(parts.observeOn(AndroidSchedulers.mainThread()).subscribe(list -> {
            view.hideLoading();
            // With no second-level items, focus goes back to the first level.
            if (list.isEmpty()) {
                view.finishFirstLoad();
                view.showEmpty();
                view.focusFirstLevel();
            } else {
                view.showSecondLevel(list);
            }
        }, error -> {
            view.hideLoading();
            view.finishFirstLoad();
            view.showToast("分类加载失败");
            view.focusFirstLevel();
        }));
    }
}
