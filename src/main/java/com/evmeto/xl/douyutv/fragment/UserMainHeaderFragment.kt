/*
 * Builds the user center's sidebar navigation as a fixed list of two entries. The bundled
 * "position" becomes the starting selection in initView, which inflates the list stub, fills a
 * NaviGridLayout through a leanback ArrayObjectAdapter and gives it focus. The registered observer
 * then receives the row list once, and each later selection is passed on to the navi change
 * listener. Both listeners must be set before initView to see these events.
 */
package com.evmeto.xl.douyutv.fragment

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewStub
import com.evmeto.tv.frame.mvp.BaseLazyFragment
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.componet.main.row.LvOnePageRow
import com.evmeto.xl.douyutv.contract.MainTabCardContract
import com.evmeto.xl.douyutv.utils.AnalyticsHelper
import com.evmeto.xl.douyutv.widget.NaviGridLayout
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.Presenter

/**
 * 用户中心的首页侧边栏navigation
 *
 */
class UserMainHeaderFragment : BaseLazyFragment<com.evmeto.tv.frame.mvp.BasePresenter<*>>() {
    /**
     * Stays null until the stub is inflated, which is why isHeadersDataReady checks it first.
     */
    var mNaviGridLayout: NaviGridLayout? = null
    private var mListStub: ViewStub?=null
    private var focusPosition:Int=0
    /**
     * 导航的监听器
     */
    private var mOnMainHeaderRowsObserver: OnMainHeaderRowsObserver? = null
    private var mOnHeaderNaviChangeListener: OnHeaderNaviChangeListener? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_user_header
    }

    fun newPresenter(): com.evmeto.tv.frame.mvp.BasePresenter<*>? {
        return null
    }



    override fun initView(rootView: View) {
        super.initView(rootView)
        val arguments = arguments
            // Create the fragment through newInstance so the Bundle exists, because a missing
            // Bundle throws here.
            focusPosition=arguments!!.getInt("position")
        mListStub = rootView.findViewById(R.id.user_main_header_list_stub)

        initNavi(focusPosition)
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    /**
     * 用于获取导航数据
     */
    interface OnMainHeaderRowsObserver {
        fun onRowsCompleted(pageRows: List<LvOnePageRow>)
    }

    /**
     * 外部声明监听器，关注当前侧边栏选中项的变化
     */
    interface OnHeaderNaviChangeListener {
        fun onHeaderNaviChange(position: Int)
    }

    /**
     * 设置aside导航栏数据监听器
    ，获取导航栏数据
     */
    fun setOnMainHeaderRowsObserver(observer: OnMainHeaderRowsObserver) {
        // The rows are delivered only once, during view setup, so an observer set after initView
        // never receives them.
        mOnMainHeaderRowsObserver = observer
    }

    /**
     * 设置aside导航栏中选中项改变的监听器
     */
    fun setOnHeaderNaviChangeListener(listener: OnHeaderNaviChangeListener) {
        mOnHeaderNaviChangeListener = listener
    }


    /**
     * 侧边选项的选中事件
     */
    private val mOnItemSelectedListener = NaviGridLayout.OnItemSelectedListener { position ->
      Log.e("MainHeadersFragment","position:"+position)
            if (mOnHeaderNaviChangeListener != null) {
                mOnHeaderNaviChangeListener!!.onHeaderNaviChange(position)
            }


    }

    /**
     * 初始化侧边栏的导航数据
     */
    private fun setupNaviGridLayout(pageRows: List<LvOnePageRow>, position: Int) {
        if (mListStub != null) {
            mListStub!!.inflate()
            // This lookup only works after inflate, because the stub is replaced by its layout at
            // that point.
            mNaviGridLayout = rootView.findViewById(R.id.navigationLayout)
            //设置选中监听
            mNaviGridLayout!!.setOnItemSelectedListener(mOnItemSelectedListener)
            //获取焦点
            mNaviGridLayout!!.requestFocus()
            val presenter: Presenter = MainTabCardContract.Presenter()
            val adapter = ArrayObjectAdapter(presenter)
            // Adapter order follows pageRows, so index 0 is "个人中心" and index 1 is "观看历史".
            adapter.addAll(0, pageRows)
            // The position indexes the adapter order, so newInstance(1) starts on the history
            // entry.
            mNaviGridLayout!!.setAdapterAndPosition(adapter, position)
            if (mOnMainHeaderRowsObserver != null) {
                mOnMainHeaderRowsObserver!!.onRowsCompleted(pageRows)
            }
        }
    }

    /**
     * 设置选中项
     */
    fun setNaviRowSelection(position: Int) {
        // Calls made before the grid has laid out children are dropped, not queued.
        if (isHeadersDataReady) {
            mNaviGridLayout!!.setSelectedPositionSmooth(position)
        }

    }

    val isHeadersDataReady: Boolean
        get() = mNaviGridLayout != null && mNaviGridLayout!!.childCount != 0


    companion object {
        private val TAG = UserMainHeaderFragment::class.java.simpleName
        private val MY_PAGE = 0
        private var WATCH_HISTORY = 1
        /**
         * 创建带有选中位置参数的实例
         */
        fun newInstance(position: Int): UserMainHeaderFragment {
            val bundle = Bundle()
            bundle.putInt("position",position)
            val fragment=UserMainHeaderFragment()
            fragment.arguments=bundle
            return fragment
        }
    }
    private fun initNavi(position: Int){
        val pageRows: MutableList<LvOnePageRow> = ArrayList()
        // The first argument is the row id, taken from the companion constants MY_PAGE and
        // WATCH_HISTORY.
        pageRows.add(LvOnePageRow(MY_PAGE, "个人中心", "user_page_my"))
        pageRows.add(LvOnePageRow(WATCH_HISTORY, "观看历史", "user_page_history"))


        setupNaviGridLayout(pageRows,position)
    }

    override fun onResume() {
        super.onResume()
        // onPageStart here pairs with onPageEnd in onPause, giving one tracked span per visible
        // period.
        AnalyticsHelper.onPageStart(UserMainHeaderFragment::class.java)
    }

    override fun onPause() {
        super.onPause()
        AnalyticsHelper.onPageEnd(UserMainHeaderFragment::class.java)
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }
}
