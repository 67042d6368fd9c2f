/*
 * Shows keyword suggestions for a search screen as a two-column leanback grid, and opens a result
 * screen when one is picked. A keyword given to setKeyWord is pushed into an Rx emitter made in
 * init, whose subscriber shows the spinner and asks the presenter for data; with no emitter it is
 * loaded at once. The presenter answers through onRefreshGuessDataSuccess or
 * onRefreshGuessDataFail, which refill the row adapter or show an info panel. Each state method
 * leaves exactly one of spinner, content list and info panel visible.
 */
package com.evmeto.xl.douyutv.fragment.search

import android.os.Bundle
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.VerticalGridView
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView

import com.evmeto.tv.frame.mvp.BaseLazyFragment
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.activity.SearchActivity
import com.evmeto.xl.douyutv.activity.SearchResultActivity
import com.evmeto.xl.douyutv.extension.log
import com.evmeto.xl.douyutv.presenter.search.SearchGuessPresenter
import com.evmeto.xl.douyutv.utils.DelayUtils
import com.evmeto.xl.douyutv.utils.ToastUtils
import com.evmeto.xl.douyutv.utils.SpaceItemDecoration
import com.evmeto.xl.douyutv.view.TvGridRecyclerView

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * Acts as its own item-click listener for the suggestion adapter and as the grid's load-more
 * listener.
 */
class SearchGuessFragment : BaseLazyFragment<SearchGuessPresenter>(), SearchGuessAdapter.OnItemClickListener, TvGridRecyclerView.OnLoadMoreListener {


    @BindView(R.id.search_guess_loading_iv)
    lateinit var mLoading: ImageView

    @BindView(R.id.guess_info_iv)
    lateinit var mInfoIv: ImageView

    @BindView(R.id.guess_info_content)
    lateinit var mInfoContent: LinearLayout

    @BindView(R.id.guess_info_tv)
    lateinit var mInfoTv: TextView

    @BindView(R.id.search_guess_list)
    lateinit var mGuessListRv: VerticalGridView

    @BindView(R.id.search_guess_content)
    lateinit var mContentLl: LinearLayout

    /**
     * Starts empty, so the first load in initData asks the presenter with an empty keyword unless
     * setKeyWord ran before.
     */
    private var keyWord = ""

    /**
     * Loaded on the first showLoading call and reused afterwards, so hideLoading and showOtherInfo
     * may find it still null.
     */
    private var animation: Animation? = null

    /**
     * Stays null until the Observable built in init is subscribed and runs its source; setKeyWord
     * checks it to choose its path.
     */
    var em: ObservableEmitter<String>? = null

    /**
     * Holds the delayed hide scheduled by the most recent successful load, so onDestroy can cancel
     * it.
     */
    private var disposable: Disposable? = null
    private var mGuessAdapter = SearchGuessAdapter()
    /**
     * Built in bindUI with mGuessAdapter as the presenter for its items, so it is null before the
     * view is bound.
     */
    var mRowAdapter: ArrayObjectAdapter? = null
    private val bridgeAdapter = ItemBridgeAdapter()

    init {
        // keyword changes pushed through the emitter are handled on the main thread
        Observable.create(ObservableOnSubscribe<String> {
            // Captures the emitter so setKeyWord can push keywords into this stream from outside.
            emitter ->  em = emitter
        }).c(400, TimeUnit.MILLISECONDS)
                .a(AndroidSchedulers.mainThread()).subscribe(
                        object : Observer<String> {
                            override fun onSubscribe(d: Disposable) {

                            }

                            override fun onError(e: Throwable) {

                            }

                            override fun onComplete() {
                            }

                            // The emitted value is not used; the keyword field is read instead,
                            // which setKeyWord has already updated before emitting.
                            override fun onNext(value: String) {
                                showLoading()
                                getPresenter().loadGuessData(getKeyWord())
                            }
                        }
                )

    }

    fun getKeyWord(): String {
        return this@SearchGuessFragment.keyWord
    }

    fun setKeyWord(keyWords: String) {
        this@SearchGuessFragment.keyWord = keyWords
        // onNext returns Unit, so the run branch is taken only when em is null, and then the
        // spinner and load happen directly.
        em?.let { em?.onNext(keyWords) }?: kotlin.run {
            showLoading()
            getPresenter().loadGuessData(this@SearchGuessFragment.keyWord)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_search_guess


    override fun bindUI(rootView: View?) {
        super.bindUI(rootView)

        with(mGuessListRv) {
            addItemDecoration(SpaceItemDecoration(22))
            // Two columns with 22 of spacing given to SpaceItemDecoration between items.
            setNumColumns(2)
        }

        with(mGuessAdapter) {
            setOnItemClickListener(this@SearchGuessFragment as SearchGuessAdapter.OnItemClickListener)
        }


        // Items added to this adapter are strings, each rendered by mGuessAdapter through the
        // bridge adapter below.
        mRowAdapter = ArrayObjectAdapter(mGuessAdapter)

        with(bridgeAdapter) {
            setAdapter(mRowAdapter)
        }





        mGuessListRv.adapter = bridgeAdapter
    }

    override fun newPresenter(): SearchGuessPresenter = SearchGuessPresenter()

    override fun initData(savedInstanceState: Bundle?) {
        showLoading()


        getPresenter().loadGuessData(getKeyWord())
    }


    fun onRefreshGuessDataSuccess(list: ArrayList<String>) {


        with(mRowAdapter) {
            // Old suggestions are dropped first, so each successful result fully replaces the
            // grid.
            this?.clear()
        }

        with(mGuessAdapter) {
            // Gives the adapter the current keyword, with empty mapped to an empty string.
            setKeyword(if (TextUtils.isEmpty(keyWord)) "" else this@SearchGuessFragment.keyWord)
        }



        for (s in list) {
            mRowAdapter?.add(s)
        }

        // The spinner stays up 200 ms after the items are added before the content is shown.
        disposable = DelayUtils.delay(200, object : DelayUtils.TimerCallback {
            override fun onFinish(delay: Long) {
                this@SearchGuessFragment.hideLoading()
            }
        })

    }

    fun onRefreshGuessDataFail(info: String) {
        hideLoading()
        showOtherInfo(info)
    }


    override fun onItemClick(keyword: String?) {


        ToastUtils.show(keyword)

        // Both the host context and the keyword must be non-null here, or the non-null assertions
        // throw.
        SearchResultActivity.start(context!!, keyword!!)
    }

    fun showLoading() {
        // The rotation is kept after loading, so repeated loads reuse the same Animation object.
        if (animation == null) {
            animation = AnimationUtils.loadAnimation(context, R.anim.anim_rotate_main_progress)
        }
        mContentLl.visibility = View.GONE
        mInfoContent.visibility = View.GONE
        mLoading.visibility = View.VISIBLE
        mLoading.startAnimation(animation)
    }

    fun hideLoading() {
        with(animation) {
            if (this != null) {
                cancel()
            }
        }

        // Clearing the view's animation as well stops the spinner even if the Animation object was
        // never created.
        mLoading.clearAnimation()
        mLoading.visibility = View.GONE
        mContentLl.visibility = View.VISIBLE
        mInfoContent.visibility = View.GONE

    }

    fun showOtherInfo(info: String) {
        with(animation) {
            if (this != null) {
                cancel()
            }
        }

        mLoading.clearAnimation()
        mLoading.visibility = View.GONE
        mContentLl.visibility = View.GONE
        mInfoContent.visibility = View.VISIBLE

        // An info text equal to the network-error literal gets the network-error image; any other
        // text gets the empty-state image.
        mInfoTv.text = info
        // 当前异常
        mInfoIv.setImageResource(if (info == "网络错误") R.drawable.bg_net_error else R.drawable.bg_empty)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // The host must be a SearchActivity, or the cast throws; it is told whether the
        // suggestions are visible.
        super.onHiddenChanged(hidden);
        (activity as SearchActivity).setGuessIsShow(!hidden)
    }

    override fun loadMore() {
        // Only logs; no further page is requested.
        log("jia", "加载更多")
    }

    override fun onDestroy() {
        super.onDestroy()
        with(disposable) {
            // Skips disposing when no delay was scheduled or it already finished.
            if (this != null && !this.isDisposed) {
                dispose()
            }
        }
    }
}
