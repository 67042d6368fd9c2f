package com.evmeto.tv.android.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A room's ticket: a room with a ticket id plays only for viewers who hold the ticket.
 */
public class Eticket implements Serializable {

    @SerializedName("ticket_id")
    private String ticket_id;

    public String getTicket_id() {
        return ticket_id;
    }

    public void setTicket_id(String ticket_id) {
        this.ticket_id = ticket_id;
    }
}
