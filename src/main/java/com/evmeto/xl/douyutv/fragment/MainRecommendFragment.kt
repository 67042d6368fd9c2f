/*
 * Builds the home recommendation page as a vertical list of horizontal rows and sends clicks on
 * their cards to player, category and user-center screens. A reload clears the rows, shows an
 * empty state and asks MainRecommendPresenter for five data sets; responseAllRecomData then takes
 * all five models at once and adds rows in a fixed order, ending with a loaded-all footer. The
 * isLoading flag stops a second reload while one is in flight. Event-bus subscriptions trigger
 * scroll-to-top, an in-place history refresh or a full reload. The nested adapters let the host
 * MainFragment query readiness, scroll state and key handling.
 */
package com.evmeto.xl.douyutv.fragment

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import com.evmeto.tv.frame.bus.EventBus
import com.evmeto.xl.douyutv.activity.CateResultActivity
import com.evmeto.xl.douyutv.activity.RtmpPlayerActivity
import com.evmeto.xl.douyutv.activity.UserCenterActivity
import com.evmeto.xl.douyutv.activity.VodPlayerActivity
import com.evmeto.xl.douyutv.bean.LiveCate2Bean
import com.evmeto.xl.douyutv.bean.RoomBean
import com.evmeto.xl.douyutv.bean.SlideBean
import com.evmeto.xl.douyutv.constant.RecomCardType
import com.evmeto.xl.douyutv.contract.ApicalRowGroup
import com.evmeto.xl.douyutv.contract.CardGroup
import com.evmeto.xl.douyutv.contract.CateCardGroup
import com.evmeto.xl.douyutv.contract.CateRowGroup
import com.evmeto.xl.douyutv.contract.FaceCardGroup
import com.evmeto.xl.douyutv.contract.HeaderRows
import com.evmeto.xl.douyutv.contract.HotCateGroup
import com.evmeto.xl.douyutv.contract.HotCateItemGroup
import com.evmeto.xl.douyutv.contract.LiveApicalRowContract
import com.evmeto.xl.douyutv.contract.LiveCardGroup
import com.evmeto.xl.douyutv.contract.LoadedAllRowContract
import com.evmeto.xl.douyutv.dot.PointManager
import com.evmeto.xl.douyutv.event.LiveHistoryRefreshEvent
import com.evmeto.xl.douyutv.event.RefreshEvent
import com.evmeto.xl.douyutv.event.RefreshHistoryEvent
import com.evmeto.xl.douyutv.event.ScrollToTopEvent
import com.evmeto.xl.douyutv.extension.showToast
import com.evmeto.xl.douyutv.fragment.base.WizardRowLazyFragment
import com.evmeto.xl.douyutv.model.HotCateModel
import com.evmeto.xl.douyutv.model.MainBannerModel
import com.evmeto.xl.douyutv.model.MainHistoryModel
import com.evmeto.xl.douyutv.model.RecoLiveRoomModel
import com.evmeto.xl.douyutv.model.RecommendCateDataModel
import com.evmeto.xl.douyutv.presenter.MainRecommendPresenter
import com.evmeto.xl.douyutv.utils.PageTracker
import com.evmeto.xl.douyutv.widget.LiveHistoryRowView
import com.evmeto.xl.douyutv.widget.history.group.MoreHistoryGroup
import com.evmeto.xl.douyutv.widget.history.group.RoomHistoryGroup
import com.evmeto.xl.douyutv.widget.history.group.UserHistoryGroup
import com.evmeto.xl.douyutv.widget.history.group.VodHistoryGroup
import com.evmeto.xl.leanback.widget.ArrayObjectAdapter
import com.evmeto.xl.leanback.widget.ClassPresenterSelector
import com.evmeto.xl.leanback.widget.OnItemViewClickedListener
import com.evmeto.xl.leanback.widget.Presenter
import com.evmeto.xl.leanback.widget.Row
import com.evmeto.xl.leanback.widget.RowPresenter
import java.util.ArrayList

class MainRecommendFragment : WizardRowLazyFragment<MainRecommendPresenter>(),
        MainFragment.MainFragmentAdapterProvider,
        MainFragment.MainFragmentRowsAdapterProvider {

    /**
     * Created lazily by getMainFragmentAdapter; showHeader and bindUI do nothing with the host
     * until it exists.
     */
    private var fragmentAdapter:MainRecommendFragment.MainFragmentAdapter? = null

    private var rowsAdapter: MainRecommendFragment.MainFragmentRowsAdapter? = null

    /**
     * Returns the same adapter on every call, so the host and this fragment hold one shared
     * instance.
     */
    override fun getMainFragmentAdapter(): MainFragment.MainFragmentAdapter<*> {
        if (fragmentAdapter == null) {
            fragmentAdapter = MainRecommendFragment.MainFragmentAdapter(this)
        }
        return fragmentAdapter!!
    }

    override fun getMainFragmentRowsAdapter(): MainFragment.MainFragmentRowsAdapter<*> {
        if (rowsAdapter == null) {
            rowsAdapter = MainRecommendFragment.MainFragmentRowsAdapter(this)
        }
        return rowsAdapter!!
    }

    override val isDataReady: Boolean
        get() = super.isDataReady

    /**
     * Set when the five loads are issued and cleared in responseAllRecomData; initData and both
     * RefreshEvent reload paths return early while it is true.
     */
    private var isLoading = false

    /**
     * Position of the last selected row, used by onResume to decide whether the header should show
     * again.
     */
    private var rowPosition = 0

    /**
     * Set by any item click and consumed by the next onResume, so header state is restored only
     * after returning from a click.
     */
    private var click = false

    fun setClick(click:Boolean){
        this.click = click
    }

    /**
     * Forwards the host's queries about readiness, scrolling and key presses to the fragment.
     */
    class MainFragmentAdapter(fragment: MainRecommendFragment) : MainFragment.MainFragmentAdapter<MainRecommendFragment>(fragment) {

        override fun isDataReady(): Boolean {
            return fragment.isDataReady
        }

        override fun isScrolling(): Boolean {
            return fragment.isScrolling
        }

        override fun onKeyDown(keyCode: Int): Boolean {
            return fragment.onKeyDown(keyCode)
        }
    }

    /**
     * Holds the factory and shared constants used by this page.
     */
    companion object {
        private val columns = 3
        private val liveHeaderName = "热门推荐"
        private var TAG = "MainRecommendFragment"

        /**
         * Creates the fragment with an empty argument bundle.
         */
        fun newInstance(): MainRecommendFragment {
            val bundle = Bundle()
            val fragment = MainRecommendFragment()
            fragment.arguments = bundle
            return fragment
        }

    }

    /**
     * Adds no behaviour of its own and relies wholly on the base rows adapter.
     */
    class MainFragmentRowsAdapter(fragment: MainRecommendFragment) : MainFragment.MainFragmentRowsAdapter<MainRecommendFragment>(fragment)

    /**
     * A single footer instance, so responseRecLiveRoomModelAll can find it with indexOf and move
     * it to the end instead of adding a second one.
     */
    private val allLoadRow = LoadedAllRowContract.Row()

    /**
     * Item presenters are built once and reused for each row's ArrayObjectAdapter during every
     * rebuild.
     */
    private val liveCardPresenter = ApicalRowGroup.ApicalRowPresenter()
    private val hotCatePresenter = HotCateItemGroup.HotCateItemPresenter()
    private val faceCardPresenter = CardGroup.CardPresenter()
    private val cateCardPresenter = CateCardGroup.CateCardPresenter()
    /**
     * Kept in a field, not created inline in setupAdapter, because the LiveHistoryRefreshEvent
     * handler reaches its rowView to refresh history in place.
     */
    private var historyRowPresenter = LiveApicalRowContract.Presenter()

    /**
     * Starts true; click handlers clear it before launching history, room or VOD screens, so the
     * next onResume skips posting RefreshHistoryEvent once before it is reset to true.
     */
    private var needRefreshHistory = true

    override fun newPresenter(): MainRecommendPresenter {
        return dataPresenter
    }

    /**
     * Maps each row class to its presenter, so any row added to the adapter is drawn by the
     * presenter registered for its exact class; a row class not listed here has no presenter.
     */
    private fun setupAdapter() {
        val rowsPresenter = ClassPresenterSelector()
                .addClassPresenter(LiveApicalRowContract.HistoryRow::class.java, historyRowPresenter)
                .addClassPresenter(HeaderRows.HeaderRow::class.java, HeaderRows.HeaderRowPresenter())
                .addClassPresenter(LiveCardGroup.LiveCardRow::class.java, LiveCardGroup.LiveCardPresenter())
                .addClassPresenter(HotCateGroup.HotCateRow::class.java, HotCateGroup.HotCatePresenter())
                .addClassPresenter(CateRowGroup.CateRow::class.java, CateRowGroup.CatePresenter())
                .addClassPresenter(FaceCardGroup.FaceCardRow::class.java, FaceCardGroup.FaceCardPresenter())
                .addClassPresenter(LoadedAllRowContract.Row::class.java, LoadedAllRowContract.LoadedAllPresenter())

        adapter = ArrayObjectAdapter(rowsPresenter)
    }

    private val dataPresenter = MainRecommendPresenter()

    /**
     * Each of the five grid-backed row holders shares one RecycledViewPool and one presenter
     * mapper. The first such holder to arrive donates its own pool and mapper, and every later
     * holder adopts them. Card views can then be recycled across rows instead of each row keeping
     * its own pool. The bridgeAdapter must be non-null for these holders, or the !! throws.
     */
    override fun setupSharedViewPool(holder: RowPresenter.ViewHolder?) {
        super.setupSharedViewPool(holder)
        if (holder is HeaderRows.HeaderRowPresenter.HeaderRowViewHolder) {
            val gridView = holder.gridView
            if (sharedViewPool == null) {
                sharedViewPool = gridView.recycledViewPool
            } else {
                gridView.recycledViewPool = sharedViewPool
            }
            val bridgeAdapter = holder.bridgeAdapter
            if (sharedPresenterMapper == null) {
                sharedPresenterMapper = bridgeAdapter!!.presenterMapper
            } else {
                bridgeAdapter!!.presenterMapper = sharedPresenterMapper
            }
        } else if (holder is LiveCardGroup.LiveCardPresenter.VideoRowViewHolder) {
            val gridView = holder.gridView
            if (sharedViewPool == null) {
                sharedViewPool = gridView.recycledViewPool
            } else {
                gridView.recycledViewPool = sharedViewPool
            }
            val bridgeAdapter = holder.bridgeAdapter
            if (sharedPresenterMapper == null) {
                sharedPresenterMapper = bridgeAdapter!!.presenterMapper
            } else {
                bridgeAdapter!!.presenterMapper = sharedPresenterMapper
            }
        } else if (holder is HotCateGroup.HotCatePresenter.HotCateViewHolder) {
            val gridView = holder.gridView
            if (sharedViewPool == null) {
                sharedViewPool = gridView.recycledViewPool
            } else {
                gridView.recycledViewPool = sharedViewPool
            }
            val bridgeAdapter = holder.bridgeAdapter
            if (sharedPresenterMapper == null) {
                sharedPresenterMapper = bridgeAdapter!!.presenterMapper
            } else {
                bridgeAdapter!!.presenterMapper = sharedPresenterMapper
            }
        } else if (holder is FaceCardGroup.FaceCardPresenter.FaceCardViewHolder) {
            val gridView = holder.gridView
            if (sharedViewPool == null) {
                sharedViewPool = gridView.recycledViewPool
            } else {
                gridView.recycledViewPool = sharedViewPool
            }
            val bridgeAdapter = holder.bridgeAdapter
            if (sharedPresenterMapper == null) {
                sharedPresenterMapper = bridgeAdapter!!.presenterMapper
            } else {
                bridgeAdapter!!.presenterMapper = sharedPresenterMapper
            }
        }else if (holder is CateRowGroup.CatePresenter.CateViewHolder) {
            val gridView = holder.gridView
            if (sharedViewPool == null) {
                sharedViewPool = gridView.recycledViewPool
            } else {
                gridView.recycledViewPool = sharedViewPool
            }
            val bridgeAdapter = holder.bridgeAdapter
            if (sharedPresenterMapper == null) {
                sharedPresenterMapper = bridgeAdapter!!.presenterMapper
            } else {
                bridgeAdapter!!.presenterMapper = sharedPresenterMapper
            }
        }
    }

    private val roomList = ArrayList<RoomBean>()

    // Placed after the property initializers so the presenters exist when the adapter is built
    init {
        setupAdapter()
    }

    /**
     * Only the first row (position 0) shows the host header; selecting any lower row hides it.
     */
    override fun onRowSelected(parent: RecyclerView?, viewHolder: RecyclerView.ViewHolder?, position: Int, subposition: Int) {
        super.onRowSelected(parent, viewHolder, position, subposition)

        rowPosition = position
        showHeader(position == 0)
    }

    /**
     * Does nothing until getMainFragmentAdapter has created the adapter, and fragmentHost must
     * already be set by then, or the !! throws.
     */
    override fun showHeader(show: Boolean) {
        if (fragmentAdapter != null)
            fragmentAdapter!!.fragmentHost!!.showHeaderView(show)
    }

    /**
     * Back is consumed here (returns true): it shows tips and jumps to the top row instead of
     * leaving the page. All other keys go to the base class.
     */
    override fun onKeyDown(keyCode: Int): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showTips()
            gridView?.scrollToPosition(0)
            return true
        } else {
            return super.onKeyDown(keyCode)
        }
    }

    override fun onResume() {
        super.onResume()
        // After a click-launched screen returns, the header is shown again only if the last
        // selected row was at or above position 0, matching onRowSelected.
        if (click) {
            click = false
            showHeader(rowPosition <= 0)
        }

        com.orhanobut.logger.f.a(TAG, "onResume")
        com.orhanobut.logger.f.a(TAG, "onResume" + " needRefreshHistory: " + needRefreshHistory)
        if (needRefreshHistory) {
            EventBus.getDefault().post(RefreshHistoryEvent())
        }

        // Reset after the check, so a cleared flag suppresses exactly one refresh.
        needRefreshHistory = true

        PageTracker.onResume(MainRecommendFragment::class.java)
    }

    override fun onPause() {
        super.onPause()

        PageTracker.onPause(MainRecommendFragment::class.java)
    }

    override fun onStop() {
        super.onStop()

        com.orhanobut.logger.f.a(TAG, "onStop")
        com.orhanobut.logger.f.a(TAG, "onStop" + " needRefreshHistory: " + needRefreshHistory)
    }

    override fun bindUI(rootView: View) {
        super.bindUI(rootView)

        // Dispatches by item type with separate if checks. History user and more items open the
        // user center, history rooms and VODs open their players, slides open the live player, hot
        // categories open category results, and RoomBean opens a player or a more target. When a
        // required id is missing or empty, the handlers show a toast instead of launching.
        onItemViewClickedListener = object : OnItemViewClickedListener {
            override fun onItemClicked(itemViewHolder: Presenter.ViewHolder?, item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: Row?) {
                if (item == null || activity == null) return

                setClick(true)

                // Clearing needRefreshHistory here means returning from the user center does not
                // post RefreshHistoryEvent on that resume.
                if (item is UserHistoryGroup.UserHistoryItem || item is MoreHistoryGroup.HistoryMoreItem) {
                    PointManager.getInstance().addDot("click_history_more|page_home", PointManager.getExtString())
                    UserCenterActivity.launch(activity!!, 1)
                    needRefreshHistory = false
                }

                if (item is RoomHistoryGroup.HistoryRoomItem) {
                    if (item.roomBean == null || TextUtils.isEmpty(item.roomBean!!.room_id))
                        showToast("网络错误")
                    else {
                        PointManager.getInstance().addDot("click_history_room|page_home", PointManager.getExtString("rid", "" + item.roomBean!!.room_id!!))
                        RtmpPlayerActivity.launch(activity!!, item.roomBean!!.room_id!!)
                        needRefreshHistory = false
                    }
                }

                if (item is VodHistoryGroup.VodHistoryItem) {
                    if (item.vodBean == null || TextUtils.isEmpty(item.vodBean!!.hashId))
                        showToast("网络错误")
                    else {
                        VodPlayerActivity.launch(activity!!, item.vodBean!!.hashId!!)
                        needRefreshHistory = false
                    }
                }

                if (item is SlideBean) {
                    if (item.room == null || TextUtils.isEmpty(item.room!!.roomId))
                        showToast("网络错误")
                    else
                        RtmpPlayerActivity.launch(activity!!, item.room!!.roomId!!)
                }

                // The category ids and name are built with string concatenation, so the
                // LiveCate2Bean always receives strings.
                if (item is HotCateModel.DataEntity.ListEntity) {
                    val bean = LiveCate2Bean()
                    bean.cate1Id = "" + item.cate1_id
                    bean.cate2Id = "" + item.cate2_id
                    bean.cate2Name = "" + item.cate2_name
                    CateResultActivity.startActivity(activity!!, bean)
                    PointManager.getInstance().addDot("click_recom_tag|page_home", PointManager.getExtString("tid", bean.cate2Id))
                }

                // RoomBean covers both real rooms and the synthetic more entries appended by the
                // row builders, told apart by isMore.
                if (item is RoomBean) {
                    if (item.isMore) {
                        if (item.isFace){
                            // parentFragment is cast to MainFragment, which throws if this
                            // fragment is hosted elsewhere; a faceTabPosition of -1 means there is
                            // no face tab, and then the click does nothing.
                            val pos = (parentFragment as MainFragment).faceTabPosition
                            if (pos != -1){
                                gridView?.scrollToPosition(0)
                                (parentFragment as MainFragment).selectPage(pos, true)
                                hideTips()
                            }
                        }else {
                            val bean = LiveCate2Bean()
                            bean.cate1Id = "" + item.cid2
                            bean.cate2Id = "" + item.cid2
                            bean.cate2Name = "" + item.cate2Name
                            CateResultActivity.startActivity(activity!!, bean)
                            PointManager.getInstance().addDot("click_public_all|page_home", PointManager.getExtString("tid", bean.cate2Id))
                        }
                    } else {
                        if (TextUtils.isEmpty(item.roomId))
                            showToast("网络错误")
                        else {
                            RtmpPlayerActivity.launch(activity!!, item.roomId!!)
                            // The tracking key depends on cate_id: rooms from the primary
                            // recommended row report only the room id, while category-row rooms
                            // also report the category id.
                            if (TextUtils.isEmpty(item.cate_id)) {
                                PointManager.getInstance().addDot("click_recom_room|page_home", PointManager.getExtString("rid", item.roomId!!))
                            } else {
                                PointManager.getInstance().addDot("click_public_room|page_home", PointManager.getExtString("rid", item.roomId!!, "tid", "" + item.cate_id))
                            }
                        }
                    }
                }
            }
        }

        // Paging is turned off and the grid is marked fully loaded at once, because the whole page
        // arrives in one batch through responseAllRecomData.
        gridView?.setCanLoadMore(false)
        gridView!!.notifyAllLoaded()

        // Gives the host this fragment's adapter so it can call back into isDataReady, isScrolling
        // and onKeyDown.
        if (fragmentAdapter != null)
            fragmentAdapter!!.fragmentHost!!.setFragmentHost(fragmentAdapter!!)

        bindAdapter(adapter)
    }

    /**
     * The tracking dot is sent on every call; only the load itself is guarded by isDataReady and
     * isLoading.
     */
    override fun initData(bundle: Bundle?) {
        super.initData(bundle)

        PointManager.getInstance().addDot("init_page_home|page_home", PointManager.getExtString())

        if (isDataReady || isLoading) return

        // Rows are cleared and the empty state shown before loading, so old rows never mix with
        // the new batch.
        adapter?.clear()
        roomList.clear()
        showEmpty2()

        isLoading = true
        // Five separate loads are issued. Their results come back together as the five models of
        // responseAllRecomData, which also clears isLoading.
        presenter.loadHistory()
        presenter.loadBanner()
        presenter.loadHotCate()
        presenter.loadCateLiveRoom()
        presenter.loadRecoLiveRoom()
    }

    fun responseAllRecomData(historyModel: MainHistoryModel?, mainBannerModel: MainBannerModel?, recoHomeCateModel: HotCateModel?, recoLiveRoomModel: RecoLiveRoomModel?, cateLiveRoomModel: RecommendCateDataModel?) {
        isLoading = false
        // The error view is shown only when banner slides, recommended rooms and category rooms
        // are all missing; history and hot categories alone don't count. For example, a null
        // banner with non-empty recommended rooms still builds the page, just without the
        // history/banner row.
        if ((mainBannerModel == null || mainBannerModel.isLiveSlideNull) &&
                (recoLiveRoomModel == null || recoLiveRoomModel.isNull) &&
                (cateLiveRoomModel == null || cateLiveRoomModel.isNull)) {
            showError2()
            return
        }

        // The call order fixes the row order: history and banner, hot categories, the primary
        // recommended row, one row per category in the order the server sent, then the footer.
        responseAdAndBannerData(historyModel, mainBannerModel)
        responseRecoLiveCateModel(recoHomeCateModel)
        responseRecLiveRoomModelPrimary(recoLiveRoomModel)
        if (cateLiveRoomModel?.data != null && cateLiveRoomModel.data!!.list != null && cateLiveRoomModel.data!!.list!!.size > 0)
            // Each category whose cate2_name contains the fixed substring becomes a face card row;
            // every other category becomes a titled category row.
            for (item in cateLiveRoomModel.data!!.list!!) {
                if (item.cate2_name.contains("颜值"))
                    responseRecoCardListModel(item)
                else
                    responseRecLiveRoomModelNonAll(item)
            }
        // A null model takes the footer path: the empty state is hidden, the footer is appended
        // and the grid is told everything has loaded.
        responseRecLiveRoomModelAll(null)
        gridView?.visibility = View.VISIBLE
    }

    /**
     * History is shown inside the same row as the banner slides, so when slides are missing the
     * history row is not added even if historyModel has data.
     */
    private fun responseAdAndBannerData(historyModel: MainHistoryModel?, mainBannerModel: MainBannerModel?) {
        if (mainBannerModel == null || (mainBannerModel.isLiveSlideNull)) return
        val data = mainBannerModel.data
        adapter?.let { it.add(LiveApicalRowContract.HistoryRow().setHistoryModel(historyModel).setSlides(data!!.live!!.slide!!)) }
    }

    private fun responseRecoLiveCateModel(model: HotCateModel?) {
        // A non-zero error code skips the hot category row, as does a null or empty model.
        if (model == null || (model.isNull) || model.error != 0 || model.data == null) return

        val list = model.data!!.list
        if (list != null && list.size > 0) {
            val listObjectAdapter = ArrayObjectAdapter(hotCatePresenter)
            // At most five hot categories are shown; a list of 8 keeps entries 0 through 4.
            if (list.size > 5) {
                listObjectAdapter.addAll(0, list.subList(0, 5))
            } else {
                listObjectAdapter.addAll(0, list)
            }
            adapter?.add(HotCateGroup.HotCateRow(listObjectAdapter))
        }
    }

    /**
     * Rooms come from RecomCardType.cateRoomList; a null or empty list adds no row.
     */
    private fun responseRecoCardListModel(item: RecommendCateDataModel.DataEntity.ListEntity?) {
        if (item == null) return
        val list = RecomCardType.cateRoomList(item)

        if (list != null && list.size > 0) {
            val listObjectAdapter = ArrayObjectAdapter(faceCardPresenter)
            if (list.size > 5) {
                listObjectAdapter.addAll(0, list.subList(0, 4))
            } else {
                listObjectAdapter.addAll(0, list)
            }
            // When show_more is 1, a synthetic RoomBean is appended as the last card. Its isFace
            // flag makes the click handler switch to the parent's face tab instead of opening
            // category results.
            if (item.show_more == 1) {
                val roomBean = RoomBean()
                roomBean.setMore(true)
                roomBean.cid2 = list[0].cid2
                roomBean.cate2Name = list[0].cate2Name
                roomBean.isFace = true
                listObjectAdapter.add(roomBean)
            }
            adapter?.add(FaceCardGroup.FaceCardRow(listObjectAdapter))
        }
    }

    /**
     * Hides the empty state first, so the footer path always clears it.
     */
    fun responseRecLiveRoomModelAll(model: RecoLiveRoomModel?) {
        hideEmpty2()

        if (model == null) {
            adapter?.let {
                // Removing the footer before adding it keeps exactly one footer, always as the
                // last row, even when this runs again without a clear.
                if (it.indexOf(allLoadRow) >= 0)
                    it.remove(allLoadRow)
                it.add(allLoadRow)
            }

            gridView?.notifyAllLoaded()
            return
        }
    }

    /**
     * Unlike the hot category and face rows, every room in the list is shown, with no cap.
     */
    private fun responseRecLiveRoomModelNonAll(item: RecommendCateDataModel.DataEntity.ListEntity?) {
        if (item == null) return
        val list = RecomCardType.cateRoomList(item)

        if (list != null && list.size > 0) {
            val listObjectAdapter = ArrayObjectAdapter(cateCardPresenter)
            listObjectAdapter.addAll(0, list)
            // For the more card, the first room's cate_id is taken as cid2, and the click handler
            // reads cid2 back when it opens the category result screen.
            if (item.show_more == 1) {
                val roomBean = RoomBean()
                roomBean.setMore(true)
                roomBean.cate2Name = list[0].cate2Name
                roomBean.cid2 = list[0].cate_id
                listObjectAdapter.add(roomBean)
            }

            val cateRow = CateRowGroup.CateRow(listObjectAdapter)
            cateRow.setTitle("" + item.cate2_name)
            adapter?.add(cateRow)
        }
    }

    /**
     * Builds the fixed-title recommended row from RecomCardType.liveRoomList; a null, empty or
     * isNull model adds nothing.
     */
    private fun responseRecLiveRoomModelPrimary(model: RecoLiveRoomModel?) {
        if (model == null || (model.isNull)) return

        val list = RecomCardType.liveRoomList(model)

        if (list != null && list.size > 0) {
            val listObjectAdapter = ArrayObjectAdapter(cateCardPresenter)
            listObjectAdapter.addAll(0, list)
            val cateRow = CateRowGroup.CateRow(listObjectAdapter)
            cateRow.setTitle("直播推荐")
            adapter?.add(cateRow)
        }
    }

    override fun bindEvent() {
        EventBus.getDefault().toObservable(this, ScrollToTopEvent::class.java)
                .a {
                    showTips()
                    gridView?.scrollToPosition(0)
                }

        EventBus.getDefault().toObservable(this, LiveHistoryRefreshEvent::class.java)
                .a {
                    // History is refreshed inside the existing row view, without rebuilding the
                    // adapter; nothing happens if the history row has not been bound yet.
                    val rowView = historyRowPresenter.rowView
                    if (rowView is LiveHistoryRowView)
                        rowView.refresh()
                }

        EventBus.getDefault().toObservable(this, RefreshEvent::class.java)
                .a {
                    // Type 1 reloads at once, type 2 scrolls to the top first and reloads after
                    // 300 ms, and any other type is ignored.
                    when (it.type) {
                        1 -> {
                            // A refresh arriving while a load is in flight is dropped instead of
                            // queued.
                            if (isLoading) return@a
                            adapter?.clear()
                            roomList.clear()
                            showEmpty2()

                            isLoading = true
                            presenter.loadHistory()
                            presenter.loadBanner()
                            presenter.loadHotCate()
                            presenter.loadCateLiveRoom()
                            presenter.loadRecoLiveRoom()
                        }
                        2 -> {
                            showTips()
                            gridView?.scrollToPosition(0)

                            // isLoading is checked again inside the delayed block, because a load
                            // may have started during the 300 ms wait.
                            mHandler.postDelayed({
                                if (isLoading) return@postDelayed

                                adapter?.clear()
                                roomList.clear()
                                showEmpty2()

                                isLoading = true
                                presenter.loadHistory()
                                presenter.loadBanner()
                                presenter.loadHotCate()
                                presenter.loadCateLiveRoom()
                                presenter.loadRecoLiveRoom()
                            }, 300L)
                        }
                        else -> {

                        }
                    }
                }
    }

    override fun useEventBus(): Boolean {
        return true
    }

}
