/*
 * Board item passed between Android components through a Parcel; it carries no JSON annotations.
 */
package com.evmeto.xl.douyutv.bean

import android.os.Parcel
import android.os.Parcelable

class BoardBean : Parcelable {

    var pic: String? = null
    var title: String? = null
    var type: String? = null
    var appDesc: String? = null
    var appName: String? = null
    var jump: String? = null


    constructor() {}

    /**
     * Reads values in exactly the order writeToParcel writes them: pic, title, type, appDesc,
     * appName, jump. Adding or moving a field in one method but not the other shifts every later
     * value into the wrong property.
     */
    protected constructor(input: Parcel) {
        this.pic = input.readString()
        this.title = input.readString()
        this.type = input.readString()
        this.appDesc = input.readString()
        this.appName = input.readString()
        this.jump = input.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.pic)
        dest.writeString(this.title)
        dest.writeString(this.type)
        dest.writeString(this.appDesc)
        dest.writeString(this.appName)
        dest.writeString(this.jump)
    }

    /**
     * Returning 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<BoardBean> = object : Parcelable.Creator<BoardBean> {
            override fun createFromParcel(source: Parcel): BoardBean {
                return BoardBean(source)
            }

            override fun newArray(size: Int): Array<BoardBean?> {
                // Returns an array of nulls for the caller to fill.
                return arrayOfNulls(size)
            }
        }
    }
}
