/*
 * Displays search suggestions for the current keyword in a two-column leanback grid, and toggles
 * between a loading spinner, the result list and an info message. Setting keyword pushes the value
 * into a debounced Rx stream created in init, and after a quiet period
 * SearchGuessPresenter.searchGuess is called. The presenter reports back through updateGuessList
 * or displayInfo. The presenter exists only between onFragmentAttached and onFragmentDetached, so
 * calls made outside that window do nothing.
 */
package com.evmeto.xl.douyutv.componet.search.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.VerticalGridView
import butterknife.BindView
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.base.TVBaseFragment
import com.evmeto.xl.douyutv.componet.search.SearchActivity
import com.evmeto.xl.douyutv.componet.search.SearchResultActivity
import com.evmeto.xl.douyutv.presenter.search.SearchGuessPresenter
import com.evmeto.xl.douyutv.utils.DividerGridItemDecoration
import com.evmeto.xl.douyutv.utils.SearchHistory
import com.evmeto.xl.douyutv.utils.TimerObservables
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class SearchGuessFragment : TVBaseFragment<SearchGuessPresenter>(), SearchGuessAdapter.OnGuessClickListener {
    @BindView(R.id.list_search_guess)
    lateinit var mGuessListRv: VerticalGridView

    @BindView(R.id.content)
    lateinit var mContentLl: LinearLayout

    @BindView(R.id.img_loading)
    lateinit var mLoading: ImageView

    @BindView(R.id.info_content)
    lateinit var mInfoContent: LinearLayout

    @BindView(R.id.info_icon)
    lateinit var mInfoIv: ImageView

    @BindView(R.id.info_text)
    lateinit var mInfoTv: TextView
    /**
     * Created on attach and nulled on detach, so every use goes through ?. and silently skips when
     * detached.
     */
    private var presenter: SearchGuessPresenter? = null
    private var searchEmitter: ObservableEmitter<String>? = null
    private var loadingAnimation: Animation? = null

    // Goes through the debounced emitter once it exists, otherwise queries directly.
    var keyword: String = ""
        set(value) {
            field = value
            if (searchEmitter != null) {
                searchEmitter!!.onNext(value)
            } else {
                showLoading()
                presenter?.searchGuess(field)
            }
        }
    var guessRowAdapter: ArrayObjectAdapter? = null
        private set
    private val itemBridgeAdapter: ItemBridgeAdapter = ItemBridgeAdapter()
    private var guessItemAdapter = SearchGuessAdapter()
    /**
     * The pick is recorded in search history before the result screen opens.
     */
    override fun onGuessClick(guess: String) {
        SearchHistory.addSearchHistory(guess)
        SearchResultActivity.start(requireContext(), guess!!)
    }

    override fun initView(rootView: View?) {
        super.initView(rootView)
        mGuessListRv.addItemDecoration(DividerGridItemDecoration(
            resources.getDimensionPixelSize(R.dimen.categoryGridItemSpace)))
        // The item adapter is wrapped in an ArrayObjectAdapter and then an ItemBridgeAdapter so
        // the leanback grid can render plain strings.
        mGuessListRv.setNumColumns(2)
        guessItemAdapter.listener = this
        guessRowAdapter = ArrayObjectAdapter(guessItemAdapter)
        itemBridgeAdapter.setAdapter(guessRowAdapter)
        mGuessListRv.setAdapter(itemBridgeAdapter)
    }

    override fun initData(savedInstanceState: Bundle?) {
        showLoading()
        // Runs the first query with whatever keyword is set at this point, which may still be the
        // empty default.
        presenter?.searchGuess(keyword)
    }

    override fun getLayoutId(): Int {
        return R.layout.search_guess_fragment
    }

    protected override fun onFragmentAttached() {
        presenter = SearchGuessPresenter()
        presenter?.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        (activity as SearchActivity).updateSearchState(!hidden)
    }

    protected override fun onFragmentDetached() {
        presenter?.detachView()
        presenter = null
    }

    /**
     * Shows the list and hides the loading and info panels.
     */
    fun showContent() {
        if (loadingAnimation != null) {
            loadingAnimation!!.cancel()
        }
        mLoading.clearAnimation()
        mLoading.visibility = View.GONE
        mContentLl.visibility = View.VISIBLE
        mInfoContent.visibility = View.GONE
    }

    fun displayInfo(message: String) {
        showContent()
        showInfo(message)
    }

    fun updateGuessList(words: List<String>) {
        guessRowAdapter?.clear()
        // Passes the keyword that produced these results to the item adapter before the rows are
        // added.
        guessItemAdapter.setQuery(if (TextUtils.isEmpty(keyword)) "" else keyword)
        for (guess in words) {
            guessRowAdapter?.add(guess)
        }
        // Content is revealed 200 ms after the rows are filled, and the timer is registered with
        // addDisposable so it can be cancelled together with the fragment's other subscriptions.
        addDisposable(TimerObservables.startDelayedTimer(200L).subscribe { l: Long? -> this.showContent() })
    }

    fun setEmitter(emitter: ObservableEmitter<String>?) {
        searchEmitter = emitter
    }

    fun showLoading() {
        // The animation is loaded once and reused on every later call.
        if (loadingAnimation == null) {
            loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_loading_logo)
        }
        mContentLl.visibility = View.GONE
        mInfoContent.visibility = View.GONE
        mLoading.visibility = View.VISIBLE
        mLoading.startAnimation(loadingAnimation)
    }

    fun showInfo(message: String) {
        if (loadingAnimation != null) {
            loadingAnimation!!.cancel()
        }
        mLoading.clearAnimation()
        mLoading.visibility = View.GONE
        mContentLl.visibility = View.GONE
        mInfoContent.visibility = View.VISIBLE
        mInfoTv.text = message
        // Only this exact literal picks the first icon; any other message gets the second.
        if (message == "网络错误") {
            mInfoIv.setImageResource(R.mipmap.sou_logo_no_net)
        } else {
            mInfoIv.setImageResource(R.mipmap.sou_logo_no)
        }
    }

    init {
        // Observable.create invokes its lambda during subscribe, so setEmitter runs here in the
        // constructor, after searchEmitter's null initializer.
        Observable.create<String> { e -> setEmitter(e) }
            .debounce(400L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<String> {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                // The emitted value is ignored and keyword is read instead; after debouncing both
                // hold the latest input. For example, "a", "ab" and "abc" typed 300 ms apart
                // trigger a single search for "abc" 400 ms after the last key.
                override fun onNext(t: String) {
                    showLoading()
                    presenter?.searchGuess(keyword)
                }

                override fun onError(e: Throwable) {}
                override fun onComplete() {}
            })
    }
}
