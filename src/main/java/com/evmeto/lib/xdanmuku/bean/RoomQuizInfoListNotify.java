/*
 * Carries one quiz-list message typed Type.RQUIZILN: a room id, a quiz status and a list of
 * RoomQuizInfo entries. The map constructor passes the map to Response, sets the type and hands
 * this bean and the map to MessagePack.getRoomQuizInfoListNotify. The no-argument constructor only
 * sets the type.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RoomQuizInfoListNotify extends Response implements Serializable{
    private String room_id;
    private String quiz_status;
    /**
     * Starts as an empty ArrayList, so the getter gives a non-null list unless
     * setRoom_quiz_info_list is passed null.
     */
    private List<RoomQuizInfo> room_quiz_info_list = new ArrayList<>();

    public RoomQuizInfoListNotify(HashMap<String, String> map) {
        super(map);
        mType = Type.RQUIZILN;
        MessagePack.getRoomQuizInfoListNotify(this, map);
    }

    public String getQuiz_status() {
        return quiz_status;
    }

    public String getRoom_id() {
        return room_id;
    }

    /**
     * Returns the held list itself, so changes a caller makes to it show up in this bean.
     */
    public List<RoomQuizInfo> getRoom_quiz_info_list() {
        return room_quiz_info_list;
    }

    public void setQuiz_status(String quiz_status) {
        this.quiz_status = quiz_status;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public void setRoom_quiz_info_list(List<RoomQuizInfo> room_quiz_info_list) {
        this.room_quiz_info_list = room_quiz_info_list;
    }

    public RoomQuizInfoListNotify() {
        mType =Type.RQUIZILN;
    }
}
