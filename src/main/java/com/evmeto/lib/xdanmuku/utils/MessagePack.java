/*
 * Turns key/value maps into danmaku wire packets, and fills beans from decoded maps by reflection.
 * Outgoing, encode escapes each value and pack wraps the UTF-8 text in a little-endian length
 * header. Incoming, a map from decodeMap goes to fill, which matches keys to field names and hands
 * each value to convert. For nested beans, convert recurses through newBean and fill; for lists,
 * it recurses through itself. Each nesting level removes one level of escaping. The many get*
 * methods are typed entry points that only call fill.
 */
package com.evmeto.lib.xdanmuku.utils;

import com.evmeto.lib.xdanmuku.bean.*;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The danmaku message format. A message is "key@=value/" pairs; inside a value "@" is written "@A"
 * and "/" is written "@S", so a value may itself hold a message (a bean) or a list of them. A packet
 * is a little-endian length, 8 header bytes, the message and 2 trailing bytes, the length counting
 * all that follows it (see MessageDecode). Each bean is filled from the keys named as its fields.
 */
public class MessagePack {

    /**
     * Written into each packet's header by pack as the two-byte field after the repeated length;
     * the value is sent as it stands.
     */
    private static final short CLIENT_MESSAGE = 689;

    public static String escape(String value) {
        return value == null ? "" : value.replace("@", "@A").replace("/", "@S");
    }

    public static String unescape(String value) {
        return value == null ? null : value.replace("@S", "/").replace("@A", "@");
    }

    /**
     * "key@=value/" for each entry, values escaped.
     */
    public static String encode(Map<String, String> message) {
        // Keys are written without escaping, so a key must not contain "/" or "@=" if decodeMap is
        // to split it back. Pairs follow the map's iteration order.
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : message.entrySet()) {
            sb.append(entry.getKey()).append("@=").append(escape(entry.getValue())).append('/');
        }
        return sb.toString();
    }

    /**
     * The message as a packet that MessageDecode reads back.
     */
    public static byte[] pack(Map<String, String> message) {
        byte[] body = encode(message).getBytes(StandardCharsets.UTF_8);
        // The buffer is fourteen bytes longer than the body: the leading 4-byte length plus the 10
        // bytes that length counts besides the body.
        ByteBuffer buffer = ByteBuffer.allocate(body.length + 14).order(ByteOrder.LITTLE_ENDIAN);
        // The length is body + 10, counting the second copy of the length (4), the short (2), two
        // zero bytes (2) and the two trailing zero bytes (2). For a 20-byte body both lengths hold
        // 30 and the array is 34 bytes. Little-endian order applies to both ints and to the short.
        buffer.putInt(body.length + 10).putInt(body.length + 10).putShort(CLIENT_MESSAGE).put((byte) 0).put((byte) 0);
        // After the two closing zero bytes the buffer is exactly full, so array() returns the
        // whole packet with no unused tail.
        buffer.put(body).put((byte) 0).put((byte) 0);
        return buffer.array();
    }

    /**
     * The pairs of a message, values still escaped as MessageDecode leaves them.
     */
    static HashMap<String, String> decodeMap(String message) {
        // A LinkedHashMap keeps the pairs in wire order, so getC_Msg writes them back in the order
        // they arrived.
        HashMap<String, String> map = new LinkedHashMap<>();
        // Splitting on "/" is sound at this level because escaped values hold "@S" rather than
        // "/". String.split drops trailing empty strings, so the final "/" adds no pair. For
        // example, "type@=chatmsg/txt@=hi/" yields type→chatmsg and txt→hi.
        for (String pair : message.split("/")) {
            int at = pair.indexOf("@=");
            // at > 0 skips pieces without "@=" and pieces with an empty key. Only the first "@="
            // separates key from value. A repeated key keeps its last value.
            if (at > 0) {
                map.put(pair.substring(0, at), pair.substring(at + 2));
            }
        }
        return map;
    }

    /**
     * Sets each field of the bean whose name is a key of the map: text as it came, numbers parsed,
     * a bean or a list of beans decoded from its nested message.
     */
    public static void fill(Object bean, HashMap<String, String> map) {
        // A null bean or map is a no-op.
        if (bean == null || map == null) {
            return;
        }
        // Walks up from the bean's own class but stops before Response, so a key named like one of
        // Response's fields never overwrites it; fields inherited from other bean classes are
        // filled too. A name declared in both a subclass and its parent sets both fields.
        for (Class<?> c = bean.getClass(); c != null && c != Response.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                String raw = map.get(field.getName());
                // A missing key leaves the field at its current value; static and final fields are
                // never set.
                if (raw == null || Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
                    continue;
                }
                try {
                    // The raw value is unescaped once here. For a nested bean this turns
                    // "a@A=1@Sb@A=2@S" into "a@=1/b@=2/", ready for decodeMap.
                    Object value = convert(field.getType(), field.getGenericType(), unescape(raw));
                    // A null from convert (a list whose item type is not a plain class) leaves the
                    // field untouched.
                    if (value != null) {
                        // setAccessible lets non-public fields be written.
                        field.setAccessible(true);
                        field.set(bean, value);
                    }
                } catch (ReflectiveOperationException | RuntimeException ignored) {
                    // A value of the wrong form leaves the field as it was.
                }
            }
        }
    }

    /**
     * Chooses by the field's declared type, in a fixed order: text, the four number types,
     * boolean, collections, maps, and anything else as a nested bean. Number parsing trims
     * surrounding spaces and throws on bad text; fill catches that and keeps the field as it was.
     */
    private static Object convert(Class<?> type, Type generic, String value) throws ReflectiveOperationException {
        if (type == String.class || type == Object.class) return value;
        if (type == int.class || type == Integer.class) return Integer.parseInt(value.trim());
        if (type == long.class || type == Long.class) return Long.parseLong(value.trim());
        if (type == float.class || type == Float.class) return Float.parseFloat(value.trim());
        if (type == double.class || type == Double.class) return Double.parseDouble(value.trim());
        // Only "1", or "true" in any case, count as true. Every other value, including "0" or text
        // with spaces, gives false and never throws.
        if (type == boolean.class || type == Boolean.class) return "1".equals(value) || "true".equalsIgnoreCase(value);
        // A raw collection type is not a ParameterizedType, so it falls through to the map and
        // bean cases below.
        if (Collection.class.isAssignableFrom(type) && generic instanceof ParameterizedType) {
            // Only the first type argument is read. It must be a plain class such as List<String>
            // or List<SomeBean>; for List<List<X>> or a wildcard, null is returned.
            Type item = ((ParameterizedType) generic).getActualTypeArguments()[0];
            if (!(item instanceof Class)) return null;
            // The result is always an ArrayList, so the field's declared type must accept one for
            // field.set to succeed.
            List<Object> list = new ArrayList<>();
            // Items were escaped once more inside the list, so each is unescaped again before
            // converting, and empty pieces are skipped. For List<Integer>, "1/2/3/" gives [1, 2,
            // 3]. For a bean list, "a@A=1@S/a@A=2@S/" gives two beans built from "a@=1/" and
            // "a@=2/".
            for (String part : value.split("/")) {
                if (!part.isEmpty()) {
                    list.add(convert((Class<?>) item, item, unescape(part)));
                }
            }
            return list;
        }
        // Map fields receive the pairs with their values still escaped one level.
        if (Map.class.isAssignableFrom(type)) return decodeMap(value);
        // Any other type is built as a nested bean from its own pairs. newBean may call fill
        // again, so nesting recurses to any depth.
        return newBean(type, decodeMap(value));
    }

    /**
     * Prefers a declared constructor taking exactly a HashMap, such as Response(HashMap), and
     * leaves the map to that constructor; fill is not called on this path. Otherwise it uses the
     * no-arg constructor followed by fill. If neither exists, the NoSuchMethodException from the
     * second lookup propagates, and fill leaves the field unset.
     */
    private static Object newBean(Class<?> type, HashMap<String, String> map) throws ReflectiveOperationException {
        try {
            Constructor<?> withMap = type.getDeclaredConstructor(HashMap.class);
            // setAccessible allows non-public constructors to be used.
            withMap.setAccessible(true);
            return withMap.newInstance(map);
        } catch (NoSuchMethodException e) {
            Constructor<?> plain = type.getDeclaredConstructor();
            plain.setAccessible(true);
            Object bean = plain.newInstance();
            fill(bean, map);
            return bean;
        }
    }

    /**
     * Each get* method below only narrows the parameter type and calls fill, with no handling of
     * its own; a bean without a wrapper can be passed to fill directly.
     */
    public static void getAdminNotifyBean(AdminNotifyBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getAliBlackResBean(AliBlackResBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getAnbcBean(AnbcBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getBlabBean(BlabBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getBlackResBean(BlackResBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getBoxResultsBean(BoxResultsBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getCPSPromoteAlertMsgBean(CPSPromoteAlertBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getCategoryHorn(CategoryHornBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getChatMsgBean(ChatMsgBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getChatResBean(ChatResBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getColorDanmuBeanBean(ColorDanmuBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getComboGiftResBean(ComboGiftResBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getCpsPromoteCountMsgBean(CpsGamePromoteCountBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getCpsPromoteMsgBean(CpsGamePromoteBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getCustomerServiceChangeNotifyBean(CustomerServiceChangeNotifyBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getCustomerServiceChatmsgRes(CustomerServiceChatmsgResBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getCustomerServiceChatmsgServiceRes(CustomerServiceChatmsgServiceResBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getCustomerServiceLoginRes(CustomerServiceLoginResBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getCustomerServiceNetworkRes(CustomerServiceNetworkResBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getCustomerServiceNotifyRes(CustomerServiceNotifyResBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getCustomerServiceQueueRes(CustomerServiceQueueResBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getDanmuRaffleBeginMsg(DanmuRaffleBeginMsg bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getDanmuSendResponseBean(DanmuSendResponseBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getDayRankListChangeBean(DayRankListChangeBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getDgbcBean(DgbcBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getDyMusicBean(DyMusicBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getEmperorPushBean(EmperorPushBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getEnergyAnchorAudit(EnergyAnchorTaskAuditBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getEnergyBroadcastBean(EnergyAnchorTaskBroadcastBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getEnergyTaskBean(EnergyTaskBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getEnergyTaskList(EnergyTaskListBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getEnergyTaskStatusBean(EnergyTaskStatusBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getErrorBean2(ErrorBean2 bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getFaceEffectGiftBean(FaceEffectGiftBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getFansDanmuConfig(FansDanmuConfigBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getFansGiftBean(FansGiftBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    /**
     * The method name and the bean type differ here; the parameter type decides what is filled.
     */
    public static void getFansListBean(FansRankBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getFirst6RmbSucBean(First6RmbSucBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getFullPropBagAttentionBean(FullPropBagAttentionBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getGbiBean(GbiBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getGiftBean(GiftBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    /**
     * Fills a BoxGiftResultsBean despite the method name.
     */
    public static void getGiftResultsBean(BoxGiftResultsBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getGrabBoxBean(GrabBoxBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getHeartBeatBean(HeartBeatBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getInteractAnchorAcceptBean(InteractAnchorAcceptBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getInteractAnchorAuditBean(InteractAnchorAuditBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getInteractTaskBean(InteractTaskStatusBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getIntimateTaskBean(IntimateTaskBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getIntimateTaskList(IntimateTaskListBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getIntimateTaskStatusBean(IntimateTaskStatusBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getKickOutNotifyBean(KickOutNotifyBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getLinkPkCommVerNotify(LinkPkCommVerNotifyBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getLoginNotifyBean(LoginNotifyBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getLoginQueueResBean(LoginQueueResBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    /**
     * Takes a LoginResBean, not a request bean, whatever the name says.
     */
    public static void getLoginReqBean(LoginResBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getLogoutNotifyBean(LogoutNotifyBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getMemberInfoResBean(MemberInfoResBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getMemberRankInfoBean(MemberRankInfoBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getMomentPrevAnchorMsg(MomentPrevAnchorMsg bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getMomentPrevMsg(MomentPrevMsg bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getMsrpnBean(MsrpnBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getMuteInfoBean(MuteInfoBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getNcrmcBaen(NcrmcBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getNobleListBean(NobleListBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getNobleNumInfo(NobleNumInfoBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getNotSpeakNotifyBean(NotSpeakNotifyBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getNotifyGapBaen(NotifyGapBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getNtmetBean(NtmetBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getOneHourAnchorRankInfo(OneHourAnchorRankInfo bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getOnlineGiftBean(OnlineGiftBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getPromotionEndBean(PromotionEndBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    /**
     * Takes a ShowQuestionBean; the name leaves out the "Show".
     */
    public static void getQuestionBean(ShowQuestionBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getQuizEarnMaxBroadcast(QuizEarnMaxBroadcast bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getQuizThemeAudit(QuizThemeAuditBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getQuizUserEarnNotify(QuizUserEarnNotify bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getRankContributionBean(RankContributionBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getRankListBean(RankListBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getRankUpBean(RankUpBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getRawpBean(RawpBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getRbceSerialBean(RbceSerialBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getRcvGiveYuWanMsgBean(RcvGiveYuWanMsgBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getReceiveAttackPropBean(ReceiveAttackPropBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getRnewbcBean(RnewbcBroadcastBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getRoomIllegalNotifyBean(RoomIllegalNotifyBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getRoomQuizInfoListNotify(RoomQuizInfoListNotify bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getRoomQuizInfoStatusNotify(RoomQuizInfoStatusNotify bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getRoomSuperMessageBean(RoomSuperMessageBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getRoomWelcomeMsgBean(RoomWelcomeMsgBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getScreenShotShareBean(ScreenShotShareBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getSetMsgGroupBean(SetMsgGroupBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getSharkFinChangeBean(SharkFinChangeBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getShopBrodacast(ShopBrodacastBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getShowEndBean(ShowEndBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getVideoChatMsgRes(VideoChatMsgRes bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getVideoInfo(VideoInfobean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getVideoMemberInfo(VideoMemberInfo bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getVideoMuteBean(VideoMuteBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getVodGiftCountBean(VodGiftCountBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    /**
     * Fills a VodRankUpdateInfoBean; the method name and class name differ.
     */
    public static void getVodRankListInfo(VodRankUpdateInfoBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getWheelSurfInfoBean(WheelSurfInfoBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }

    public static void getWheelSurfProgressBean(WheelSurfProgressBean bean, HashMap<String, String> map) {
        fill(bean, map);
    }
}
