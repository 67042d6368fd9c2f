package com.evmeto.xl.douyutv.manager;

/**
 * The page the user is on, with the category it shows, as the pages report it when they open.
 */
public class TagManager {

    private static final TagManager INSTANCE = new TagManager();
    private String pageTag;
    private String cateTag;

    public static TagManager getInstance() {
        return INSTANCE;
    }

    public void setPageTag(String page, String cate) {
        pageTag = page;
        cateTag = cate;
    }
}
