package io.github.ralrora.tvfocusframe.widget.recycle.utils;

import java.util.ArrayList;
import java.util.List;

import rx.a.b.a_2;
import rx.d.c_2;
import rx.h_2;
import rx.i_2;
import rx.k_2;

/**
 * RecyclerView 的diffUtil工具类
 */

public class DiffUtilHelper {

    private static final String TAG = "DiffUtilHelper";

    private static List<k_2> mSubscriptionList;

    private static DiffUtilHelper sInstance;

    private DiffUtilHelper() {
    }

    public static DiffUtilHelper getInstance() {
        if (sInstance == null) {
            synchronized (DiffUtilHelper.class) {
                if (sInstance == null) {
                    sInstance = new DiffUtilHelper();
                    // The list is created only together with the first instance, so subscriptions
                    // are recorded only after getInstance() has run.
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
        // A null callback does nothing, and the listener is never called.
        if (callback != null) {
            k_2 subscription = h_2.a(new h_2.a_2<DiffUtil.DiffResult>() {
                @Override
                public void call(i_2<? super DiffUtil.DiffResult> subscriber) {
                    // The diff is computed only inside this call, once the chain is subscribed,
                    // not directly by updateAfterDiff.
                    DiffUtil.DiffResult result = DiffUtil.calculateDiff(callback, true);
                    subscriber.a(result);
                }
            }).b(rx.h.c_2.e()).a(a_2.a()).a(new c_2<DiffUtil.DiffResult>() {

                @Override
                public void call(DiffUtil.DiffResult diffResult) {
                    // The listener may be null; the diff is still computed and its result dropped.
                    if (diffListener != null) {
                        diffListener.onUpdateAfterDiff(diffResult);
                    }
                }
            });
            // Each subscription is kept so that clearRxSubscription() can end it later.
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
            for (k_2 subscription : mSubscriptionList) {
                // Null entries and ones already unsubscribed are skipped.
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            }
            mSubscriptionList.clear();
            mSubscriptionList = null;
        }
    }


}
