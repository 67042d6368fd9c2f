package com.evmeto.xl.douyutv.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Base of the program's screens: sets the layout of getLayoutId(), then runs the set-up hooks that
 * the screens override, in the order params, state, data, views, listeners, load; the
 * subscriptions handed to addDisposable end with the activity.
 */
abstract class TVBaseActivity : FragmentActivity() {

    private val disposables = CompositeDisposable()

    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (getLayoutId() != 0) {
            setContentView(getLayoutId())
        }
        initialize(savedInstanceState)
    }

    /**
     * The whole set-up; a screen that builds itself differently overrides this.
     */
    open fun initialize(savedInstanceState: Bundle?) {
        initParams(savedInstanceState)
        initExtras(intent?.extras)
        initState(savedInstanceState)
        if (savedInstanceState != null) {
            restoreState(savedInstanceState)
            onRestoreState(savedInstanceState)
        }
        createPresenter()
        initData(savedInstanceState)
        initData()
        bindUI(window.decorView)
        initView()
        initViews()
        initViews(savedInstanceState)
        initFragment()
        updateTitle(savedInstanceState)
        initListener()
        initListeners()
        onInit(savedInstanceState)
        loadData()
    }

    open fun initParams(savedInstanceState: Bundle?) {}

    open fun initExtras(extras: Bundle?) {}

    open fun initState(savedInstanceState: Bundle?) {}

    open fun restoreState(savedInstanceState: Bundle?) {}

    open fun onRestoreState(savedInstanceState: Bundle?) {}

    open fun createPresenter() {}

    open fun releasePresenter() {}

    open fun initData(savedInstanceState: Bundle?) {}

    open fun initData() {}

    open fun bindUI(rootView: View) {}

    open fun initView() {}

    open fun initViews() {}

    open fun initViews(savedInstanceState: Bundle?) {}

    open fun initFragment() {}

    open fun updateTitle(savedInstanceState: Bundle?) {}

    open fun initListener() {}

    open fun initListeners() {}

    open fun onInit(savedInstanceState: Bundle?) {}

    open fun loadData() {}

    /**
     * Called when the screen is no longer visible.
     */
    open fun onBackground() {}

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    override fun onStop() {
        super.onStop()
        onBackground()
    }

    override fun onDestroy() {
        disposables.clear()
        releasePresenter()
        super.onDestroy()
    }
}
