/*
 * Routes link-mic and PK server messages of four kinds to up to three receivers: a viewer-side
 * IUser, an anchor-side IAnchorLink and an IPk. Each public onRcv method first rejects a null
 * message. It then turns the message's string code into an int with parseInt, where a missing or
 * unparseable code becomes -1 and matches nothing. For a matching code it posts a Runnable to a
 * main-looper Handler that calls one receiver method. State messages and most broadcasts reach
 * only IUser, five broadcast codes reach both IUser and IAnchorLink, and notifications and command
 * responses go to IAnchorLink or IPk by code. The three receiver fields are shared mutable state:
 * setters may swap them, release clears them, and each posted Runnable reads its field again when
 * it runs.
 */
package com.evmeto.lib.xdanmuku.danmuku;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.bean.LinkPkBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkCmmResp;
import com.evmeto.lib.xdanmuku.bean.LinkPkNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkStateBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkUserInfo;
import com.orhanobut.logger.f_2;

/**
 * 连麦&PK 消息分发器
 */

public class LinkPkMsgDispatcher {

    /**
     * Passed as the first argument of the f_2.m calls in all four onRcv methods; the two f_2.g
     * calls use a separate literal instead.
     */
    private final static String TAG = "linkpk_proc";

    /**
     * Receiver for state messages and for every broadcast code. It may be null, is set by the
     * constructor or setUser, and is cleared by release. Each dispatch reads it twice: once to
     * decide whether to post, and again inside the posted Runnable.
     */
    private ILinkPkDispatcher.IUser iUser;
    /**
     * Receiver for link-mic notifications, link command responses and the five broadcast codes
     * shared with the user side (1, 2, 9, 10, 11). A null value simply suppresses those callbacks.
     */
    private ILinkPkDispatcher.IAnchorLink iAnchor;
    /**
     * Receiver for PK notifications (codes 8, 9, 10, 12, 14, 20, 24, 25, 26) and PK command
     * responses (codes 8 to 12, 14, 15, 19). Like the other two receivers, it may be null at any
     * time.
     */
    private ILinkPkDispatcher.IPk iPk;
    /**
     * Created once in the constructor and not assigned anywhere else. Every event callback goes
     * through it, so receivers are invoked on the main thread whichever thread delivered the
     * message.
     */
    private Handler mHandler;

    /**
     * Any receiver may be passed as null. A null receiver only means that events routed to it are
     * skipped without posting anything, and a receiver can be supplied later through the setters.
     */
    public LinkPkMsgDispatcher(ILinkPkDispatcher.IUser iUser, ILinkPkDispatcher.IAnchorLink iAnchor, ILinkPkDispatcher.IPk iPk) {
        this.iUser = iUser;
        this.iAnchor = iAnchor;
        this.iPk = iPk;
        // Binding explicitly to Looper.getMainLooper() means the constructor does not depend on
        // the calling thread having a looper. It also makes all dispatch land on the UI thread.
        this.mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * A new receiver takes effect even for Runnables already posted but not yet run, because each
     * Runnable reads the field at run time rather than capturing the old instance. The previous
     * receiver gets no release call here.
     */
    public void setUser(ILinkPkDispatcher.IUser iUser) {
        this.iUser = iUser;
    }

    public void setAnchor(ILinkPkDispatcher.IAnchorLink iAnchor) {
        this.iAnchor = iAnchor;
    }

    /**
     * Same swap behaviour as setUser: queued PK Runnables will call whatever iPk holds when they
     * run.
     */
    public void setPk(ILinkPkDispatcher.IPk iPk) {
        this.iPk = iPk;
    }

    /**
     * Returns the current receiver. It is null after release or if none was ever supplied, so
     * callers must check for null.
     */
    public ILinkPkDispatcher.IUser getUser() {
        return iUser;
    }

    public ILinkPkDispatcher.IAnchorLink getAnchor() {
        return iAnchor;
    }

    public ILinkPkDispatcher.IPk getPk() {
        return iPk;
    }

    /**
     * Converts a numeric message code to int. It returns defValue for null or empty input, and for
     * text that Double.parseDouble rejects, such as "abc" or a blank " ". Because parseDouble
     * trims surrounding whitespace and accepts exponents and a trailing d or f suffix, inputs like
     * " 3 ", "3e0" and "3d" all give 3. It is static, so no dispatcher instance is needed.
     */
    public static int parseInt(String s, int defValue) {
        int ret = defValue;
        if (!TextUtils.isEmpty(s)) {
            try {
                // Parsing through double lets fractional codes through, and ceil rounds them up:
                // "2.1" becomes 3.0 and then 3, and "-0.5" becomes -0.0 and then 0. Values beyond
                // int range saturate under Java's double-to-int rule, so "1e10" yields 2147483647,
                // while "NaN" yields 0.
                Double dTotal = Math.ceil(Double.valueOf(Double.parseDouble(s)));
                ret = dTotal.intValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Maps a state message's st code 1 to 4 onto the matching IUser callback; no other receiver
     * sees state messages. Nothing is posted for a null receiver or for a code outside 1..4.
     */
    public void onRcvLinkPkState(final LinkPkStateBean stateBean) {
        if (stateBean == null) return;
        f_2.g("bod", "onRcvLinkPkState " + stateBean);
        f_2.m(TAG, "apkt user notify : " + stateBean.toString());
        // -1 matches no case below, so a missing or unparseable st is dropped after the two f_2
        // calls.
        int stateCode = parseInt(stateBean.getSt(), -1);
        switch (stateCode) {
            //连麦中
            case 1:
                // The outer check avoids queueing a Runnable when nobody would receive it. The
                // inner check in run is still needed, because release or setUser(null) may clear
                // the field between posting and running.
                if (iUser != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // stateBean is final so the anonymous Runnable can capture it; the
                            // same bean instance reaches the receiver later on the main thread.
                            if (iUser != null) iUser.userNotifyLinkSuccess(stateBean);
                        }
                    });
                }
                break;
            //pk进行中
            case 2:
                // Codes 2 to 4 follow the same post-then-recheck pattern as code 1, differing only
                // in which IUser method is called.
                if (iUser != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iUser != null) iUser.userNotifyPking(stateBean);
                        }
                    });
                }
                break;
            //pk进行倒计时
            case 3:
                if (iUser != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iUser != null) iUser.userNotifyPkCountdown(stateBean);
                        }
                    });
                }
                break;
            //pk结束结果展示
            case 4:
                if (iUser != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iUser != null) iUser.userNotifyPkResultShow(stateBean);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Dispatches a broadcast by its cmd code 1 to 13. Codes 1, 2, 9, 10 and 11 are sent to both
     * IUser and IAnchorLink as two separate Runnables; the rest reach IUser only. A null receiver
     * on one side does not stop delivery to the other.
     */
    public void onRcvLinkPkBroadcast(final LinkPkBroadcastBean broadcastBean) {
        if (broadcastBean == null) return;
        f_2.g("bod", "onRcvLinkPkBroadcast " + broadcastBean);
        f_2.m(TAG, "broadcast : " + broadcastBean.toString());
        // A missing or unparseable cmd becomes -1, which no case handles, so the broadcast is
        // dropped.
        int brocastCode = parseInt(broadcastBean.getCmd(), -1);
        switch (brocastCode) {
            //开始连麦倒计时
            case 1:
                // Both posts go to the same main-looper Handler and the IUser Runnable is queued
                // first. The user-side callback therefore runs before the anchor-side one for the
                // same broadcast, and swapping these two blocks would reverse that order.
                if (iUser != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iUser != null)
                                iUser.broadcastLinkSuccess(broadcastBean);
                        }
                    });
                }
                // Posted independently of the IUser branch, so the anchor still receives this
                // broadcast when iUser is null.
                if (iAnchor != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iAnchor != null)
                                iAnchor.broadcastLinkSuccess(broadcastBean);
                        }
                    });
                }

                break;
            //连麦断开
            case 2:
                if (iUser != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iUser != null)
                                iUser.broadcastLinkStop(broadcastBean);
                        }
                    });
                }
                if (iAnchor != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iAnchor != null)
                                iAnchor.broadcastLinkStop(broadcastBean);
                        }
                    });
                }

                break;
            //PK 3秒倒计时
            case 3:
                // Codes 3 to 8 have no IAnchorLink counterpart, and IAnchorLink declares no method
                // for them. Adding anchor delivery for these codes would first need a new
                // interface method.
                if (iUser != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iUser != null)
                                iUser.broadcastPk3sCountdown(broadcastBean);
                        }
                    });
                }

                break;
            //PK 结束
            case 4:
                if (iUser != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iUser != null)
                                iUser.broadcastPkStop(broadcastBean);
                        }
                    });
                }
                break;
            //关闭PK PK结果条
            case 5:
                if (iUser != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iUser != null)
                                iUser.broadcastClosePkBar(broadcastBean);
                        }
                    });
                }

                break;
            //中途pk结束
            case 6:
                if (iUser != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iUser != null)
                                iUser.broadcastStopPkMidway(broadcastBean);
                        }
                    });
                }

                break;
            //pk 领先流通知
            case 7:
                if (iUser != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iUser != null)
                                iUser.broadcastLeadFlow(broadcastBean);
                        }
                    });
                }

                break;
            //更新Pk贡献
            case 8:
                if (iUser != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iUser != null)
                                iUser.broadcastUpdatePkContribution(broadcastBean);
                        }
                    });
                }

                break;
            //连麦时设备断网多久以后关连麦
            case 9:
                // Code 9 is again delivered to both sides, reaching the anchor through
                // broadcastLinkStopByNetError.
                if (iUser != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iUser != null)
                                iUser.broadcastLinkStopByNetError(broadcastBean);
                        }
                    });
                }

                if (iAnchor != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iAnchor != null)
                                iAnchor.broadcastLinkStopByNetError(broadcastBean);
                        }
                    });
                }


                break;
            //副播切后台
            case 10:
                // Codes 10 and 11 each go to both receivers in user-then-anchor order, with
                // matching method names on the two interfaces.
                if (iUser != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iUser != null)
                                iUser.broadcastAnchorToBackground(broadcastBean);
                        }
                    });
                }
                if (iAnchor != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iAnchor != null)
                                iAnchor.broadcastAnchorToBackground(broadcastBean);
                        }
                    });
                }
                break;
            //副播切前台
            case 11:
                if (iUser != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iUser != null)
                                iUser.broadcastAnchorToFront(broadcastBean);
                        }
                    });
                }
                if (iAnchor != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iAnchor != null)
                                iAnchor.broadcastAnchorToFront(broadcastBean);
                        }
                    });
                }
                break;
            //混音成功(远端和副播都已拉流成功)
            case 12:
                // Codes 12 and 13 go to IUser only; any cmd above 13 is ignored.
                if (iUser != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iUser != null)
                                iUser.broadcastMixSuccess(broadcastBean);
                        }
                    });
                }

                break;
            //连麦时pcatch crash居多断开连麦
            case 13:
                if (iUser != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iUser != null)
                                iUser.broadcastLinkStopByError(broadcastBean);
                        }
                    });
                }

                break;
        }
    }

    /**
     * Dispatches a notification push by cmd code 1 to 26. Each code goes to exactly one receiver,
     * IAnchorLink or IPk, and none goes to IUser. A notification is therefore lost when the
     * receiver for its code is null. Unlike the state and broadcast handlers, this one makes only
     * the single f_2.m call before dispatching.
     */
    public void onRcvLinkPkNotification(final LinkPkNotifyBean notifyBean) {
        if (notifyBean == null) return;
        f_2.m(TAG, "notification : " + notifyBean.toString());
        // -1 from a missing or unparseable cmd falls through every case.
        int notifyCode = parseInt(notifyBean.getCmd(), -1);
        switch (notifyCode) {
            //收到了对主播的连麦邀请
            case 1:
                // Codes 1 to 7 all belong to IAnchorLink. The PK codes start at 8, but anchor
                // codes resume at 11, 13, 15 to 19 and 21 to 23, so the owner of a code must be
                // checked case by case rather than by range.
                if (iAnchor != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iAnchor != null)
                                iAnchor.pushReceiveALinkInvite(notifyBean);
                        }
                    });
                }

                break;
            //副播同意了主播的连麦邀请
            case 2:
                if (iAnchor != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iAnchor != null)
                                iAnchor.pushBAgreeLink(notifyBean);
                        }
                    });
                }

                break;
            //副播拒绝了主播的连麦邀请
            case 3:
                if (iAnchor != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iAnchor != null)
                                iAnchor.pushBRejectLink(notifyBean);
                        }
                    });
                }

                break;
            //副播没有应答主播的连麦邀请
            case 4:
                if (iAnchor != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iAnchor != null)
                                iAnchor.pushBLinkTimeout(notifyBean);
                        }
                    });
                }

                break;
            //连接过程中网络中断导致主播或副播断开连麦
            case 5:
                if (iAnchor != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iAnchor != null)
                                iAnchor.pushStopLinkByNetError(notifyBean);
                        }
                    });
                }

                break;
            //主播拒绝了连麦邀请
            case 6:
                if (iAnchor != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iAnchor != null)
                                iAnchor.pushARejectLink(notifyBean);
                        }
                    });
                }

                break;
            //主播没有应答连麦的决策s
            case 7:
                if (iAnchor != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iAnchor != null)
                                iAnchor.pushALinkTimeout(notifyBean);
                        }
                    });
                }

                break;
            //收到了PK邀请
            case 8:
                // First PK-side notification. iPk is checked before posting and again inside run,
                // the same way as in the anchor cases.
                if (iPk != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iPk != null)
                                iPk.pushReceiveInvitePk(notifyBean);
                        }
                    });
                }
                break;
            //对方拒绝了PK
            case 9:
                if (iPk != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iPk != null)
                                iPk.pushReceiveRejectPk(notifyBean);
                        }
                    });
                }
                break;
            //取消pk邀请
            case 10:
                if (iPk != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iPk != null)
                                iPk.pushReceiveCancelInvite(notifyBean);
                        }
                    });
                }

                break;
            //连麦断开
            case 11:
                // Code 11 goes to IAnchorLink as pushStopLink, while the neighbouring code 12 goes
                // to IPk as pushStopPk.
                if (iAnchor != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iAnchor != null)
                                iAnchor.pushStopLink(notifyBean);
                        }
                    });
                }

                break;
            //pk 挂断
            case 12:
                if (iPk != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iPk != null)
                                iPk.pushStopPk(notifyBean);
                        }
                    });
                }

                break;
            //取消主播的连麦邀请
            case 13:
                if (iAnchor != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iAnchor != null)
                                iAnchor.pushBRemoveLinkInviter(notifyBean);
                        }
                    });
                }

                break;
            //还有个没有完成的pk流程
            case 14:
                if (iPk != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iPk != null)
                                iPk.pushHasNoCompletePk(notifyBean);
                        }
                    });
                }
                break;
            //开灵播风控
            case 15:
                if (iAnchor != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iAnchor != null)
                                iAnchor.pushBNotPlay(notifyBean);
                        }
                    });
                }

                break;
            //副播没有连麦权限
            case 16:
                if (iAnchor != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iAnchor != null)
                                iAnchor.pushBNotHasLinkPermission(notifyBean);
                        }
                    });
                }
                break;
            //有个人不满足连麦条件
            case 17:
                if (iAnchor != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iAnchor != null)
                                iAnchor.pushNotInLinkCondition(notifyBean);
                        }
                    });
                }
                break;
            //主播正在cd时间内
            case 18:
                if (iAnchor != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iAnchor != null)
                                iAnchor.pushAnchorInCdTime(notifyBean);
                        }
                    });
                }
                break;
            //主播未开通连麦功能
            case 19:
                if (iAnchor != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iAnchor != null)
                                iAnchor.pushAnchorNotOpenLinkFunction(notifyBean);
                        }
                    });
                }
                break;
            //主播pk重试次数达限制
            case 20:
                // Code 20 goes to IPk, codes 21 to 23 return to IAnchorLink, and 24 to 26 go to
                // IPk again.
                if (iPk != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iPk != null)
                                iPk.pushAnchorPkNoRetryTime(notifyBean);
                        }
                    });
                }
                break;
            //邀请副播（主动连麦）版本【版本过低】
            case 21:
                if (iAnchor != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iAnchor != null)
                                iAnchor.pushBVersionLow(notifyBean);
                        }
                    });
                }
                break;
            //主播收到连麦邀请
            case 22:
                if (iAnchor != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iAnchor != null)
                                iAnchor.pushAlreadyReceivedInvite(notifyBean);
                        }
                    });
                }
                break;
            //主播或副播同意连麦（主动连麦）
            case 23:
                if (iAnchor != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iAnchor != null)
                                iAnchor.pushLinkSuccess(notifyBean);
                        }
                    });
                }
                break;
            //收到PK邀请
            case 24:
                if (iPk != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iPk != null)
                                iPk.pushReceivePk(notifyBean);
                        }
                    });
                }
                break;
            //正常的结束PK
            case 25:
                if (iPk != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iPk != null)
                                iPk.pushPkNormalStop(notifyBean);
                        }
                    });
                }
                break;
            //低于100鱼翅的价值（PK不能开启）
            case 26:
                // Highest notification code handled; any cmd above 26 is ignored.
                if (iPk != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iPk != null)
                                iPk.pushPkValueLess100(notifyBean);
                        }
                    });
                }
                break;

        }
    }

    /**
     * Handles the reply to a command. Besides cmd, the res field is parsed into the int result
     * handed to the receiver, and only the code 6 callback also receives prid. Codes 1 to 7, 13
     * and 16 go to IAnchorLink, and codes 8 to 12, 14, 15 and 19 go to IPk. Codes 17, 18 and any
     * other value are ignored.
     */
    public void onRcvLinkPkCommandResp(final LinkPkCmmResp resp) {
        if (resp == null) return;
        f_2.m(TAG, "commandResp : " + resp.toString());
        int cmd = parseInt(resp.getCmd(), -1);
        // A missing or unparseable res reaches the receiver as -1, the same value as a response
        // that actually carried -1. It is computed before the switch and captured as a final
        // value, so the Runnable sees the result as parsed at arrival.
        final int result = parseInt(resp.getRes(), -1);
        // Captured as final for the code 6 Runnable; every other case ignores it.
        final String prid = resp.getPrid();
        switch (cmd) {
            case 1:
                if (iAnchor != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iAnchor != null)
                                iAnchor.respOnInviteLink(result);
                        }
                    });
                }
                break;
            case 2:
                if (iAnchor != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iAnchor != null)
                                iAnchor.respOnCancelInviteLink(result);
                        }
                    });
                }
                break;
            case 3:
                if (iAnchor != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iAnchor != null)
                                iAnchor.respOnRejectLink(result);
                        }
                    });
                }
                break;
            case 4:
                if (iAnchor != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iAnchor != null)
                                iAnchor.respOnAgreeLink(result);
                        }
                    });
                }
                break;
            case 5:
                if (iAnchor != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iAnchor != null)
                                iAnchor.respOnAcceptorRejectLink(result);
                        }
                    });
                }
                break;
            case 6:
                // The only response callback with two arguments: result plus the prid read above.
                if (iAnchor != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iAnchor != null)
                                iAnchor.respOnAcceptorAgreeLink(result, prid);
                        }
                    });
                }
                break;
            case 7:
                if (iAnchor != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iAnchor != null)
                                iAnchor.respOnStopLink(result);
                        }
                    });
                }
                break;
            case 8:
                if (iPk != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iPk != null)
                                iPk.respOnInvitePk(result);
                        }
                    });
                }
                break;
            case 9:
                if (iPk != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iPk != null)
                                iPk.respOnRejectPk(result);
                        }
                    });
                }
                break;
            case 10:
                if (iPk != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iPk != null)
                                iPk.respOnAgreePk(result);
                        }
                    });
                }
                break;
            case 11:
                if (iPk != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iPk != null)
                                iPk.respOnStopPk(result);
                        }
                    });
                }
                break;
            case 12:
                if (iPk != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iPk != null)
                                iPk.respOnStopPkBar(result);
                        }
                    });
                }
                break;
            // Case order in a switch has no effect on matching. This case sits between 12 and 13
            // but is selected by its value, 19, and goes to IPk.
            case 19:
                if (iPk != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iPk != null)
                                iPk.respOnCancelInvitePk(result);
                        }
                    });
                }
                break;
            // Code 13 sits among the PK cases but is routed to IAnchorLink as respOnHeartbeat.
            case 13:
                if (iAnchor != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iAnchor != null)
                                iAnchor.respOnHeartbeat(result);
                        }
                    });
                }
                break;
            case 14:
                if (iPk != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iPk != null)
                                iPk.respOnRecoverLastPk(result);
                        }
                    });
                }
                break;
            case 15:
                if (iPk != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iPk != null)
                                iPk.respOnNoRecoverLastPk(result);
                        }
                    });
                }
                break;

            // Last handled response code; it goes to IAnchorLink.
            case 16:
                if (iAnchor != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iAnchor != null)
                                iAnchor.respOnNoLinkPermission(result);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Releases each non-null receiver and then clears its field, in user, anchor, pk order. It
     * runs on the calling thread rather than through mHandler. Runnables still queued when it
     * returns find null fields and do nothing. A second call does nothing because every field is
     * already null. Afterwards, setters can install new receivers, and later messages will reach
     * them.
     */
    public void release() {
        if (iUser != null) {
            // The field is cleared only after release returns, so getUser still returns this
            // receiver while its own release runs.
            iUser.release();
            iUser = null;
        }

        if (iAnchor != null) {
            iAnchor.release();
            iAnchor = null;
        }

        if (iPk != null) {
            iPk.release();
            iPk = null;
        }
    }

    /**
     * Groups the three receiver contracts the dispatcher calls. Each push and broadcast method
     * gets the bean as received. Each resp method gets the parsed result, which is -1 when the
     * response had no readable res.
     */
    public interface ILinkPkDispatcher {

        /**
         * wraps for view
         */
        interface IUser {
            /**
             * Called for state codes 1, 2, 3 and 4 in declaration order, always on the main
             * thread.
             */
            void userNotifyLinkSuccess(LinkPkStateBean stateBean);

            void userNotifyPking(LinkPkStateBean stateBean);

            void userNotifyPkCountdown(LinkPkStateBean stateBean);

            void userNotifyPkResultShow(LinkPkStateBean stateBean);

            //连麦启动倒计时
            void broadcastLinkSuccess(LinkPkBroadcastBean broadcastBean);

            //连麦断开
            void broadcastLinkStop(LinkPkBroadcastBean broadcastBean);

            //PK 倒计时
            void broadcastPk3sCountdown(LinkPkBroadcastBean broadcastBean);

            //PK结束
            void broadcastPkStop(LinkPkBroadcastBean broadcastBean);

            //关闭PK条
            void broadcastClosePkBar(LinkPkBroadcastBean broadcastBean);

            //中途pk结束
            void broadcastStopPkMidway(LinkPkBroadcastBean broadcastBean);

            //推送领先流
            void broadcastLeadFlow(LinkPkBroadcastBean broadcastBean);

            //更新Pk值
            void broadcastUpdatePkContribution(LinkPkBroadcastBean broadcastBean);

            //设备断网多久以后关闭连麦
            void broadcastLinkStopByNetError(LinkPkBroadcastBean broadcastBean);

            //副播切后台
            void broadcastAnchorToBackground(LinkPkBroadcastBean broadcastBean);

            //副播切前台
            void broadcastAnchorToFront(LinkPkBroadcastBean broadcastBean);

            //混音成功
            void broadcastMixSuccess(LinkPkBroadcastBean broadcastBean);

            //连麦时pcatch crash居多断开连麦
            void broadcastLinkStopByError(LinkPkBroadcastBean broadcastBean);

            /**
             * Called from LinkPkMsgDispatcher.release on whichever thread calls it, not through
             * the main-looper Handler, just before the dispatcher drops its reference.
             */
            void release();
        }

        /**
         * wraps for anchor linkmic
         */
        interface IAnchorLink {

            /**
             * Notification callbacks for the anchor link-mic codes. Each runs on the main thread
             * with the notification bean unchanged.
             */
            void pushBAgreeLink(LinkPkNotifyBean notifyBean);

            void pushBRejectLink(LinkPkNotifyBean notifyBean);

            void pushBLinkTimeout(LinkPkNotifyBean notifyBean);

            void pushStopLinkByNetError(LinkPkNotifyBean notifyBean);

            void pushARejectLink(LinkPkNotifyBean notifyBean);

            void pushALinkTimeout(LinkPkNotifyBean notifyBean);

            void pushStopLink(LinkPkNotifyBean notifyBean);

            void pushBRemoveLinkInviter(LinkPkNotifyBean notifyBean);

            void pushBNotPlay(LinkPkNotifyBean notifyBean);

            void pushBNotHasLinkPermission(LinkPkNotifyBean notifyBean);

            void pushNotInLinkCondition(LinkPkNotifyBean notifyBean);

            void pushAnchorInCdTime(LinkPkNotifyBean notifyBean);

            void pushAnchorNotOpenLinkFunction(LinkPkNotifyBean notifyBean);

            void pushBVersionLow(LinkPkNotifyBean notifyBean);

            void pushAlreadyReceivedInvite(LinkPkNotifyBean notifyBean);

            void pushLinkSuccess(LinkPkNotifyBean notifyBean);

            void pushReceiveALinkInvite(LinkPkNotifyBean notifyBean);

            /**
             * Response callbacks receive only the parsed res value; the rest of the response
             * object is not passed on.
             */
            void respOnInviteLink(int result);

            void respOnCancelInviteLink(int result);

            void respOnStopLink(int result);

            void respOnNoLinkPermission(int result);

            /**
             * These five broadcasts are also delivered to IUser. When both receivers are set, the
             * IUser callback is queued first for each broadcast.
             */
            void broadcastLinkSuccess(LinkPkBroadcastBean broadcastBean);

            void broadcastLinkStop(LinkPkBroadcastBean broadcastBean);

            void broadcastLinkStopByNetError(LinkPkBroadcastBean broadcastBean);

            void broadcastAnchorToBackground(LinkPkBroadcastBean broadcastBean);

            void broadcastAnchorToFront(LinkPkBroadcastBean broadcastBean);

            void respOnRejectLink(int result);

            void respOnAgreeLink(int result);

            void respOnAcceptorRejectLink(int result);

            /**
             * Only response callback that also receives prid, taken from the cmd 6 response.
             */
            void respOnAcceptorAgreeLink(int result, String prid);

            void respOnHeartbeat(int result);

            /**
             * Called by the dispatcher's release before iAnchor is cleared; it is not posted to
             * the main thread.
             */
            void release();
        }

        /**
         * wraps for pk
         */
        interface IPk {
            //PK业务
            void pushReceiveInvitePk(LinkPkNotifyBean notifyBean);

            /**
             * Codes 9, 10 and 12 map to this method and the next two. Each receives the
             * notification bean unchanged on the main thread.
             */
            void pushReceiveRejectPk(LinkPkNotifyBean notifyBean);

            void pushReceiveCancelInvite(LinkPkNotifyBean notifyBean);

            void pushStopPk(LinkPkNotifyBean notifyBean);

            /**
             * Code 20. pushHasNoCompletePk below is code 14, so declaration order does not follow
             * code order.
             */
            void pushAnchorPkNoRetryTime(LinkPkNotifyBean notifyBean);

            void pushHasNoCompletePk(LinkPkNotifyBean notifyBean);

            /**
             * Codes 24, 25 and 26, in declaration order.
             */
            void pushReceivePk(LinkPkNotifyBean notifyBean);

            void pushPkNormalStop(LinkPkNotifyBean notifyBean);

            void pushPkValueLess100(LinkPkNotifyBean notifyBean);

            /**
             * Response for cmd 19. It is declared first here although 19 is the highest PK
             * response code.
             */
            void respOnCancelInvitePk(int result);

            void respOnInvitePk(int result);

            void respOnRejectPk(int result);

            void respOnAgreePk(int result);

            void respOnStopPk(int result);

            void respOnStopPkBar(int result);


            /**
             * Responses for cmd 14 and 15, in that order.
             */
            void respOnRecoverLastPk(int result);

            void respOnNoRecoverLastPk(int result);

            /**
             * Called by the dispatcher's release before iPk is cleared.
             */
            void release();
        }
    }

    /**
     * notify visual changing,like surface
     */
    public interface ILinkPkView {
        /**
         * Display-side contract. Its methods take the same state and broadcast beans the
         * dispatcher forwards, plus room ids and user info for the home/guest label.
         */
        interface UserView {

            void hideHomeGuestLabel();

            /**
             * Takes two room id and user info pairs, one for the home side and one for the guest
             * side, plus an isAnchor flag.
             */
            void showHomeGuestLabel(String homeRoomId, LinkPkUserInfo homeUser,
                                    String guestLinkRoomId, LinkPkUserInfo guestUser, boolean isAnchor);

            void jumpToGuestRoom();

            void initAnchorLinkMic(LinkPkBroadcastBean broadcastBean);

            /**
             * Overloaded with the state-bean version below, so starting link-mic can be driven
             * either by a broadcast or by a state message.
             */
            void startAnchorLinkMic(LinkPkBroadcastBean broadcastBean);

            void startAnchorLinkMic(LinkPkStateBean state);

            void stopAnchorLinkMic(LinkPkBroadcastBean broadcastBean);

            //连麦主播离开或家园关播
            void onLinkPkHomeAnchorLeave(LinkPkBroadcastBean broadcastBean, boolean isHomeRoomFinished);

            /**
             * Returns the room id as a String, the same type used for homeRoomId and
             * guestLinkRoomId above.
             */
            String getCurrentRoomId();

            void onLeadFlow(LinkPkBroadcastBean broadcastBean);

            void onUpdateContribution(LinkPkBroadcastBean broadcastBean);

            /**
             * onStartPkCountDown and onEndPk each come in a state-bean and a broadcast-bean
             * overload, so the same display step can be triggered by either message kind.
             */
            void onStartPkCountDown(LinkPkStateBean state);

            void onStartPkCountDown(LinkPkBroadcastBean broadcastBean);

            void onStopPk(LinkPkBroadcastBean broadcastBean);

            void onClosePkResult(LinkPkBroadcastBean broadcastBean);

            void onEndPk(LinkPkStateBean state);

            void onEndPk(LinkPkBroadcastBean broadcastBean);

            void onStartPk(LinkPkStateBean state);

        }

        /**
         * Declares no methods.
         */
        interface AnchorView {

        }
    }
}
