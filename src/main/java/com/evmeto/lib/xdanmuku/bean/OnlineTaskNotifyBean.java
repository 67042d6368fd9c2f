/*
 * Turns one key-value message map into an online-task notification. The constructor passes the map
 * to the Response superclass, tags the instance with Type.ONLINE_TASK_NOTIFY, then calls
 * parseInfo, which copies twelve entries into string fields through their setters. Every value
 * stays the raw string from the map except canTaskContinue, which getCanTaskContinue reads as a
 * boolean. clone builds a new instance from a null map, which skips parseInfo, and then copies
 * each field across through the same setters.
 */
package com.evmeto.lib.xdanmuku.bean;

import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class OnlineTaskNotifyBean extends Response implements Serializable {

    /**
     * Level codes run from 0 to 5. finishedTaskLevel and receivedTaskLevel are kept as strings, so
     * a caller must parse them before comparing them with these ints.
     */
    public static final int ONLINE_TASK_LEVEL_NONE = 0;
    public static final int ONLINE_TASK_LEVEL_10_M = 1;
    public static final int ONLINE_TASK_LEVEL_30_M = 2;
    public static final int ONLINE_TASK_LEVEL_60_M = 3;
    public static final int ONLINE_TASK_LEVEL_120_M = 4;
    public static final int ONLINE_TASK_LEVEL_ALL = 5;
    private String taskId;
    private String uid;
    private String roomId;
    private String finishedTaskLevel;
    private String receivedTaskLevel;
    private String nextLevelSeconds;
    private String totalOnlineSeconds;
    private String nextLevelPoints;
    private String receivedTotalPoints;
    private String currentFinishedPoints;
    private String canTaskContinue;

    private String currentGetPoints;

    /**
     * mType is assigned after super(kv) returns, so this is the type the finished object carries.
     * parseInfo runs last. With a null map every field below stays null.
     */
    public OnlineTaskNotifyBean(HashMap<String, String> kv) {
        super(kv);
        mType = Type.ONLINE_TASK_NOTIFY;
        parseInfo(kv);
    }

    /**
     * Each field is read under a short wire key: for example taskId comes from "tid" and
     * canTaskContinue from "nsnt". A missing key makes HashMap.get return null, so that field is
     * set to null rather than left unchanged.
     */
    private void parseInfo(HashMap<String, String> kv) {
        if (kv == null) {
            return;
        }
        setTaskId(kv.get("tid"));
        setUid(kv.get("uid"));
        setRoomId(kv.get("rid"));
        setFinishedTaskLevel(kv.get("otfl"));
        setReceivedTaskLevel(kv.get("otpl"));
        setNextLevelSeconds(kv.get("nls"));
        setTotalOnlineSeconds(kv.get("ots"));
        setNextLevelPoints(kv.get("nlp"));
        setReceivedTotalPoints(kv.get("gtp"));
        setCurrentFinishedPoints(kv.get("cgp"));
        setCanTaskContinue(kv.get("nsnt"));
        setCurrentGetPoints(kv.get("cap"));
    }

    /**
     * True only when the stored text is exactly "1". null, "0", " 1" and "true" all give false,
     * because TextUtils.equals compares whole strings and treats null as unequal to a non-null
     * value.
     */
    public boolean getCanTaskContinue() {
        return TextUtils.equals("1", canTaskContinue);
    }

    public String getCurrentFinishedPoints() {
        return currentFinishedPoints;
    }

    public String getCurrentGetPoints() {
        return currentGetPoints;
    }

    public String getFinishedTaskLevel() {
        return finishedTaskLevel;
    }

    public String getNextLevelPoints() {
        return nextLevelPoints;
    }

    public String getNextLevelSeconds() {
        return nextLevelSeconds;
    }

    public String getReceivedTaskLevel() {
        return receivedTaskLevel;
    }

    public String getReceivedTotalPoints() {
        return receivedTotalPoints;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTotalOnlineSeconds() {
        return totalOnlineSeconds;
    }

    public String getUid() {
        return uid;
    }

    public void setCanTaskContinue(String canTaskContinue) {
        this.canTaskContinue = canTaskContinue;
    }

    public void setCurrentFinishedPoints(String currentFinishedPoints) {
        this.currentFinishedPoints = currentFinishedPoints;
    }


    public void setCurrentGetPoints(String currentGetPoints) {
        this.currentGetPoints = currentGetPoints;
    }

    public void setFinishedTaskLevel(String finishedTaskLevel) {
        this.finishedTaskLevel = finishedTaskLevel;
    }

    public void setNextLevelPoints(String nextLevelPoints) {
        this.nextLevelPoints = nextLevelPoints;
    }

    public void setNextLevelSeconds(String nextLevelSeconds) {
        this.nextLevelSeconds = nextLevelSeconds;
    }

    public void setReceivedTaskLevel(String receivedTaskLevel) {
        this.receivedTaskLevel = receivedTaskLevel;
    }

    public void setReceivedTotalPoints(String receivedTotalPoints) {
        this.receivedTotalPoints = receivedTotalPoints;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTotalOnlineSeconds(String totalOnlineSeconds) {
        this.totalOnlineSeconds = totalOnlineSeconds;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Only the twelve fields declared in this class are copied. Everything inherited is whatever
     * the null-map constructor produces, including mType, which it sets to
     * Type.ONLINE_TASK_NOTIFY.
     */
    @Override
    public OnlineTaskNotifyBean clone() {
        OnlineTaskNotifyBean onlineTaskNotifyBean = new OnlineTaskNotifyBean(null);
        onlineTaskNotifyBean.setTaskId(taskId);
        onlineTaskNotifyBean.setUid(uid);
        onlineTaskNotifyBean.setRoomId(roomId);
        onlineTaskNotifyBean.setFinishedTaskLevel(finishedTaskLevel);
        onlineTaskNotifyBean.setReceivedTaskLevel(receivedTaskLevel);
        onlineTaskNotifyBean.setNextLevelSeconds(nextLevelSeconds);
        onlineTaskNotifyBean.setTotalOnlineSeconds(totalOnlineSeconds);
        onlineTaskNotifyBean.setNextLevelPoints(nextLevelPoints);
        onlineTaskNotifyBean.setReceivedTotalPoints(receivedTotalPoints);
        onlineTaskNotifyBean.setCurrentFinishedPoints(currentFinishedPoints);
        onlineTaskNotifyBean.setCanTaskContinue(canTaskContinue);
        onlineTaskNotifyBean.setCurrentGetPoints(currentGetPoints);
        return onlineTaskNotifyBean;
    }
}
