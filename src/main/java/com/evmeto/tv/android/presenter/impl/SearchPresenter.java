/*
 * Runs keyword searches for rooms, categories and anchors through one private path, and reports to
 * either of two view interfaces through an inner Page adapter chosen by the constructor. Each
 * search is fetched and parsed on an I/O thread, its outcome is delivered on the main thread, and
 * every request is held in one CompositeSubscription so that unsubscribe cancels them together.
 * The more flag travels from the public call to the view: it decides whether the loading state is
 * toggled and is handed back with the result or the failure.
 */
package com.evmeto.tv.android.presenter.impl;

import com.evmeto.tv.android.api.DyAdApi;
import com.evmeto.tv.android.bean.SearchBean;
import com.evmeto.tv.android.iview.SearchView;
import com.evmeto.tv.android.utils.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import tv.douyu.android.rxvolleylibrary.rx.Result;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import java.nio.charset.StandardCharsets;

/**
 * A search result page's requests: a page of the rooms (type 1), categories (type 2) or anchors
 * (type 3) that match the keyword. A first page shows the loading state; a failed request is told
 * with whether it was a further page.
 */
public class SearchPresenter implements Subscription {

    /** A result page as the presenter sees it. */
    private interface Page {
        /**
         * Called only around the first page of a search; further pages load without it.
         */
        void loading(boolean show);

        void result(SearchBean bean, boolean more);

        void failed(boolean more);
    }

    /**
     * Set once by a constructor, so the search code does not depend on which view type it reports
     * to.
     */
    private final Page view;
    private final CompositeSubscription requests = new CompositeSubscription();

    /** For the category and anchor pages. */
    public SearchPresenter(final SearchView view) {
        this.view = new Page() {
            public void loading(boolean show) { if (show) view.showLoading(); else view.hideLoading(); }
            public void result(SearchBean bean, boolean more) { view.showSearchResult(bean, more); }
            public void failed(boolean more) { view.onRequestFailed(more); }
        };
    }

    /** For the live page. */
    public SearchPresenter(final com.evmeto.tv.android.contract.SearchView view) {
        this.view = new Page() {
            public void loading(boolean show) { if (show) view.showLoading(); else view.hideLoading(); }
            public void result(SearchBean bean, boolean more) { view.showSearchResult(bean, more); }
            // Failures on this view go to showLoadMoreResult rather than to a failure method.
            public void failed(boolean more) { view.showLoadMoreResult(more); }
        };
    }

    public void loadSearchRoomData(String keyword, int offset, int limit, boolean more) {
        search(keyword, 1, offset, limit, more);
    }

    public void searchCates(String keyword, int offset, int limit, boolean more) {
        search(keyword, 2, offset, limit, more);
    }

    public void searchAnchors(String keyword, int offset, int limit, boolean more) {
        search(keyword, 3, offset, limit, more);
    }

    /**
     * With more false, loading is shown before the request and hidden in whichever branch ends it;
     * with more true, the view's loading state is left untouched.
     */
    private void search(String keyword, int type, int offset, int limit, final boolean more) {
        if (!more) view.loading(true);
        // The map step turns a non-"0" error or malformed JSON into an exception, so such answers
        // land in the error branch and call failed(more).
        requests.add(DyAdApi.getInstance().search(keyword, type, offset, limit)
                .map(SearchPresenter::parse)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (!more) view.loading(false);
                    view.result(bean, more);
                }, error -> {
                    if (!more) view.loading(false);
                    view.failed(more);
                }));
    }

    /** The SearchBean of an answer whose error is "0". */
    private static SearchBean parse(Result result) {
        try {
            // The raw bytes are decoded as UTF-8 before being parsed as a JSON object.
            JSONObject answer = new JSONObject(new String(result.data, StandardCharsets.UTF_8));
            if (!"0".equals(answer.getString("error"))) {
                // The message carries the answer's data text, and the exception ends the stream
                // with an error.
                throw new IllegalStateException(answer.getString("data"));
            }
            return JsonParser.getInstance().fromJson(answer.getString("data"), SearchBean.class);
        } catch (JSONException e) {
            // JSONException is checked and can't leave the map function, so it is wrapped in an
            // unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void unsubscribe() {
        // Once the composite is unsubscribed, RxJava unsubscribes any request added to it later
        // right away.
        requests.unsubscribe();
    }

    @Override
    public boolean isUnsubscribed() {
        return requests.isUnsubscribed();
    }
}
