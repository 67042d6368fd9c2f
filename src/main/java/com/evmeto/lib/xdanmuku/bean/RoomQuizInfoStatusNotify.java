/*
 * Carries one quiz-status message typed Type.RQUIZISN: a room id, a quiz status and a list of
 * RoomQuizInfoSimple entries. The map constructor passes the map to Response, sets the type and
 * hands this bean and the map to MessagePack.getRoomQuizInfoStatusNotify. The no-argument
 * constructor only sets the type.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RoomQuizInfoStatusNotify extends Response implements Serializable{
    private String room_id;
    private String quiz_status;
    /**
     * Begins as an empty list rather than null. The setter stores whatever reference it is given,
     * including null, and the getter returns that same list object.
     */
    private List<RoomQuizInfoSimple> room_quiz_info_list = new ArrayList<>();

    public RoomQuizInfoStatusNotify(HashMap<String, String> map) {
        super(map);
        mType = Type.RQUIZISN;
        MessagePack.getRoomQuizInfoStatusNotify(this, map);
    }

    public String getQuiz_status() {
        return quiz_status;
    }

    public String getRoom_id() {
        return room_id;
    }

    public List<RoomQuizInfoSimple> getRoom_quiz_info_list() {
        return room_quiz_info_list;
    }

    public void setQuiz_status(String quiz_status) {
        this.quiz_status = quiz_status;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public void setRoom_quiz_info_list(List<RoomQuizInfoSimple> room_quiz_info_list) {
        this.room_quiz_info_list = room_quiz_info_list;
    }

    public RoomQuizInfoStatusNotify() {
        mType =Type.RQUIZISN;
    }
}
