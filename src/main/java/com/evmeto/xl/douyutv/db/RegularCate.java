/*
 * Plain entity for one row of the REGULAR_CATE_MODEL table, which RegularCateModelDao reads and
 * writes. The two-argument constructor leaves id null, so the DAO treats the object as new until
 * an insert writes the generated row id back.
 */
package com.evmeto.xl.douyutv.db;

/**
 * 用户与分区交互行为表，分别存储 "用户观看的分区Id" 和 "该分区的观看次数"，依次定义为 cateId 与 watchNum
 */
public class RegularCate {

    /**
     * Null until the DAO sets it after insert; a non-null value is what makes the DAO see the row
     * as already stored.
     */
    private Long id;
    private String cateId;
    private Long watchNum;

    public RegularCate(Long id, String cateId, Long watchNum) {
        this.id = id;
        this.cateId = cateId;
        this.watchNum = watchNum;
    }

    public RegularCate(String cateId, Long watchNum) {
        this.cateId = cateId;
        this.watchNum = watchNum;
    }

    public RegularCate() {
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }


    public Long getWatchNum() {
        return watchNum;
    }

    public void setWatchNum(Long watchNum) {
        this.watchNum = watchNum;
    }

    /**
     * Overload for a primitive long, which is boxed into the Long field; a call with a primitive
     * argument resolves here rather than to the Long version.
     */
    public void setWatchNum(long watchNum) {
        this.watchNum = watchNum;
    }
}
