/*
 * Maps a message's type string to the bean class that handles it. Response.Type lists the known
 * wire types, FACTORIES binds each of most of them to a constructor taking the raw map, and
 * instanceOf looks a type up through typeOf, falling back to a plain Response. A Response keeps
 * the map it was built from and takes its own type from that map's "type" key. getC_Msg writes the
 * map back out in wire form.
 */
package com.evmeto.lib.xdanmuku.utils;

import com.evmeto.lib.xdanmuku.bean.*;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

/**
 * A decoded danmaku message: its type and the key/value map it came in. The wire type is the
 * lower-case name of its {@link Type}; {@link #instanceOf} builds the bean that handles it.
 */
public class Response {

    /**
     * Each constant's name, lower-cased, is the wire value of a message's "type" key; for example
     * "chatmsg" matches CHATMSG.
     */
    public enum Type {
        ADMINNOTIFY, ALIPAYBLACKRES, ALOGINRES, ANBC, ANNDAY, ANUBUF, ANULTP, ANURK,
        ANUSUM, APKB, APKN, APKT, BGD, BGRNK, BGRNKITEM, BIF,
        BLAB, CCGH, CDCP, CGBC, CHATMSG, CHATRES, CPS_GET_PROMOTE_COUNT_RES, CPS_PROMOTE,
        CPS_PROMOTE_RES, CTHN, CTL, CTP, CTS, DANMUKU, DGBC, DONATERES,
        DOUYU_MUSIC, DRBM, ERR, ERROR, FDM, FRANK, FRS, GB,
        GBI, GCB, GG, GGBB, GGBP, GGBR, GSHB, HHLD,
        HHLDHVEST, HHLRANK, HLB, HTP5, HURNK, INITCL, ITTL, ITTP,
        ITTS, JTG, KEEPLIVE, KFCHANGENOTIFY, KFCHATMSG, KFCHATMSGRES, KFLOGINRES, KNOTIFY,
        LINOTIFY, LIVESTATUS, LOGINRES, LONOTIFY, LSAS, MEMBERINFORES, MSRPN, MULTICLICKRES,
        MUTEINFO, NCRMC, NEWBLACKRES, NOBLE_NUM_INFO, NOTIFY_CGAP, NOVDAY, NOVRK, NPEND,
        NPWARN, NTMET, NU, NUSRNK, NUSRNKITEM, OHARI, ONLINEGIFT, ONLINE_NOBLE_LIST,
        ONLINE_TASK_NOTIFY, PKLTKE, PKRNK, PKRNKITEM, PNOTIFY, PQS, QAUSRESPOND, QUEN,
        QUEUEKFRES, QUIZ_AUDIT, QZEMBLS, RANKLIST, RANKUP, RAWP, RBCE, REDIRECT,
        RESOG, RII, RNEWBC, RQUIZILN, RQUIZISN, RSM, RTMP60, SESSIONNOTIFY,
        SETADMINRES, SETMSGGROUP, SHOWEND, SMRGYWRV2, SOCKETERR, SSSRRES, TASK_AUDIT, TASK_QMAP,
        TASK_QMAR, TASK_QMBO, TASK_QMCD, TASK_QMEO, TASK_QMII, TASK_QMIR, TASK_QMRA, TASK_QMTE,
        TASK_QMTS, TASK_QMYQ, UL_RANKLIST, USERENTER, UVAI, VCHATMSGRES, VIDEOERROR, VMEMINFO,
        VMUTE, VRLN, WDF_VIDEO, WSI, WSP
    }

    /**
     * Filled once in the static block and only read afterwards, by instanceOf. APKB, APKN and APKT
     * have no entry, so those messages become plain Response objects. EnumMap.get returns null for
     * a null key, so an unknown type reaches the same fallback without an exception.
     */
    private static final Map<Type, Function<HashMap<String, String>, Response>> FACTORIES = new EnumMap<>(Type.class);

    static {
        // Each entry is a bean constructor that takes the raw map. Adding a type needs both an
        // enum constant and an entry here.
        FACTORIES.put(Type.ADMINNOTIFY, AdminNotifyBean::new);
        FACTORIES.put(Type.ALIPAYBLACKRES, AliBlackResBean::new);
        FACTORIES.put(Type.ALOGINRES, LoginResBean::new);
        FACTORIES.put(Type.ANBC, AnbcBean::new);
        FACTORIES.put(Type.ANNDAY, AnndayBean::new);
        FACTORIES.put(Type.ANUBUF, AnubufBean::new);
        FACTORIES.put(Type.ANULTP, AnultpBean::new);
        FACTORIES.put(Type.ANURK, AnurkBean::new);
        FACTORIES.put(Type.ANUSUM, AnusumBean::new);
        FACTORIES.put(Type.BGD, FaceEffectGiftBean::new);
        FACTORIES.put(Type.BGRNK, BgrnkBean::new);
        FACTORIES.put(Type.BGRNKITEM, BgrnkItemBean::new);
        FACTORIES.put(Type.BIF, FullPropBagAttentionBean::new);
        FACTORIES.put(Type.BLAB, BlabBean::new);
        FACTORIES.put(Type.CCGH, CcghBean::new);
        FACTORIES.put(Type.CDCP, ColorDanmuBean::new);
        FACTORIES.put(Type.CGBC, EnergyAnchorTaskBroadcastBean::new);
        FACTORIES.put(Type.CHATMSG, ChatMsgBean::new);
        FACTORIES.put(Type.CHATRES, ChatResBean::new);
        FACTORIES.put(Type.CPS_GET_PROMOTE_COUNT_RES, CpsGamePromoteCountBean::new);
        FACTORIES.put(Type.CPS_PROMOTE, CPSPromoteAlertBean::new);
        FACTORIES.put(Type.CPS_PROMOTE_RES, CpsGamePromoteBean::new);
        FACTORIES.put(Type.CTHN, CategoryHornBean::new);
        FACTORIES.put(Type.CTL, EnergyTaskListBean::new);
        FACTORIES.put(Type.CTP, EnergyTaskBean::new);
        FACTORIES.put(Type.CTS, EnergyTaskStatusBean::new);
        FACTORIES.put(Type.DANMUKU, DanmukuBean::new);
        FACTORIES.put(Type.DGBC, DgbcBean::new);
        FACTORIES.put(Type.DONATERES, RcvGiveYuWanMsgBean::new);
        FACTORIES.put(Type.DOUYU_MUSIC, DyMusicBean::new);
        FACTORIES.put(Type.DRBM, DanmuRaffleBeginMsg::new);
        // ERR and ERROR build different classes, ErrorBean2 and ErrorBean.
        FACTORIES.put(Type.ERR, ErrorBean2::new);
        FACTORIES.put(Type.ERROR, ErrorBean::new);
        FACTORIES.put(Type.FDM, FansDanmuConfigBean::new);
        FACTORIES.put(Type.FRANK, FansRankBean::new);
        FACTORIES.put(Type.FRS, First6RmbSucBean::new);
        FACTORIES.put(Type.GB, SharkFinChangeBean::new);
        FACTORIES.put(Type.GBI, GbiBean::new);
        FACTORIES.put(Type.GCB, VodGiftCountBean::new);
        FACTORIES.put(Type.GG, FansGiftBean::new);
        FACTORIES.put(Type.GGBB, GrabBoxBean::new);
        FACTORIES.put(Type.GGBP, BoxGiftResultsBean::new);
        FACTORIES.put(Type.GGBR, BoxResultsBean::new);
        FACTORIES.put(Type.GSHB, HeartBeatBean::new);
        FACTORIES.put(Type.HHLD, HhldBean::new);
        FACTORIES.put(Type.HHLDHVEST, HhldhvestBean::new);
        FACTORIES.put(Type.HHLRANK, HhlrankBean::new);
        FACTORIES.put(Type.HLB, HlbBroadcastBean::new);
        FACTORIES.put(Type.HTP5, Htp5Bean::new);
        FACTORIES.put(Type.HURNK, HurnkBean::new);
        FACTORIES.put(Type.INITCL, DanmuSendResponseBean::new);
        FACTORIES.put(Type.ITTL, IntimateTaskListBean::new);
        FACTORIES.put(Type.ITTP, IntimateTaskBean::new);
        FACTORIES.put(Type.ITTS, IntimateTaskStatusBean::new);
        FACTORIES.put(Type.JTG, ReceiveAttackPropBean::new);
        FACTORIES.put(Type.KEEPLIVE, KeepLiveBean::new);
        FACTORIES.put(Type.KFCHANGENOTIFY, CustomerServiceChangeNotifyBean::new);
        FACTORIES.put(Type.KFCHATMSG, CustomerServiceChatmsgServiceResBean::new);
        FACTORIES.put(Type.KFCHATMSGRES, CustomerServiceChatmsgResBean::new);
        FACTORIES.put(Type.KFLOGINRES, CustomerServiceLoginResBean::new);
        FACTORIES.put(Type.KNOTIFY, KickOutNotifyBean::new);
        FACTORIES.put(Type.LINOTIFY, LoginNotifyBean::new);
        FACTORIES.put(Type.LIVESTATUS, LiveStatusBean::new);
        // LOGINRES builds a RoomBean, while ALOGINRES builds a LoginResBean; the constant name
        // alone does not tell which bean is built.
        FACTORIES.put(Type.LOGINRES, RoomBean::new);
        FACTORIES.put(Type.LONOTIFY, LogoutNotifyBean::new);
        FACTORIES.put(Type.LSAS, LoginQueueResBean::new);
        FACTORIES.put(Type.MEMBERINFORES, MemberInfoResBean::new);
        FACTORIES.put(Type.MSRPN, MsrpnBean::new);
        FACTORIES.put(Type.MULTICLICKRES, ComboGiftResBean::new);
        FACTORIES.put(Type.MUTEINFO, MuteInfoBean::new);
        FACTORIES.put(Type.NCRMC, NcrmcBean::new);
        FACTORIES.put(Type.NEWBLACKRES, BlackResBean::new);
        FACTORIES.put(Type.NOBLE_NUM_INFO, NobleNumInfoBean::new);
        FACTORIES.put(Type.NOTIFY_CGAP, NotifyGapBean::new);
        FACTORIES.put(Type.NOVDAY, NovdayBean::new);
        FACTORIES.put(Type.NOVRK, NovrkBean::new);
        FACTORIES.put(Type.NPEND, PromotionEndBean::new);
        FACTORIES.put(Type.NPWARN, NpwarnBean::new);
        FACTORIES.put(Type.NTMET, NtmetBean::new);
        FACTORIES.put(Type.NU, LinkPkCommVerNotifyBean::new);
        FACTORIES.put(Type.NUSRNK, NusrnkBean::new);
        FACTORIES.put(Type.NUSRNKITEM, NusrnkItemBean::new);
        FACTORIES.put(Type.OHARI, OneHourAnchorRankInfo::new);
        FACTORIES.put(Type.ONLINEGIFT, OnlineGiftBean::new);
        FACTORIES.put(Type.ONLINE_NOBLE_LIST, NobleListBean::new);
        FACTORIES.put(Type.ONLINE_TASK_NOTIFY, OnlineTaskNotifyBean::new);
        FACTORIES.put(Type.PKLTKE, PkltkeBean::new);
        FACTORIES.put(Type.PKRNK, PkrnkBean::new);
        FACTORIES.put(Type.PKRNKITEM, PkrnkItemBean::new);
        FACTORIES.put(Type.PNOTIFY, NotSpeakNotifyBean::new);
        FACTORIES.put(Type.PQS, ShowQuestionBean::new);
        FACTORIES.put(Type.QAUSRESPOND, RankContributionBean::new);
        FACTORIES.put(Type.QUEN, QuizUserEarnNotify::new);
        FACTORIES.put(Type.QUEUEKFRES, CustomerServiceQueueResBean::new);
        FACTORIES.put(Type.QUIZ_AUDIT, QuizThemeAuditBean::new);
        FACTORIES.put(Type.QZEMBLS, QuizEarnMaxBroadcast::new);
        FACTORIES.put(Type.RANKLIST, RankListBean::new);
        FACTORIES.put(Type.RANKUP, RankUpBean::new);
        FACTORIES.put(Type.RAWP, RawpBean::new);
        FACTORIES.put(Type.RBCE, RbceSerialBean::new);
        FACTORIES.put(Type.REDIRECT, EmperorPushBean::new);
        FACTORIES.put(Type.RESOG, GiftBean::new);
        FACTORIES.put(Type.RII, RoomIllegalNotifyBean::new);
        FACTORIES.put(Type.RNEWBC, RnewbcBroadcastBean::new);
        FACTORIES.put(Type.RQUIZILN, RoomQuizInfoListNotify::new);
        FACTORIES.put(Type.RQUIZISN, RoomQuizInfoStatusNotify::new);
        FACTORIES.put(Type.RSM, RoomSuperMessageBean::new);
        FACTORIES.put(Type.RTMP60, MomentPrevMsg::new);
        FACTORIES.put(Type.SESSIONNOTIFY, CustomerServiceNotifyResBean::new);
        FACTORIES.put(Type.SETADMINRES, MemberRankInfoBean::new);
        FACTORIES.put(Type.SETMSGGROUP, SetMsgGroupBean::new);
        FACTORIES.put(Type.SHOWEND, ShowEndBean::new);
        FACTORIES.put(Type.SMRGYWRV2, ShopBrodacastBean::new);
        FACTORIES.put(Type.SOCKETERR, CustomerServiceNetworkResBean::new);
        FACTORIES.put(Type.SSSRRES, ScreenShotShareBean::new);
        FACTORIES.put(Type.TASK_AUDIT, EnergyAnchorTaskAuditBean::new);
        // TASK_QMAP through TASK_QMYQ share three bean classes between them. The map's "type" key
        // still carries the exact wire type.
        FACTORIES.put(Type.TASK_QMAP, InteractAnchorAcceptBean::new);
        FACTORIES.put(Type.TASK_QMAR, InteractAnchorAcceptBean::new);
        FACTORIES.put(Type.TASK_QMBO, InteractTaskStatusBean::new);
        FACTORIES.put(Type.TASK_QMCD, InteractAnchorAcceptBean::new);
        FACTORIES.put(Type.TASK_QMEO, InteractTaskStatusBean::new);
        FACTORIES.put(Type.TASK_QMII, InteractAnchorAcceptBean::new);
        FACTORIES.put(Type.TASK_QMIR, InteractAnchorAcceptBean::new);
        FACTORIES.put(Type.TASK_QMRA, InteractAnchorAuditBean::new);
        FACTORIES.put(Type.TASK_QMTE, InteractAnchorAcceptBean::new);
        FACTORIES.put(Type.TASK_QMTS, InteractAnchorAcceptBean::new);
        FACTORIES.put(Type.TASK_QMYQ, InteractTaskStatusBean::new);
        FACTORIES.put(Type.UL_RANKLIST, DayRankListChangeBean::new);
        FACTORIES.put(Type.USERENTER, RoomWelcomeMsgBean::new);
        FACTORIES.put(Type.UVAI, VideoInfobean::new);
        FACTORIES.put(Type.VCHATMSGRES, VideoChatMsgRes::new);
        FACTORIES.put(Type.VIDEOERROR, VideoError::new);
        FACTORIES.put(Type.VMEMINFO, VideoMemberInfo::new);
        FACTORIES.put(Type.VMUTE, VideoMuteBean::new);
        FACTORIES.put(Type.VRLN, VodRankUpdateInfoBean::new);
        FACTORIES.put(Type.WDF_VIDEO, MomentPrevAnchorMsg::new);
        FACTORIES.put(Type.WSI, WheelSurfInfoBean::new);
        FACTORIES.put(Type.WSP, WheelSurfProgressBean::new);
    }

    /**
     * Derived from the map in the constructor, not from the type instanceOf was given. It is null
     * when the map has no "type" key or an unknown one.
     */
    protected Type mType;
    /**
     * The map is held by reference, so later changes to it show through here and in getC_Msg.
     * Values keep the escaping that decodeMap left.
     */
    public HashMap<String, String> mData;

    /**
     * Leaves both fields null. MessagePack.fill never sets them, since it stops its field walk at
     * Response.
     */
    public Response() {
    }

    public Response(HashMap<String, String> map) {
        mData = map;
        // A null map gives a null type rather than an exception.
        mType = typeOf(map == null ? null : map.get("type"));
    }


    /**
     * The message in its wire form, "key@=value/" for each pair it came with.
     */
    public String getC_Msg() {
        // Values are appended as stored, without MessagePack.escape, because decodeMap left them
        // escaped; escaping again would double "@A". Pairs come out in the map's iteration order,
        // which for a LinkedHashMap is wire order. With null or empty data the result is the empty
        // string.
        StringBuilder sb = new StringBuilder();
        if (mData != null) {
            for (Map.Entry<String, String> entry : mData.entrySet()) {
                sb.append(entry.getKey()).append("@=").append(entry.getValue()).append('/');
            }
        }
        return sb.toString();
    }

    private static Type typeOf(String type) {
        try {
            return type == null ? null : Type.valueOf(type.toUpperCase(Locale.US));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * The bean for the message's type, or a plain Response for a type no bean handles.
     */
    public static Response instanceOf(String type, HashMap<String, String> map) {
        // The factory is chosen by the type argument, while the map is passed on unchanged. For a
        // null or unknown type, or a type without an entry, the result is a plain Response that
        // still keeps the map.
        Function<HashMap<String, String>, Response> factory = FACTORIES.get(typeOf(type));
        return factory == null ? new Response(map) : factory.apply(map);
    }
}
