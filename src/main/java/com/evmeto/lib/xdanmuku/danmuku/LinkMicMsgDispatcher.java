/*
 * Routes link-mic traffic to up to three role callbacks: bystander, anchor and caller. There are
 * command results, notifications and broadcasts, and each carries a string code that parseInt
 * turns into an int for a switch. Every callback is wrapped in a Runnable and posted to a Handler
 * on the main looper, so receivers always run on the UI thread in posting order. A role left null
 * simply misses its messages. Some codes reach two roles through separate posts, and codes that
 * are unknown or unparsable (read as -1) are dropped.
 */
package com.evmeto.lib.xdanmuku.danmuku;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.bean.ErrorBean;
import com.evmeto.lib.xdanmuku.bean.LinkMicBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.LinkMicCommandResBean;
import com.evmeto.lib.xdanmuku.bean.LinkMicNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LinkMicUserInfoBean;

import java.util.ArrayList;

public class LinkMicMsgDispatcher {

    /**
     * Set once in the constructor and any of them may be null; each dispatch checks the role
     * before posting.
     */
    private LinkMicDispatcher.ByStanders iByStanders;
    private LinkMicDispatcher.Anchor iAnchor;
    private LinkMicDispatcher.Caller iCaller;

    /**
     * Bound to the main looper, so callbacks run on the UI thread whatever thread received the
     * message. Posts run in the order they were made.
     */
    private Handler mHandler;

    public interface LinkMicDispatcher {
        interface ByStanders {
            void pushNobleState(boolean isNoble);
            void linkingNobleLeaveStatus(String isLeave);
            void pushLinkMicStatus(LinkMicNotifyBean notifyBean);
            void pushForbidTalkResult(Object data);
            void anchorLinkMicOn(boolean status);
            void anchorLinkMicConnectStatus(boolean linking, LinkMicBroadcastBean linkMicBroadcastBean);
        }

        interface Anchor {
            void respOnLinkMicFunctionOpen(int result);
            void respOnLinkMicFunctionClose(int result);
            void linkingNobleLeaveStatus(String isLeave);
            void pushLinkMicCandidateList(ArrayList<LinkMicUserInfoBean> clist, boolean isClear);
            void pushCallerCutOffLinkMic(String dtype);
            void pushCandidateAcceptLinkMic(boolean isLinking);
            void pushAuthKey(String vc);
            void respOnAnchorAcceptLink(int result);
            void respOnCutOffLink(int result);
            void respOnClearCandidate(int result);
            void respOnCommandPushDone(int result);
            void respOnSwitchWindow(int result);
        }

        interface Caller{
            void respApplyLinkMic(int result, String stime);
            void pushAnchorRejectLinkMic();
            void pushAnchorAcceptLinkMic();
            void respConfirmLink(int result);
            void pushLinkMicQueueExpire();
            void respRejectLink(int result);
            void respCancelApplyLink(int result);
            void respHeartBeat(int result);
            void pushLinkMicConnectSuccess();
            void pushAnchorCutOffLinkMic(String dtype);
            void respCutOffLink(int result);
            void pushAuthKey(String vc);
            void pushLinkMicConfirmTimeOut();
            void pushDanmuError(ErrorBean errorBean);
        }
    }

    /**
     * Pass null for a role the screen does not play; messages meant only for that role are then
     * ignored.
     */
    public LinkMicMsgDispatcher(LinkMicDispatcher.ByStanders iByStanders, LinkMicDispatcher.Anchor iAnchor, LinkMicDispatcher.Caller iCaller) {
        this.iByStanders = iByStanders;
        this.iAnchor = iAnchor;
        this.iCaller = iCaller;
        mHandler = new Handler(Looper.getMainLooper());
    }

    // Parses a possibly fractional number, rounding up; falls back to defaultNum on empty or invalid input.
    public static int parseInt(String num, int defaultNum) {
        // Example: "2.3" gives ceil 3.0 and returns 3, and "-1.5" gives -1.0 and returns -1. "abc"
        // throws NumberFormatException, which is caught, so defaultNum is returned. "NaN" parses
        // and its intValue is 0. Values past the int range are clamped to Integer.MAX_VALUE or
        // MIN_VALUE.
        if (!TextUtils.isEmpty(num)) {
            try {
                return Double.valueOf(Math.ceil(Double.valueOf(Double.parseDouble(num)))).intValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultNum;
    }

    public void onRcvNobleState(final boolean isNoble) {
        if (iByStanders != null) {
            // The value is captured as final and delivered later on the main thread, not during
            // this call.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    iByStanders.pushNobleState(isNoble);
                }
            });
        }
    }

    public void onRcvForbidTalkResult(final Object object) {
        if (iByStanders != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    iByStanders.pushForbidTalkResult(object);
                }
            });
        }
    }

    /**
     * Danmu errors go only to the caller role; bystanders and anchors never see them.
     */
    public void onRcvDanmuError(final ErrorBean errorBean) {
        if (iCaller != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    iCaller.pushDanmuError(errorBean);
                }
            });
        }
    }

    /**
     * Handles the server's replies to link-mic commands: cmd selects the callback and result is
     * passed through. A missing or bad result field becomes -1.
     */
    public void onRcvLinkCommandResult(final LinkMicCommandResBean commandResBean) {
        if (commandResBean == null) {
            return;
        }
        // A missing or invalid cmd becomes -1 and lands in default, so nothing is posted.
        final int cmd = parseInt(commandResBean.getCmd(), -1);
        final int result = parseInt(commandResBean.getResult(), -1);
        switch (cmd) {
            case 0:
                if (iAnchor != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            iAnchor.respOnLinkMicFunctionOpen(result);
                        }
                    });
                }
                break;
            case 1:
                if (iAnchor != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            iAnchor.respOnLinkMicFunctionClose(result);
                        }
                    });
                }
                break;
            // Apply reply. The server time is passed only when result is 0; any other result sends
            // null for stime.
            case 2:
                if (iCaller != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            iCaller.respApplyLinkMic(result, result == 0 ? commandResBean.getStime() : null);
                        }
                    });
                }
                break;
            // Confirm-link replies reach both roles through two posts, caller first, then anchor
            // as an accept-link reply.
            case 3:
                if (iCaller != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            iCaller.respConfirmLink(result);
                        }
                    });
                }
                if (iAnchor != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            iAnchor.respOnAnchorAcceptLink(result);
                        }
                    });
                }
                break;
            case 4:
                if (iCaller != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            iCaller.respRejectLink(result);
                        }
                    });
                }
                break;
            case 5:
                if (iCaller != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            iCaller.respCancelApplyLink(result);
                        }
                    });
                }
                break;
            // Cut-off replies also go to both caller and anchor, in that order.
            case 6:
                if (iCaller != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            iCaller.respCutOffLink(result);
                        }
                    });
                }
                if (iAnchor != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            iAnchor.respOnCutOffLink(result);
                        }
                    });
                }
                break;
            case 7:
                if (iAnchor != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            iAnchor.respOnClearCandidate(result);
                        }
                    });
                }
                break;
            case 8:
                if (iAnchor != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            iAnchor.respOnCommandPushDone(result);
                        }
                    });
                }
                break;
            case 9:
                if (iCaller != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            iCaller.respHeartBeat(result);
                        }
                    });
                }
                break;
            // Code 10 has no branch, so like any other unlisted code it falls to default and is
            // dropped.
            case 11:
                if (iAnchor != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            iAnchor.respOnSwitchWindow(result);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles link-mic notifications pushed by the server; only cmd is parsed, and the other
     * fields are read from the bean inside each Runnable.
     */
    public void onRcvLinkMiNotification(final LinkMicNotifyBean notifyBean) {
        if (notifyBean == null) {
            return;
        }
        final int cmd = parseInt(notifyBean.getCmd(), -1);
        switch (cmd) {
            case 0:
                if (iAnchor != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // isClear is true only when ilf is exactly "1". TextUtils.equals is
                            // null-safe, so a missing ilf gives false.
                            iAnchor.pushLinkMicCandidateList(notifyBean.getClist(), TextUtils.equals(notifyBean.getIlf(), "1"));
                        }
                    });
                }
                break;
            case 1:
                if (iCaller != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            iCaller.pushAnchorAcceptLinkMic();
                        }
                    });
                }
                break;
            case 2:
                // The anchor gets the accept flag and then the auth key inside one Runnable, so
                // they always arrive in that order.
                if (iAnchor != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            iAnchor.pushCandidateAcceptLinkMic(true);
                            String vc = notifyBean.getVc();
                            iAnchor.pushAuthKey(vc);
                        }
                    });
                }
                // The caller is sent the same vc through its own post, which runs after the
                // anchor's.
                if (iCaller != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            String vc = notifyBean.getVc();
                            iCaller.pushAuthKey(vc);
                        }
                    });
                }
                break;
            // Both sides are told of a cut-off with the same dtype: the anchor as a caller
            // cut-off, the caller as an anchor cut-off.
            case 3:
                if (iAnchor != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            iAnchor.pushCallerCutOffLinkMic(notifyBean.getDtype());
                        }
                    });
                }
                if (iCaller != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            iCaller.pushAnchorCutOffLinkMic(notifyBean.getDtype());
                        }
                    });
                }
                break;
            case 4:
                if (iCaller != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            iCaller.pushAnchorRejectLinkMic();
                        }
                    });
                }
                break;
            case 5:
                // The counterpart of code 2: the anchor gets pushCandidateAcceptLinkMic(false) and
                // no auth key.
                if (iAnchor != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            iAnchor.pushCandidateAcceptLinkMic(false);
                        }
                    });
                }
                break;
            case 6:
                if (iCaller != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            iCaller.pushLinkMicConnectSuccess();
                        }
                    });
                }
                break;
            case 7:
                if (iCaller != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            iCaller.pushLinkMicQueueExpire();
                        }
                    });
                }
                break;
            case 8:
                if (iCaller != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            iCaller.pushLinkMicConfirmTimeOut();
                        }
                    });
                }
                break;
            case 9:
                // Bystanders receive the whole notification bean and read the status fields
                // themselves.
                if (iByStanders != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            iByStanders.pushLinkMicStatus(notifyBean);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles room broadcasts: codes 0 and 1 toggle whether the anchor's link-mic is on, and codes
     * 2 and 3 report connect status with the full bean. This switch has no default, so other codes
     * are ignored.
     */
    public void onRcvLinkMiBroadcast(final LinkMicBroadcastBean broadcastBean) {
        if (broadcastBean == null) {
            return;
        }
        final int cmd = parseInt(broadcastBean.getCmd(), -1);
        switch (cmd) {
            case 0:
                if (iByStanders != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            iByStanders.anchorLinkMicOn(true);
                        }
                    });
                }
                break;
            case 1:
                if (iByStanders != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            iByStanders.anchorLinkMicOn(false);
                        }
                    });
                }
                break;
            case 2:
                if (iByStanders != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            iByStanders.anchorLinkMicConnectStatus(true, broadcastBean);
                        }
                    });
                }
                break;
            case 3:
                if (iByStanders != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            iByStanders.anchorLinkMicConnectStatus(false, broadcastBean);
                        }
                    });
                }
                break;
            case 4:
                // With no uinfo the method returns before posting anything, so neither anchor nor
                // bystanders hear about this leave-status change.
                final LinkMicUserInfoBean userInfoBean = broadcastBean.getUinfo();
                if (userInfoBean == null) {
                    return;
                }
                // The is_leave string is passed through as-is, unparsed, first to the anchor and
                // then to bystanders.
                if (iAnchor != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            iAnchor.linkingNobleLeaveStatus(userInfoBean.getIs_leave());
                        }
                    });
                }
                if (iByStanders != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            iByStanders.linkingNobleLeaveStatus(userInfoBean.getIs_leave());
                        }
                    });
                }
                break;
        }
    }
}
