/*
 * Base fragment for the MVP screens. onCreateView inflates the layout from LayoutProvider's
 * layoutId, binds views with ButterKnife, makes the presenter and attaches this fragment to it,
 * then runs initViews. initData follows in onViewCreated, and onDestroyView undoes the attach and
 * the binding.
 */
package com.evmeto.tv.frame.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import butterknife.ButterKnife
import butterknife.Unbinder
import com.evmeto.tv.frame.mvp.BasePresenter
import com.evmeto.tv.frame.mvp.LayoutProvider

/**
 * Fragment with a presenter: inflates getLayoutId, binds its views, attaches the presenter, then
 * runs initViews and initData.
 */
abstract class BaseMvpFragment<P> : Fragment(), LayoutProvider {

    var presenter: P? = null
    private var unbinder: Unbinder? = null

    open fun createPresenter(): Any? = newPresenter()

    abstract fun newPresenter(): P

    open fun initViews(rootView: View) {}

    abstract fun initData(savedInstanceState: Bundle?)

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Passing the container but not attaching lets the root take the container's layout
        // params, while the fragment manager adds the view itself.
        val rootView = inflater.inflate(layoutId, container, false)
        unbinder = ButterKnife.bind(this, rootView)
        // The cast to P is unchecked, so an object of another type from an overridden
        // createPresenter fails only where it is used as P. A presenter that is not a
        // BasePresenter is kept but never attached.
        presenter = createPresenter() as P
        (presenter as? BasePresenter<LayoutProvider>)?.attachView(this)
        initViews(rootView)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData(savedInstanceState)
    }

    override fun onDestroyView() {
        (presenter as? BasePresenter<*>)?.detachView()
        unbinder?.unbind()
        super.onDestroyView()
    }
}
