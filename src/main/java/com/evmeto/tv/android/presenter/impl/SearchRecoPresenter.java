/*
 * Fetches recommended live rooms for the search screen as raw JSON, turns the answer's list into
 * RecomEntity objects, and shows them, an empty state or an error view on a SearchView. Loading is
 * shown before each request and hidden in both outcome branches.
 */
package com.evmeto.tv.android.presenter.impl;

import android.content.Context;

import com.evmeto.tv.android.api.DyAdApi;
import com.evmeto.tv.android.bean.SearchRecoBean;
import com.evmeto.tv.android.iview.SearchView;
import com.evmeto.tv.android.mvp.presenter.BasePresenter;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/** Loads the live rooms the search screen recommends, as soon as it is made and on reload. */
public class SearchRecoPresenter extends BasePresenter {

    /**
     * Sent as the limit of one page starting at offset 0.
     */
    static final int COUNT = 10;

    private final SearchView view;

    public SearchRecoPresenter(Context context, SearchView view) {
        this.view = view;
        reload();
    }

    @Override
    public void reload() {
        view.showLoading();
        // get yields the raw data element, so the conversion to entities happens in map, before
        // the switch to the main thread.
        requests.add(DyAdApi.getInstance().get("/gv2api/rkc/roomlist", "offset", "0", "limit", String.valueOf(COUNT))
                .map(this::toEntities)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    view.hideLoading();
                    // The null check covers an answer with no list member, which leaves recom null
                    // after parsing.
                    if (list == null || list.isEmpty()) {
                        view.showEmptyView();
                    } else {
                        view.onRecommendLoaded(list);
                    }
                }, error -> {
                    view.hideLoading();
                    view.showErrorView();
                }));
    }

    private List<SearchRecoBean.DataEntity.RecomEntity> toEntities(JsonElement data) {
        // The answer's list is renamed recom so that Gson maps it as DataEntity's recom member,
        // read back by getRecom; e.g. {"list":[...]} becomes {"recom":[...]}.
        JsonObject recom = new JsonObject();
        recom.add("recom", data.getAsJsonObject().get("list"));
        return new Gson().fromJson(recom, SearchRecoBean.DataEntity.class).getRecom();
    }
}
