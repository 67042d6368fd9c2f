package com.evmeto.lib.xdanmuku.bean;

import java.io.Serializable;

/**
 * Outgoing link PK command holding cmd, prid, dis, a terminal clt, width and height. The private
 * constructor forces creation through Builder, which takes cmd up front, collects optional values
 * through chained setters and copies them all in build(). The bean has setters only for cmd, dis
 * and prid, so clt, width and height are fixed once built. Unlike the other beans here, it is not
 * a Response subclass.
 */
public class LinkPkCommandBean implements Serializable {

    /**
     * 连麦PK指令
     * 0:不同意自己的连麦PK
     * 1:接受自己的连麦PK
     * 4:取消邀请对方的连麦PK
     */
    private int cmd;

    /**
     * 指定的连麦PKID
     */
    private int prid;

    /**
     * 不动意原因
     */
    private int dis;

    /**
     * 连麦PK参与方的终端类型
     * 0表示竖屏主播
     * 1表示PC主播
     * 2表示横屏主播
     */
    private int clt = -1;

    /**
     * These are zero unless given through Builder.setWidth or Builder.setHeight, because the bean
     * itself has no setter for them.
     */
    private int width;
    private int height;

    public int getClt() {
        return clt;
    }

    public int getCmd() {
        return cmd;
    }

    public int getDis() {
        return dis;
    }

    public int getHeight() {
        return height;
    }

    public int getPrid() {
        return prid;
    }

    public int getWidth() {
        return width;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setDis(int dis) {
        this.dis = dis;
    }

    public void setPrid(int prid) {
        this.prid = prid;
    }

    @Override
    public String toString() {
        return "LinkPkCommandBean{" +
                "cmd=" + cmd +
                ", prid=" + prid +
                ", dis=" + dis +
                ", clt=" + clt +
                ", width=" + width +
                ", height=" + height +
                '}';
    }

    /**
     * This constructor is private so that every instance comes from Builder.build().
     */
    private LinkPkCommandBean() {
    }

    public static class Builder {
        private int cmd;
        private int prid;
        private int dis;
        /**
         * This has the same -1 default as the bean field, which lies outside the 0/1/2 values
         * listed there, and build copies it unchanged if setClt is never called.
         */
        private int clt = -1;
        private int width;
        private int height;

        /**
         * cmd is the only required value. prid, dis, width and height default to 0.
         */
        public Builder(int cmd) {
            this.cmd = cmd;
        }

        /**
         * Each call makes a new bean from the builder's current values, so one builder can produce
         * several beans. For example, build(), then setPrid(5), then build() yields prid 0 and
         * then prid 5.
         */
        public LinkPkCommandBean build() {
            LinkPkCommandBean linkPkCommandBean = new LinkPkCommandBean();
            linkPkCommandBean.cmd = cmd;
            linkPkCommandBean.prid = prid;
            linkPkCommandBean.dis = dis;
            linkPkCommandBean.clt = clt;
            linkPkCommandBean.width = width;
            linkPkCommandBean.height = height;
            return linkPkCommandBean;
        }

        public Builder setClt(int clt) {
            this.clt = clt;
            return this;
        }

        public Builder setDis(int dis) {
            this.dis = dis;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setPrid(int prid) {
            this.prid = prid;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }
    }
}
