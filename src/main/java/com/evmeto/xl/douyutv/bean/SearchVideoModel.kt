/*
 * Wraps the video list of a search result; the list stays null until set.
 */
package com.evmeto.xl.douyutv.bean

class SearchVideoModel {
    var video: ArrayList<SearchVideoDataModel>? = null

    /**
     * Labelled DataEntity rather than the class name.
     */
    override fun toString(): String {
        return "DataEntity(video=$video)"
    }
}
