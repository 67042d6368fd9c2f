package com.evmeto.xl.douyutv.componet.main.fragment

import com.evmeto.tv.frame.mvp.BasePresenter

/**
 * The presenter type of the secondary category page, which loads nothing itself: its child
 * live and video pages do.
 */
class MainFragmentPresenter : BasePresenter<MainCateSecondaryFragment>()
