/*
 * Gson fills these plain public fields; line, lacking @SerializedName, maps from key "line".
 */
package com.evmeto.tv.android.bean;

import com.google.gson.annotations.SerializedName;

public class LineBean {

    @SerializedName("cdn")
    public String cdn;
    public int line;
    @SerializedName( "name" )
    public String name;

}
