/*
 * Shows a slide-in list of live rooms loaded through DyAdApi, with up and down arrow hints enabled
 * from the scroll position. A text line replaces the list while loading, when offline, on error,
 * or when no list comes back. showList starts the request and hideList cancels it; the Rx
 * subscription is also cancelled when the view leaves the window. Item clicks report the position
 * and the item's id to the ItemSelectListener passed to showList.
 */
package com.evmeto.tv.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmeto.tv.android.R;
import com.evmeto.tv.android.adapter.LiveAdapter;
import com.evmeto.tv.android.api.DyAdApi;
import com.evmeto.tv.android.bean.LiveBean;
import com.evmeto.tv.tvframe.net.ResponseCallback;
import com.evmeto.tv.tvframe.net.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * 直播列表视图
 */
public class LiveListView extends LinearLayout implements AbsListView.OnScrollListener,
    AdapterView.OnItemClickListener {

    private List<LiveBean> liveList = new ArrayList<LiveBean>();// 直播列表资源容器
    private LiveAdapter adapter;// 直播列表适配器

    private View tipUpView;// 直播向上提示视图
    private View tipDownView;// 直播向下提示视图
    private ListView listView;// 直播列表视图
    private TextView infoView;// 提示信息

    private Animation showAnimation;// 出现动画
    private Animation hideAnimation;// 隐藏动画

    private Subscription subscription;// 请求订阅者

    private ItemSelectListener itemSelectListener;// 条目选中监听器

    public LiveListView(Context context) {
        super(context);
        initViews();
    }

    public LiveListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelRequest();
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
        if (itemSelectListener != null) {
            itemSelectListener.onItemSelected(position,
                ((LiveBean) parent.getItemAtPosition(position)).getId());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {}

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        tipUpView.setEnabled(firstVisibleItem>0);
        tipDownView.setEnabled(firstVisibleItem<totalItemCount-visibleItemCount);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.live_list_layout, this);
        tipUpView = findViewById(R.id.tip_up);
        tipDownView = findViewById(R.id.tip_down);
        listView = (ListView) findViewById(R.id.list_view);
        infoView = (TextView) findViewById(R.id.list_info);
        // Blank, non-selectable header and footer views pad the list ends; they shift adapter
        // positions by one.
        listView.addHeaderView(new View(getContext()), null, false);
        listView.addFooterView(new View(getContext()), null, false);
        adapter = new LiveAdapter(getContext(), liveList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);

        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.setting_left_show);
        hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.setting_left_dismiss);
    }

    /**
     * Does nothing when the list is already visible, so a second call neither reloads nor replaces
     * the listener.
     */
    public void showList(int type, String id,
                         ItemSelectListener itemSelectListener) {
        if (!isListShowing()) {
            loadLives(type, id);
            setVisibility(VISIBLE);
            startAnimation(showAnimation);
            this.itemSelectListener = itemSelectListener;
        }
    }

    public void hideList() {
        if (isListShowing()) {
            cancelRequest();
            setVisibility(GONE);
            startAnimation(hideAnimation);
            // Cleared so clicks after hiding are not reported to the old listener.
            itemSelectListener = null;
        }
    }

    public boolean isShowing() {
        return isListShowing();
    }

    public boolean isListShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * When offline, only the message is shown and no request is made. Otherwise any earlier
     * request is cancelled first, so only the latest response updates liveList.
     */
    private void loadLives(int type, String keyword) {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            setInfo("网络异常!");
            setUpEnable(false);
            setDownEnable(false);
        } else {
            cancelRequest();
            subscription = DyAdApi.getInstance().getLiveList(type, 15, keyword, new ResponseCallback<LiveBean>() {

                @Override
                public void onStart() {
                    setInfo("加载数据中");
                    setUpEnable(false);
                    setDownEnable(false);
                }

                @Override
                public void onItem(LiveBean bean) {

                }

                @Override
                public void onList(List<LiveBean> list) {
                    // A null list shows the empty message. A non-null but empty list still shows
                    // the list view, with no rows.
                    if (list != null) {
                        liveList.clear();
                        liveList.addAll(list);
                        // Setting the same adapter again makes the ListView reload every row from
                        // the refilled liveList.
                        listView.setAdapter(adapter);
                        infoView.setVisibility(GONE);
                        listView.setVisibility(VISIBLE);
                        listView.requestFocus();
                    } else {
                        setInfo("暂无更多内容");
                        setUpEnable(false);
                        setDownEnable(false);
                    }

                }

                @Override
                public void onError(int code, String message) {
                    setInfo("数据加载异常!");
                    setUpEnable(false);
                    setDownEnable(false);
                }

                @Override
                public void onComplete() {

                }

            });
        }
    }

    private void setInfo(String str) {
        listView.setVisibility(GONE);
        infoView.setText(str);
        infoView.setVisibility(VISIBLE);
    }

    private void setUpEnable(boolean enable) {
        this.tipUpView.setEnabled(enable);
    }
    private void setDownEnable(boolean enable) {
        this.tipDownView.setEnabled(enable);
    }

    /**
     * The field is cleared only when the subscription was still active; an already unsubscribed
     * one is left in place.
     */
    private void cancelRequest() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    /**
     * 条目选中监听
     */
    public interface ItemSelectListener {
        /**
         * 条目选中后回调
         * @param position 选中项的位置
         * @param id 选中项的Id值
         */
        void onItemSelected(int position, String id);
    }

}
