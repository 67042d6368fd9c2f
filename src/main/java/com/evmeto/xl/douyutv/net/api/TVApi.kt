/*
 * Wraps each backend call of the TV client as an RxJava Observable. Most methods ask an ApiFactory
 * service for a request, apply NetManager.unwrapModelTransformer to turn the BaseModel envelope
 * into its payload type, and apply NetManager.ioMainTransformer last. A few methods skip the
 * unwrap step and return the whole BaseModel: the verify-code login, SMS sending, QR auth and rtmp
 * dot upload. The first-page list calls insert delayTransformer before the unwrap. The SSO and
 * user-info calls sign a parameter list with UrlSigner into a path appended to a base URL, and
 * send the same values again as headers. The user's token is read from UserInfoManager when each
 * method runs, so a built Observable keeps the token of that moment. loadStartConfigIO is the only
 * method that subscribes by itself; it writes its results into DanmuManager and CategoryManager.
 */
package com.evmeto.xl.douyutv.net.api

import android.os.Build
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.evmeto.lib.utils.DYDeviceUtils
import com.evmeto.lib.utils.DisplayUtils
import com.evmeto.lib.utils.NetworkUtils
import com.evmeto.tv.frame.net.NetError
import com.evmeto.tv.frame.net.NetManager
import com.evmeto.tv.frame.net.NetObserver
import com.evmeto.tv.frame.net.model.BaseModel
import com.evmeto.xl.douyutv.base.TVApplication
import com.evmeto.xl.douyutv.bean.ADsModel
import com.evmeto.xl.douyutv.bean.AllLiveModel
import com.evmeto.xl.douyutv.bean.AuthorShowListBean
import com.evmeto.xl.douyutv.bean.ClosedRoomRecoBean
import com.evmeto.xl.douyutv.bean.ConfigsModel
import com.evmeto.xl.douyutv.bean.FishBallModel
import com.evmeto.xl.douyutv.bean.HeaderCateModel
import com.evmeto.xl.douyutv.bean.HotCateModel
import com.evmeto.xl.douyutv.bean.IsFollowModel
import com.evmeto.xl.douyutv.bean.LiveCate1Bean
import com.evmeto.xl.douyutv.bean.LevelIconBean
import com.evmeto.xl.douyutv.bean.LiveHistoryModel
import com.evmeto.xl.douyutv.bean.LiveModel
import com.evmeto.xl.douyutv.bean.MainBannerModel
import com.evmeto.xl.douyutv.bean.ParameterBean
import com.evmeto.xl.douyutv.bean.QrCodeBean
import com.evmeto.xl.douyutv.bean.RecoLiveRoomModel
import com.evmeto.xl.douyutv.bean.RecomCateBean
import com.evmeto.xl.douyutv.bean.RecommendCateDataModel
import com.evmeto.xl.douyutv.bean.RegularCateListModel
import com.evmeto.xl.douyutv.bean.SearchAllModel
import com.evmeto.xl.douyutv.bean.SearchAnchorModel
import com.evmeto.xl.douyutv.bean.SearchLiveModel
import com.evmeto.xl.douyutv.bean.SearchVideoModel
import com.evmeto.xl.douyutv.bean.SignStateModel
import com.evmeto.xl.douyutv.bean.SsoTokenBean
import com.evmeto.xl.douyutv.bean.StartConfigInfo
import com.evmeto.xl.douyutv.bean.TabCate2Model
import com.evmeto.xl.douyutv.bean.UpdateBean
import com.evmeto.xl.douyutv.bean.UserBean
import com.evmeto.xl.douyutv.bean.VideoAuthorBean
import com.evmeto.xl.douyutv.bean.VideoBeautyModel
import com.evmeto.xl.douyutv.bean.VideoCate1Bean
import com.evmeto.xl.douyutv.bean.VideoModel
import com.evmeto.xl.douyutv.bean.VideoRemindBean
import com.evmeto.xl.douyutv.bean.VodDetailBean
import com.evmeto.xl.douyutv.bean.player.RtmpDotBean
import com.evmeto.xl.douyutv.danmu.VideoDanmuListBean
import com.evmeto.xl.douyutv.dot.rtmp.DYRtmpDot
import com.evmeto.xl.douyutv.manager.CategoryManager
import com.evmeto.xl.douyutv.manager.TokenManager
import com.evmeto.xl.douyutv.manager.UserInfoManager
import com.evmeto.xl.douyutv.manager.danmu.DanmuManager
import com.evmeto.xl.douyutv.net.APIHelper
import com.evmeto.xl.douyutv.net.ApiFactory
import com.evmeto.xl.douyutv.utils.ChannelInfo
import com.evmeto.xl.douyutv.utils.DeviceIdHelper
import com.evmeto.xl.douyutv.utils.UrlSigner
import com.evmeto.xl.douyutv.widget.QrLoginDialog
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException
import app.log.Logger2
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import org.json.JSONException

/**
 * A stateless singleton with no fields, so every call builds a new request and the methods do not
 * depend on each other's call order.
 */
object TVApi {

    /**
     * 主站视频推荐视频列表
     *
     * @param limit 一页size
     * @param offset 翻页偏移量
     */
    fun getMainRecomVideo(token: String, bizCode: String, limit: Int, offset: Int = 0): Observable<VideoModel> {
        // The flag given to delayTransformer is true only when offset is 0, which is the first
        // page. For example, offset 0 passes true and offset 20 passes false. The order is delay,
        // then unwrap, then ioMain, so the delay is applied to the stream before the envelope is
        // removed. The service takes limit before offset, which is the order of this method's own
        // parameters.
        return ApiFactory.getVideoService()
                .getMainRecomVideo(token, bizCode, limit, offset)
                .compose(NetManager.delayTransformer<VideoModel>(offset == 0))
                .compose(NetManager.unwrapModelTransformer<VideoModel>())
                .compose<VideoModel>(NetManager.ioMainTransformer<VideoModel>())
    }

    /**
     * 添加用户统计埋点
     */
    fun addPoint(data: String, bc: String): Observable<String> {
        // Sends the caller's data and bc strings together with the device subscriber id and the
        // current token key. Subscribers receive the String payload of the response.
        return ApiFactory.getAdService()
                .addPoint(data, bc, DYDeviceUtils.getSubscriberId(), UserInfoManager.peekInstance().buildTokenKey())
                .compose<String>(NetManager.unwrapModelTransformer<String>())
                .compose<String>(NetManager.ioMainTransformer<String>())
    }

    /**
     * 取消关注
     */
    fun cancelfollowUp(up_id: String): Observable<Any> {
        // The payload is typed Any, so callers can react only to completion or error, not to a
        // typed result. The current token key ties the unfollow to the signed-in user.
        return ApiFactory.getVideoService()
                .cancelUpSubRx(UserInfoManager.peekInstance().buildTokenKey(), up_id)
                .compose<Any>(NetManager.unwrapModelTransformer<Any>())
                .compose<Any>(NetManager.ioMainTransformer<Any>())
    }

    /**
     * 收藏
     * @param vid vid
     */
    fun collect(vid: String, option: String): Observable<String> {
        // The option string is forwarded to the service unchanged with the vid. The token key is
        // read at call time.
        return ApiFactory.getVideoService()
                .collect(UserInfoManager.peekInstance().buildTokenKey(),
                        vid, option)
                .compose<String>(NetManager.unwrapModelTransformer<String>())
                .compose<String>(NetManager.ioMainTransformer<String>())
    }

    /**
     * 关注接口
     */
    fun followUp(up_id: String): Observable<VideoRemindBean> {
        // Unlike cancelfollowUp, the follow result is unwrapped to a VideoRemindBean, so callers
        // get a typed payload back.
        return ApiFactory.getVideoService()
                .vodUpAddSubRx(UserInfoManager.peekInstance().buildTokenKey(),
                        up_id)
                .compose<VideoRemindBean>(NetManager.unwrapModelTransformer<VideoRemindBean>())
                .compose<VideoRemindBean>(NetManager.ioMainTransformer<VideoRemindBean>())
    }

    /**
     * 广告
     */
    fun getAd(): Observable<List<ADsModel>> {
        /**
         * 客户端可控制字段
         */
        val appObj = HashMap<String, String>(2)
        // The map is sized for its two entries. Gson serializes it below into a single JSON string
        // parameter, not into separate query fields.
        appObj["aname"] = "斗鱼"
        appObj["pname"] = "com.evmeto.xl.douyutv"

        /**
         * 	获取系统可控制字段
         */
        val devObj = HashMap<String, String>(9)
        // Collects nine device fields. Numeric values are turned into text with the "" + prefix,
        // so every JSON value is a string; for example, a screen width of 1920 is sent as "1920".
        devObj["imei"] = DYDeviceUtils.getSubscriberId()//设备的 SubscriberId
        devObj["devtype"] = "3"
        devObj["os"] = "android"
        devObj["nt"] = NetworkUtils.getNetworkType()//网络类型
        devObj["osv"] = "" + Build.VERSION.RELEASE
        devObj["op"] = "" + DYDeviceUtils.getSimOperatorType()
        devObj["w"] = "" + DisplayUtils.getScreenWidth()
        devObj["h"] = "" + DisplayUtils.getScreenHeight()
        devObj["mac"] = DYDeviceUtils.getMacAddress()

        // 此处创建的请求未被订阅，结果不使用
        ApiFactory.getAdService().getAd("tv", "801001",
                ChannelInfo.getChannelId(), Gson().toJson(appObj),
                Gson().toJson(devObj))

        // Both maps are serialized with a new Gson instance into JSON object strings. The two
        // leading literals are passed to the service as they are. The ad list is unwrapped from
        // the envelope.
        return ApiFactory.getAdService().getAd("tv", "801001",
                ChannelInfo.getChannelId(), Gson().toJson(appObj),
                Gson().toJson(devObj))
                .compose<List<ADsModel>>(NetManager.unwrapModelTransformer<List<ADsModel>>())
                .compose<List<ADsModel>>(NetManager.ioMainTransformer<List<ADsModel>>())
    }

    /**
     * 获取所有直播列表
     */
    fun getAllLiveList(cateType: String, cateId: String, offset: Int, limit: Int): Observable<AllLiveModel> {
        // As in getMainRecomVideo, only offset 0 turns the delay on. Here the service takes offset
        // before limit and gets a fixed "android" argument last.
        return ApiFactory.getVideoService()
                .getAllLiveList(cateType, cateId, offset, limit, "android")
                .compose(NetManager.delayTransformer<AllLiveModel>(offset == 0))
                .compose<AllLiveModel>(NetManager.unwrapModelTransformer<AllLiveModel>())
                .compose<AllLiveModel>(NetManager.ioMainTransformer<AllLiveModel>())
    }

    /**
     * 综合查询
     *
     * @param keyword 查询关键字
     * @param offset  起始页号
     * @param limit   每页数量
     */
    fun getAllResultByKeyword(keyword: String, offset: Int, limit: Int): Observable<SearchAllModel> {
        // The four keyword searches share one pattern and differ only in the type string they
        // send: "total" here, then "anchor", "live" and "video". offset and limit are converted to
        // strings because the search service takes them as text; for example, offset 0 and limit
        // 20 become "0" and "20".
        return ApiFactory.getSearchService()
                .getAllResultByKeyword(keyword, "total", offset.toString(), limit.toString())
                .compose<SearchAllModel>(NetManager.unwrapModelTransformer<SearchAllModel>())
                .compose<SearchAllModel>(NetManager.ioMainTransformer<SearchAllModel>())
    }

    /**
     * 主播查询
     *
     * @param keyword 查询关键字
     * @param offset  起始页号
     * @param limit   每页数量
     */
    fun getAnchorListByKeyword(keyword: String, offset: Int, limit: Int): Observable<SearchAnchorModel> {
        // Same request shape as the combined search, with the type string set to "anchor".
        return ApiFactory.getSearchService()
                .getAnchorListByKeyword(keyword, "anchor", offset.toString(), limit.toString())
                .compose<SearchAnchorModel>(NetManager.unwrapModelTransformer<SearchAnchorModel>())
                .compose<SearchAnchorModel>(NetManager.ioMainTransformer<SearchAnchorModel>())
    }

    /**
     * 检查更新接口
     *
     * @param url      请求地址
     * @param queryMap 请求参数
     */
    fun getAppInfo(url: String, queryMap: HashMap<String, String>): Observable<UpdateBean> {
        // The caller supplies both the full request URL and the query map, and they pass through
        // untouched. This method adds no token or device fields.
        return ApiFactory.getUpdateService().getAppInfo(url, queryMap)
                .compose<UpdateBean>(NetManager.unwrapModelTransformer<UpdateBean>())
                .compose<UpdateBean>(NetManager.ioMainTransformer<UpdateBean>())
    }

    /**
     * 获取作者信息
     */
    fun getAuthorInfo(up_id: String): Observable<VideoAuthorBean> {
        // Sent with only the author id and no token key, so the result does not depend on the
        // login state.
        return ApiFactory.getVideoService()
                .getAuthorInfo(up_id)
                .compose<VideoAuthorBean>(NetManager.unwrapModelTransformer<VideoAuthorBean>())
                .compose<VideoAuthorBean>(NetManager.ioMainTransformer<VideoAuthorBean>())
    }

    /**
     * 作者更多新视频
     *
     * @param up_id  作者ID
     * @param offset 偏移位置
     * @param limit  限制数量
     * @return 候选列表Bean
     */
    fun getAuthorNewVideoList(up_id: String, offset: Int, limit: Int, useNew: Int): Observable<MutableList<VodDetailBean>> {
        // useNew is forwarded as an integer flag. The result is declared as a MutableList, so
        // callers receive a list type they can modify.
        return ApiFactory.getVideoService()
                .getAuthorNewVideoList(up_id, offset, limit, useNew)
                .compose<MutableList<VodDetailBean>>(NetManager.unwrapModelTransformer<MutableList<VodDetailBean>>())
                .compose<MutableList<VodDetailBean>>(NetManager.ioMainTransformer<MutableList<VodDetailBean>>())
    }

    /**
     * 作者更多推荐视频
     *
     * @param up_id  作者ID
     * @param offset 偏移位置
     * @param limit  限制数量
     * @return 候选列表Bean
     */
    fun getAuthorRecVideoList(up_id: String, offset: Int, limit: Int, sort: Int): Observable<List<VodDetailBean>> {
        // Same request as getAuthorNewVideoList, but the fourth argument is a sort value and the
        // result is a read-only List.
        return ApiFactory.getVideoService()
                .getAuthorRecVideoList(up_id, offset, limit, sort)
                .compose<List<VodDetailBean>>(NetManager.unwrapModelTransformer<List<VodDetailBean>>())
                .compose<List<VodDetailBean>>(NetManager.ioMainTransformer<List<VodDetailBean>>())
    }

    /**
     * 作者晒场列表
     */
    fun getAuthorShowList(up_id: String, offset: Int, limit: Int): Observable<AuthorShowListBean> {
        // Pages through an author's show list using the caller's offset and limit. No token key is
        // sent.
        return ApiFactory.getVideoService().getAuthorShowList(up_id, offset, limit)
                .compose<AuthorShowListBean>(NetManager.unwrapModelTransformer<AuthorShowListBean>())
                .compose<AuthorShowListBean>(NetManager.ioMainTransformer<AuthorShowListBean>())
    }

    /**
     * 所有标签
     */
    fun getCateDataList(): Observable<RecommendCateDataModel> {
        // Takes no parameters and unwraps the full tag data model for the recommendation screens.
        return ApiFactory.getRecommendService()
                .getCateDataList()
                .compose<RecommendCateDataModel>(NetManager.unwrapModelTransformer<RecommendCateDataModel>())
                .compose<RecommendCateDataModel>(NetManager.ioMainTransformer<RecommendCateDataModel>())
    }

    /**
     * Fetches the category recommendation banners with no parameters and unwraps them to a
     * MainBannerModel.
     */
    fun getCateRecomBannerList(): Observable<MainBannerModel> {
        return ApiFactory.getVideoService()
                .getCateRecomBannerList()
                .compose<MainBannerModel>(NetManager.unwrapModelTransformer<MainBannerModel>())
                .compose<MainBannerModel>(NetManager.ioMainTransformer<MainBannerModel>())
    }

    /**
     * The player config request is keyed by the channel name from ChannelInfo.
     */
    fun getConfigFromServer(): Observable<ConfigsModel>{
        return ApiFactory.getPlayerConfigService()
                .getConfigFromServer(ChannelInfo.getChannelName())
                .compose<ConfigsModel>(NetManager.unwrapModelTransformer<ConfigsModel>())
                .compose<ConfigsModel>(NetManager.ioMainTransformer<ConfigsModel>())
    }

    /**
     * 鱼丸数量
     */
    fun getFishBallNum(): Observable<FishBallModel> {
        // Concatenating with "" makes the argument a non-null String; in Kotlin, a null key would
        // become the text "null".
        return ApiFactory.getSignService()
                .getFishBallNum("" + UserInfoManager.peekInstance().buildTokenKey())
                .compose<FishBallModel>(NetManager.unwrapModelTransformer<FishBallModel>())
                .compose<FishBallModel>(NetManager.ioMainTransformer<FishBallModel>())
    }

    /**
     * 热词
     */
    fun getGuessList(keyword: String): Observable<ArrayList<String>> {
        // Returns the suggestion words for the typed keyword as an ArrayList of strings.
        return ApiFactory.getSearchService()
                .getGuessList(keyword)
                .compose<ArrayList<String>>(NetManager.unwrapModelTransformer<ArrayList<String>>())
                .compose<ArrayList<String>>(NetManager.ioMainTransformer<ArrayList<String>>())
    }

    /**
     * Same header service as getHeaderTabs, but it calls the hot-tab endpoint. Both unwrap to a
     * list of HeaderCateModel.
     */
    fun getHeaderHotCate(): Observable<List<HeaderCateModel>> {
        return ApiFactory.getHeaderService()
                .getHeaderHotTabs()
                .compose<List<HeaderCateModel>>(NetManager.unwrapModelTransformer<List<HeaderCateModel>>())
                .compose<List<HeaderCateModel>>(NetManager.ioMainTransformer<List<HeaderCateModel>>())

    }

    /**
     * Header tab list with no parameters, unwrapped from the envelope.
     */
    fun getHeaderTabs(): Observable<List<HeaderCateModel>> {
        return ApiFactory.getHeaderService()
                .getHeaderTabs()
                .compose<List<HeaderCateModel>>(NetManager.unwrapModelTransformer<List<HeaderCateModel>>())
                .compose<List<HeaderCateModel>>(NetManager.ioMainTransformer<List<HeaderCateModel>>())
    }

    /**
     * Fetches the hot category model from the recommendation service.
     */
    fun getHotCateList(): Observable<HotCateModel> {
        return ApiFactory.getRecommendService()
                .getHotCateList()
                .compose<HotCateModel>(NetManager.unwrapModelTransformer<HotCateModel>())
                .compose<HotCateModel>(NetManager.ioMainTransformer<HotCateModel>())
    }

    /**
     * 获取热门搜索词列表
     */
    fun getHotSearchList(): Observable<List<String>> {
        // Takes no keyword and returns the plain list of hot search strings.
        return ApiFactory.getSearchService()
                .getHotSearchList()
                .compose<List<String>>(NetManager.unwrapModelTransformer<List<String>>())
                .compose<List<String>>(NetManager.ioMainTransformer<List<String>>())
    }

    /**
     * Forwards level and type unchanged to fetch the matching level icon.
     */
    fun getLevelIcon(level: Int, type: Int): Observable<LevelIconBean> {
        return ApiFactory.getVideoService()
                .getLevelIcon(level, type)
                .compose<LevelIconBean>(NetManager.unwrapModelTransformer<LevelIconBean>())
                .compose<LevelIconBean>(NetManager.ioMainTransformer<LevelIconBean>())
    }


    /**
     * The ids arrive as one string, and their format is left to the caller.
     */
    fun getLiveHistoryData(ids: String): Observable<LiveHistoryModel> {
        return ApiFactory.getVideoService()
                .getLiveHistoryData(ids)
                .compose<LiveHistoryModel>(NetManager.unwrapModelTransformer<LiveHistoryModel>())
                .compose<LiveHistoryModel>(NetManager.ioMainTransformer<LiveHistoryModel>())
    }

    /**
     *
     * 房间搜索
     *
     * @param keyword 查询关键字
     * @param offset  起始页号
     * @param limit   每页数量
     */
    fun getLiveListByKeyword(keyword: String, offset: Int, limit: Int): Observable<SearchLiveModel> {
        // Same shape as the other keyword searches, with the type string "live".
        return ApiFactory.getSearchService()
                .getLiveListByKeyword(keyword, "live", offset.toString(), limit.toString())
                .compose<SearchLiveModel>(NetManager.unwrapModelTransformer<SearchLiveModel>())
                .compose<SearchLiveModel>(NetManager.ioMainTransformer<SearchLiveModel>())
    }

    /**
     * 获取直播间历史弹幕
     *
     * @param time 分钟数，请求时换算为秒
     */
    fun getLiveLoopBarrage(roomId: String, time: Long): Observable<VideoDanmuListBean> {
        // The minute count is converted to seconds with Long arithmetic before being sent as text;
        // for example, time 5 becomes "300".
        return ApiFactory.getCustomService()
                .getLiveLoopBarrage(roomId, (time * 60).toString())
                .compose<VideoDanmuListBean>(NetManager.unwrapModelTransformer<VideoDanmuListBean>())
                .compose<VideoDanmuListBean>(NetManager.ioMainTransformer<VideoDanmuListBean>())
    }

    /**
     * 判断直播云房间id是否存在
     */
    fun getLiveRoomInfo(rid: String): Observable<ClosedRoomRecoBean> {
        // Looks up a room by rid and unwraps the reply into a ClosedRoomRecoBean.
        return ApiFactory.getVideoService()
                .getLiveRoomInfo(rid)
                .compose<ClosedRoomRecoBean>(NetManager.unwrapModelTransformer<ClosedRoomRecoBean>())
                .compose<ClosedRoomRecoBean>(NetManager.ioMainTransformer<ClosedRoomRecoBean>())
    }

    /**
     * 直播列表 (多级标签页面使用)
     */
    fun getLiveRoomList(cateType: String, cateId: String, offset: Int, limit: Int): Observable<LiveModel> {
        // The token key is always sent here, whether or not a user is logged in. getRecList, by
        // contrast, checks the login state first.
        return ApiFactory.getVideoService()
                .getLiveRoomList(UserInfoManager.peekInstance().buildTokenKey(), cateType, cateId, offset, limit)
                .compose<LiveModel>(NetManager.unwrapModelTransformer<LiveModel>())
                .compose<LiveModel>(NetManager.ioMainTransformer<LiveModel>())
    }

    /**
     * Only the limit is sent; the reply is unwrapped to a list of recommended categories.
     */
    fun getMainRecomCate(limit: Int): Observable<List<RecomCateBean>> {
        return ApiFactory.getVideoService()
                .getMainRecomCate(limit)
                .compose<List<RecomCateBean>>(NetManager.unwrapModelTransformer<List<RecomCateBean>>())
                .compose<List<RecomCateBean>>(NetManager.ioMainTransformer<List<RecomCateBean>>())
    }

    /**
     * 直播标签下code+cate1ID+cate2ID或code+cate2ID
     */
    fun getRecList(limit: Int, offset: Int): Observable<List<RecoLiveRoomModel>> {
        // Sends the token key only when UserInfoManager reports a logged-in user, and an empty
        // string otherwise. Note that limit comes before offset here.
        return ApiFactory.getVideoService()
                .getRecList(if(UserInfoManager.peekInstance().isLoggedIn()) UserInfoManager.peekInstance().buildTokenKey() else "", limit, offset)
                .compose<List<RecoLiveRoomModel>>(NetManager.unwrapModelTransformer<List<RecoLiveRoomModel>>())
                .compose<List<RecoLiveRoomModel>>(NetManager.ioMainTransformer<List<RecoLiveRoomModel>>())
    }


    /**
     * 二级标签有子分类的 推荐位使用三级标签的接口
     */
    fun getRegularCateList(cate2Id: String): Observable<List<RegularCateListModel>> {
        // Takes the level-two category id and returns its level-three category list.
        return ApiFactory.getVideoService()
                .getRegularCateList(cate2Id)
                .compose<List<RegularCateListModel>>(NetManager.unwrapModelTransformer<List<RegularCateListModel>>())
                .compose<List<RegularCateListModel>>(NetManager.ioMainTransformer<List<RegularCateListModel>>())
    }


    /**
     * 获取short_token
     */
    fun getShortToken(longToken: String): Observable<SsoTokenBean> {
        // Parameters are added in order, long_token then biz_type, before signing.
        val args = ArrayList<ParameterBean>()
        args.add(ParameterBean("long_token", longToken))

        val biz_type = APIHelper.bizType
        args.add(ParameterBean("biz_type", biz_type))
        // UrlSigner turns the path prefix, which ends in ?, and the parameter list into a signed
        // path. The null and false arguments match the other signed calls in this object.
        val signPath = UrlSigner.makeSignedUrlWithParams("app/getShortToken?", null, args, false)
        // The signed path is joined to the SSO base with a slash, so the base must not end in one.
        val reqURL = APIHelper.BASE_SSO_URL + "/" + signPath
        Logger2.debug(TokenManager.TAG, "getShortToken reqURL:$reqURL")

        // The same long token and biz type are sent again as headers alongside the signed query.
        val headers = HashMap<String, String>()
        headers["long_token"] = longToken
        headers["biz_type"] = biz_type
        return ApiFactory.getCustomService()
                .getShortToken(reqURL, headers)
                .compose<SsoTokenBean>(NetManager.unwrapModelTransformer<SsoTokenBean>())
                .compose<SsoTokenBean>(NetManager.ioMainTransformer<SsoTokenBean>())
    }

    /**
     * 签到状态接口
     */
    fun getSignState(): Observable<SignStateModel> {
        // Same token handling as getFishBallNum, but it unwraps the sign-in state model.
        return ApiFactory.getSignService()
                .getSignState("" + UserInfoManager.peekInstance().buildTokenKey())
                .compose<SignStateModel>(NetManager.unwrapModelTransformer<SignStateModel>())
                .compose<SignStateModel>(NetManager.ioMainTransformer<SignStateModel>())
    }

    /**
     * The tab id is forwarded as an Int to fetch that tab's level-two categories.
     */
    fun getTabCate2List(tabId: Int): Observable<TabCate2Model> {
        return ApiFactory.getVideoService()
                .getTabCate2List(tabId)
                .compose<TabCate2Model>(NetManager.unwrapModelTransformer<TabCate2Model>())
                .compose<TabCate2Model>(NetManager.ioMainTransformer<TabCate2Model>())
    }

    /**
     * 获取同步服务器时间
     *
     */
    fun getTimestamp(): Observable<Long> {
        // The sync-time base URL plus /timestamp is requested as generic JSON, and the unwrapped
        // payload is a Long.
        val reqURL = APIHelper.SYN_TIME_URL + "/timestamp"
        return ApiFactory.getCustomService()
                .getDataJson(reqURL)
                .compose<Long>(NetManager.unwrapModelTransformer<Long>())
                .compose<Long>(NetManager.ioMainTransformer<Long>())
    }


    fun getUserInfo(): Observable<UserBean> {
        val args = ArrayList<ParameterBean>()
        // The token is read once, so the signed query and the header carry the same value. This
        // call is signed against BASE_URL, not the SSO base.
        val token = UserInfoManager.peekInstance().buildTokenKey()
        args.add(ParameterBean("token", token))

        val signPath = UrlSigner.makeSignedUrlWithParams("my_info?", null, args, false)
        val reqURL = APIHelper.BASE_URL + "/" + signPath
        val headers = HashMap<String, String>()
        headers["token"] = token
        return ApiFactory.getCustomService()
                .getUserInfo(reqURL, headers)
                .compose<UserBean>(NetManager.unwrapModelTransformer<UserBean>())
                .compose<UserBean>(NetManager.ioMainTransformer<UserBean>())
    }

    /**
     * 全量标签接口
     */
    fun getVideoAllCateRx(): Observable<List<VideoCate1Bean>> {
        // Fetches the full tree of video categories and unwraps it to a list of level-one category
        // beans.
        return ApiFactory.getVideoService()
                .getVideoAllCateRx()
                .compose<List<VideoCate1Bean>>(NetManager.unwrapModelTransformer<List<VideoCate1Bean>>())
                .compose<List<VideoCate1Bean>>(NetManager.ioMainTransformer<List<VideoCate1Bean>>())
    }

    /**
     * 视频美女房间
     */
    fun getVideoBeautyList(offset: Int): Observable<VideoBeautyModel> {
        // Only the offset comes from the caller. The page size is fixed at 16 and the platform
        // argument at "android".
        return ApiFactory.getVideoService()
                .getVideoBeautyList(offset, 16, "android")
                .compose<VideoBeautyModel>(NetManager.unwrapModelTransformer<VideoBeautyModel>())
                .compose<VideoBeautyModel>(NetManager.ioMainTransformer<VideoBeautyModel>())

    }

    /**
     * 视频搜索
     */
    fun getVideoListByKeyword(keyword: String, offset: Int, limit: Int): Observable<SearchVideoModel> {
        // Same shape as the other keyword searches, with the type string "video".
        return ApiFactory.getSearchService()
                .getVideoListByKeyword(keyword, "video", offset.toString(), limit.toString())
                .compose<SearchVideoModel>(NetManager.unwrapModelTransformer<SearchVideoModel>())
                .compose<SearchVideoModel>(NetManager.ioMainTransformer<SearchVideoModel>())
    }

    /**
     * 二级标签下的视频列表
     */
    fun getVideoListV2(cateType: Int, cate2Id: String, action: String, offset: Int, limit: Int): Observable<VideoModel> {
        // Forwards all five arguments unchanged; the service takes cateType as an Int.
        return ApiFactory.getVideoService()
                .getVideoListV2(cateType, cate2Id, action, offset, limit)
                .compose<VideoModel>(NetManager.unwrapModelTransformer<VideoModel>())
                .compose<VideoModel>(NetManager.ioMainTransformer<VideoModel>())
    }

    /**
     * 是否关注
     */
    fun isFollowUp(up_id: String): Observable<IsFollowModel> {
        // Queries whether the signed-in user follows up_id, using the token key read at call time.
        return ApiFactory.getVideoService()
                .vodUpIsSubedRx(UserInfoManager.peekInstance().buildTokenKey(),
                        up_id)
                .compose<IsFollowModel>(NetManager.unwrapModelTransformer<IsFollowModel>())
                .compose<IsFollowModel>(NetManager.ioMainTransformer<IsFollowModel>())
    }

    /**
     * Applies only ioMainTransformer, because allLiveCate already emits StartConfigInfo and there
     * is no envelope to unwrap.
     */
    fun loadStartConfig(): Observable<StartConfigInfo> {
        return ApiFactory.getDouyuXLService().allLiveCate
                .compose<StartConfigInfo>(NetManager.ioMainTransformer<StartConfigInfo>())
    }

    /**
     * A fire-and-forget load that returns Unit. Both subscription and observation use
     * Schedulers.io, so onNext updates the managers on an io thread, not on the caller's thread.
     * Callers get no signal of success or failure.
     */
    fun loadStartConfigIO() {
        ApiFactory.getDouyuXLService().allLiveCate
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(object : NetObserver<StartConfigInfo>() {
                    override fun onSubscribe(d: Disposable) {

                    }

                    // The danmu and barrage server lists are stored first, then the categories are
                    // filtered. An exception in the loop therefore still leaves the servers
                    // updated.
                    override fun onNext(results: StartConfigInfo) {
                        try {
                            DanmuManager.setAppaServers(results.appaServerInfos)
                            DanmuManager.setBarrageServers(results.barrageServerInfos)

                            val list = ArrayList<LiveCate1Bean>()

                            // The size is read once before the loop. Each step reads the list
                            // through the same property again.
                            val lens = results.cate1List!!.size
                            for (position in 0 until lens) {

                                // 跳过 cate1Id 为空或为 "18" 的分类
                                if (!TextUtils.isEmpty(results.cate1List!![position].cate1Id)) {
                                    // Kept entries stay in server order. For example, ids ["1",
                                    // "", "18", "2"] produce a list with "1" and "2".
                                    if (results.cate1List!![position].cate1Id != "18") {
                                        list.add(results.cate1List!![position])
                                    }
                                }
                            }

                            // The whole filtered list replaces the manager's categories in a
                            // single assignment after the loop, so CategoryManager never holds a
                            // half-built list.
                            CategoryManager.instance.categories = list

                        } catch (e: JSONException) {
                            // Every exception thrown in onNext ends in one of these catches and is
                            // only printed, including the one from !! on a null cate1List. If the
                            // failure happens before the assignment above, CategoryManager keeps
                            // its earlier categories.
                            e.printStackTrace()
                        } catch (e: JsonSyntaxException) {
                            e.printStackTrace()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }

                    // Network failures are ignored, so neither manager is updated and no error
                    // reaches the caller.
                    override fun onFail(error: NetError) {

                    }
                })
    }

    /**
     * 视频登陆上报
     */
    fun loginTask(): Observable<Any> {
        // Reports the video login with the current token key. The payload is typed Any, so only
        // completion or error matters to the subscriber.
        return ApiFactory.getVideoService()
                .callServer(UserInfoManager.peekInstance().buildTokenKey())
                .compose<Any>(NetManager.unwrapModelTransformer<Any>())
                .compose<Any>(NetManager.ioMainTransformer<Any>())

    }

    /**
     * 使用已加密的手机号与验证码进行验证码登录
     *
     * @param phoneNumEncrypt 手机号密文
     * @param areaCodeEncrypt 区号密文
     * @param captcha 验证码
     */
    fun loginWithVerifyCode(phoneNumEncrypt: String, areaCodeEncrypt: String, captcha: String): Observable<BaseModel<JsonElement>> {
        // Adds APIHelper.bizType between the encrypted phone and area code. The envelope is not
        // unwrapped, so callers read the BaseModel and its raw JsonElement themselves.
        return ApiFactory.getLoginService()
                .loginWithVerifyCode(phoneNumEncrypt, APIHelper.bizType, areaCodeEncrypt, captcha)
                .compose<BaseModel<JsonElement>>(NetManager.ioMainTransformer<BaseModel<JsonElement>>())
    }

    /**
     * 登出
     */
    fun logout(): Observable<Any> {
        // Logout uses the long token, not the token key used by the video and sign calls.
        val long_token = UserInfoManager.peekInstance().getLongToken()
        val args = ArrayList<ParameterBean>()
        args.add(ParameterBean("long_token", long_token))

        val biz_type = APIHelper.bizType
        args.add(ParameterBean("biz_type", biz_type))
        // Signed the same way as getShortToken, with the logout path prefix.
        val signPath = UrlSigner.makeSignedUrlWithParams("app/logout?", null, args, false)
        val reqURL = APIHelper.BASE_SSO_URL + "/" + signPath
        val headers = HashMap<String, String>()
        // The only call in this object that adds a User-Device header, built from the application
        // instance.
        val dvCode = DeviceIdHelper.buildDvHeader(TVApplication.getAppInstance())
        headers["User-Device"] = dvCode
        headers["long_token"] = long_token
        headers["biz_type"] = biz_type
        val params = HashMap<String, String>()
        params["long_token"] = long_token
        params["biz_type"] = biz_type
        // long_token and biz_type travel three ways: in the signed query, in the headers and in
        // the form params.
        return ApiFactory.getCustomService()
                .appLogout(reqURL, headers, params)
                .compose<Any>(NetManager.unwrapModelTransformer<Any>())
                .compose<Any>(NetManager.ioMainTransformer<Any>())
    }

    /**
     * 上传数据
     *
     * @param dyRtmpDot 打点数据
     */
    fun postRtmpDot(dyRtmpDot: DYRtmpDot): Observable<BaseModel<RtmpDotBean>> {
        val array = JSONArray()
        val obj = JSON.toJSON(dyRtmpDot) as JSONObject
        array.add(obj)
        // The string comes from the JSONObject that was converted from the dot. It is taken before
        // recycle(), so the request carries the data even though the dot object is not valid
        // afterwards.
        val jsonStr = obj.toJSONString()
        /**
         * 数据传出后失效
         */
        dyRtmpDot.recycle()
        // The first argument is the fixed "1.5" literal. The reply is not unwrapped, so callers
        // receive the whole BaseModel<RtmpDotBean>.
        return ApiFactory.getRtmpDotService()
                .postRtmpDot("1.5", jsonStr).compose<BaseModel<RtmpDotBean>>(NetManager.ioMainTransformer<BaseModel<RtmpDotBean>>())
    }

    /**
     * 扫码授权登录2.0
     * @param code    扫码登录的Code
     */
    fun scanAuth(code: String): Observable<BaseModel<SsoTokenBean>> {
        val params = ArrayList<ParameterBean>(1)
        params.add(ParameterBean("code", code))

        val formParams = HashMap<String, String>(1)
        // The scan code is posted as a form field to a fixed path under the SSO base, with no URL
        // signing.
        formParams["code"] = code

        val reqURL = APIHelper.BASE_SSO_URL + "/japi/app/scan/auth"
        // The reply is left wrapped, so callers check the BaseModel before they use the
        // SsoTokenBean.
        return ApiFactory.getCustomService()
                .scanAuth(reqURL, formParams)
                .compose<BaseModel<SsoTokenBean>>(NetManager.ioMainTransformer<BaseModel<SsoTokenBean>>())
    }

    /**
     * 扫码登录获取二维码
     */
    fun scanCode(): Observable<QrCodeBean> {
        val params = ArrayList<ParameterBean>()
        val biz_type = APIHelper.bizType
        params.add(ParameterBean("biz_type", biz_type))

        // A fixed scan path under the SSO base. The URL is logged under the QR login dialog's tag.
        val reqURL = APIHelper.BASE_SSO_URL + "/japi/app/scan/code"
        Logger2.info(QrLoginDialog.getTag(), reqURL)

        val formParams = HashMap<String, String>()
        // biz_type is sent as a form field. The QR code payload is unwrapped from the envelope.
        formParams["biz_type"] = biz_type
        return ApiFactory.getCustomService()
                .scanCode(reqURL, formParams)
                .compose<QrCodeBean>(NetManager.unwrapModelTransformer<QrCodeBean>())
                .compose<QrCodeBean>(NetManager.ioMainTransformer<QrCodeBean>())
    }

    /**
     * 发送短信验证码,根据传递的手机号进行发送短信
     *
     * @param phoneNumEncrypt 需要接收验证码的 手机号 密文
     * @param areaCodeEncrypt 区号密文
     */
    fun sendVerifyCode(phoneNumEncrypt: String, areaCodeEncrypt: String): Observable<BaseModel<*>> {
        // A fixed "11" argument sits between the encrypted phone and area code. BaseModel<*> lets
        // callers read the envelope but not a typed payload.
        return ApiFactory.getLoginService()
                .sendVerifyCode(phoneNumEncrypt, "11", areaCodeEncrypt)
                .compose<BaseModel<*>>(NetManager.ioMainTransformer<BaseModel<*>>())
    }

    /**
     * 签到接口
     */
    fun sign(): Observable<List<String>> {
        // Same token handling as getSignState. The unwrapped payload is a list of strings.
        return ApiFactory.getSignService()
                .sign("" + UserInfoManager.peekInstance().buildTokenKey())
                .compose<List<String>>(NetManager.unwrapModelTransformer<List<String>>())
                .compose<List<String>>(NetManager.ioMainTransformer<List<String>>())
    }

    /**
     * 用Api账号登录
     *
     * @param nickName 用户名
     * @param pwdmd5 密码的md5
     */
    fun ssoLogin(nickName: String, pwdmd5: String): Observable<SsoTokenBean> {
        // Nickname, password md5 and biz type are added in that order and signed under the
        // app/login path.
        val args = ArrayList<ParameterBean>()
        args.add(ParameterBean("nickname", nickName))
        args.add(ParameterBean("password", pwdmd5))

        val biz_type = APIHelper.bizType
        args.add(ParameterBean("biz_type", biz_type))
        val signPath = UrlSigner.makeSignedUrlWithParams("app/login?", null, args, false)
        val reqURL = APIHelper.BASE_SSO_URL + "/" + signPath
        // The same three values are repeated as headers, matching the signed query. The reply is
        // unwrapped to an SsoTokenBean.
        val headers = HashMap<String, String>()
        headers["nickname"] = nickName
        headers["password"] = pwdmd5
        headers["biz_type"] = biz_type
        return ApiFactory.getCustomService()
                .appLogin(reqURL, headers)
                .compose<SsoTokenBean>(NetManager.unwrapModelTransformer<SsoTokenBean>())
                .compose<SsoTokenBean>(NetManager.ioMainTransformer<SsoTokenBean>())
    }
}
