package com.evmeto.xl.douyutv.manager;

/**
 * Remembers which page is showing and the tag (tab name) it was opened under.
 */
public class TagManager {
    private static final TagManager INSTANCE = new TagManager();

    private String page;
    private String tag;

    public static TagManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setPageTag(String page, String tag) {
        this.page = page;
        this.tag = tag;
    }
}
