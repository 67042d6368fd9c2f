package com.evmeto.xl.douyutv.manager;

/**
 * The page the user is on, with the category it shows, as the pages report it when they open:
 * handed to FragmentPvManager, which reports the page's view.
 */
public class TagManager {

    private static final TagManager INSTANCE = new TagManager();

    public static TagManager getInstance() {
        return INSTANCE;
    }

    public void setPageTag(String page, String cate) {
        FragmentPvManager.Companion.getInstance().setFragment(page, cate);
    }
}
