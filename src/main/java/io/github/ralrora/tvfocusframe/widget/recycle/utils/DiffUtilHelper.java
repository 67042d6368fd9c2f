/*
 * Runs a RecyclerView DiffUtil calculation on an RxJava io-scheduler thread and delivers the
 * resulting DiffResult to a listener on the Android main thread. A lazily created singleton keeps
 * every Subscription it starts in a shared static list, so clearRxSubscription can cancel pending
 * diffs and then empty the list.
 */
package io.github.ralrora.tvfocusframe.widget.recycle.utils;

import java.util.ArrayList;
import java.util.List;

import android.support.v7.util.DiffUtil;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * RecyclerView 的diffUtil工具类
 */

public class DiffUtilHelper {

    private static final String TAG = "DiffUtilHelper";

    /**
     * Built only together with the singleton in getInstance, so it stays null until getInstance
     * has run once.
     */
    private static List<Subscription> mSubscriptionList;

    private static DiffUtilHelper sInstance;

    private DiffUtilHelper() {
    }

    public static DiffUtilHelper getInstance() {
        if (sInstance == null) {
            synchronized (DiffUtilHelper.class) {
                if (sInstance == null) {
                    sInstance = new DiffUtilHelper();
                    mSubscriptionList = new ArrayList<>();
                }
            }
        }

        return sInstance;
    }


    /**
     * 当diff更新完后回调方法
     */
    public interface OnUpdateAfterDiffListener {

        /**
         * Diff更新完后回调
         *
         * @param diffResult 返回diff的结果
         */
        void onUpdateAfterDiff(DiffUtil.DiffResult diffResult);


    }

    /**
     * @param callback diff的回调类
     */
    public void updateAfterDiff(final DiffUtil.Callback callback, final OnUpdateAfterDiffListener diffListener) {
        if (callback != null) {
            Subscription subscription = Observable.create(new Observable.OnSubscribe<DiffUtil.DiffResult>() {
                @Override
                public void call(Subscriber<? super DiffUtil.DiffResult> subscriber) {
                    // Passing true makes DiffUtil also detect moved items, which costs extra work;
                    // subscribeOn(Schedulers.io()) keeps this calculation off the main thread.
                    DiffUtil.DiffResult result = DiffUtil.calculateDiff(callback, true);
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<DiffUtil.DiffResult>() {

                @Override
                public void call(DiffUtil.DiffResult diffResult) {
                    // A null listener still lets the diff run, but its result is dropped.
                    if (diffListener != null) {
                        diffListener.onUpdateAfterDiff(diffResult);
                    }
                }
            });
            if (mSubscriptionList != null) {
                mSubscriptionList.add(subscription);
            }
        }
    }


    /**
     * 取消rx订阅
     */
    public void clearRxSubscription() {
        if (mSubscriptionList != null && mSubscriptionList.size() > 0) {
            for (Subscription subscription : mSubscriptionList) {
                if (subscription != null && !subscription.isUnsubscribed()) {
                    // Only live subscriptions are cancelled, which stops a pending result from
                    // reaching its listener; the list is then cleared, so a second call does
                    // nothing.
                    subscription.unsubscribe();
                }
            }
            mSubscriptionList.clear();
        }
    }


}
