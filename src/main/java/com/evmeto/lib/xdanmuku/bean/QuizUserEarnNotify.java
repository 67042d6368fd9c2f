/*
 * Represents a notification of type QUEN that carries a room id and a list of QuizUserEarn
 * entries. The map constructor passes this instance to MessagePack.getQuizUserEarnNotify, which
 * fills it. The no-argument constructor only sets the type.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuizUserEarnNotify extends Response implements Serializable {

    /**
     * Starts as an empty list, so the getter returns non-null until a setter stores null. The
     * setter keeps the caller's list object itself.
     */
    private List<QuizUserEarn> quiz_user_earn_list = new ArrayList<>();
    private String room_id;

    public QuizUserEarnNotify(HashMap<String, String> kv) {
        super(kv);
        mType = Type.QUEN;
        MessagePack.getQuizUserEarnNotify(this,kv);
    }

    public List<QuizUserEarn> getQuiz_user_earn_list() {
        return quiz_user_earn_list;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setQuiz_user_earn_list(List<QuizUserEarn> quiz_user_earn_list) {
        this.quiz_user_earn_list = quiz_user_earn_list;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    /**
     * room_id stays null and the list stays empty.
     */
    public QuizUserEarnNotify() {
        mType = Type.QUEN;
    }
}
