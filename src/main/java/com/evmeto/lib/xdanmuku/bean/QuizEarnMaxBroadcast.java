/*
 * Represents a broadcast of type QZEMBLS that holds a room id and a list of QuizEarnMaxItem
 * entries. Filling both from the map is left to MessagePack.getQuizEarnMaxBroadcast, which
 * receives this instance.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuizEarnMaxBroadcast extends Response implements Serializable {

    /**
     * Starts as an empty list, so getItems returns non-null unless setItems(null) is called.
     * setItems keeps the caller's list object itself.
     */
    private List<QuizEarnMaxItem> items=new ArrayList<>();
    private String room_id;

    public QuizEarnMaxBroadcast(HashMap<String, String> kv) {
        super(kv);
        mType = Type.QZEMBLS;
        MessagePack.getQuizEarnMaxBroadcast(this, kv);
    }

    public List<QuizEarnMaxItem> getItems() {
        return items;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setItems(List<QuizEarnMaxItem> items) {
        this.items = items;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    /**
     * Sets only the type. items stays empty and room_id stays null.
     */
    public QuizEarnMaxBroadcast() {
        mType = Type.QZEMBLS;
    }
}
