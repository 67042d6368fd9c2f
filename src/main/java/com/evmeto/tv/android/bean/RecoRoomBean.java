/*
 * Gson reads the data array into DataEntity items that hold only what is needed to open a room:
 * its id, category and orientation. Both types are Serializable, so the list can be written out
 * whole.
 */
package com.evmeto.tv.android.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Recommended rooms.
 */
public class RecoRoomBean implements Serializable {

    @SerializedName("data")
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity implements Serializable {

        @SerializedName("room_id")
        private String roomId;
        @SerializedName("cate_id")
        private String cateId;
        /** 1 for a vertical (phone) room. */
        @SerializedName("is_vertical")
        private int isVertical;

        public String getRoomId() {
            return roomId;
        }

        public String getCateId() {
            return cateId;
        }

        public int getIsVertical() {
            return isVertical;
        }
    }
}
