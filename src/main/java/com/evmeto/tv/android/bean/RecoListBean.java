/*
 * Groups one row of live rooms under a title, together with the row's index, its category id and
 * the list of LiveBean entries.
 */
package com.evmeto.tv.android.bean;

import java.io.Serializable;
import java.util.List;

public class RecoListBean implements Serializable{
    /**
     * Leaves titleIndex 0 and the other fields null until the setters run.
     */
    public RecoListBean(){}

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show
     * through getLiveBeanList.
     */
    public RecoListBean( int titleIndex, String title, String cateId, List<LiveBean> datas){
        this.titleIndex = titleIndex;
        this.title = title;
        this.cateId = cateId;
        this.mLiveBeanList = datas;
    }

    public int getTitleIndex() {
        return titleIndex;
    }

    @Override
    public String toString() {
        return "RecoListBean{" +
                "cateId='" + cateId + '\'' +
                ", titleIndex=" + titleIndex +
                ", title='" + title + '\'' +
                ", mLiveBeanList=" + mLiveBeanList +
                '}';
    }

    //联想词在各行的索引
    private int titleIndex;

    private String title ;
    //游戏分类id
    private String cateId;
    //每行数据
    private List<LiveBean> mLiveBeanList;

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public void setTitleIndex(int titleIndex) {
        this.titleIndex = titleIndex;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<LiveBean> getLiveBeanList() {
        return mLiveBeanList;
    }

    public void setLiveBeanList(List<LiveBean> liveBeanList) {
        mLiveBeanList = liveBeanList;
    }
}
