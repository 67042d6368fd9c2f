package com.evmeto.xl.douyutv.dot;

/**
 * Holds string constants for event reports. ActionCode names an action, PageCode names the page it
 * belongs to, and DotTag joins the two as action text, a vertical bar, then page text. All members
 * are implicitly public static final, and each value is a constant expression, so classes that use
 * them hold the text itself.
 */
public interface DotConstant {
    /**
     * Where ActionCode has a member of the same name, its value is the part of the tag before the
     * vertical bar, so a change to one side should be made to the other; CLICK_PAGE_REFRESH, for
     * example, reads "click_page_refresh|com_module".
     */
    interface DotTag {
        //--------------------首页流程相关------------------------


        String CLICK_PAGE_REFRESH = "click_page_refresh" + "|" + PageCode.COM_MODULE;
        /**
         * Unlike the refresh tags, which carry the shared com_module page, the follow and category
         * click tags end in "|page_home".
         */
        String CLICK_PAGE_FOLLOW = "click_page_follow" + "|" + PageCode.PAGE_HOME;
        String CLICK_PAGE_CATE = "click_page_cate" + "|" + PageCode.PAGE_HOME;
        String CLICK_MENU_REFRESH = "click_menu_refresh" + "|" + PageCode.COM_MODULE;
        /**
         * The tag-room click is filed under page_live rather than the home page.
         */
        String CLICK_TAG_ROOM = "click_tag_room" + "|" + PageCode.PAGE_LIVE;



        /**
         * Its value is "init_page_home|page_home", built from the same action text as
         * ActionCode.INIT_PAGE_HOME.
         */
        String CLICK_RECOM = "init_page_home" + "|" + PageCode.PAGE_HOME;
        /**
         * The category click on the home page uses the action text click_recom_tag.
         */
        String CLICK_RECOM_CATE = "click_recom_tag" + "|" + PageCode.PAGE_HOME;
        String CLICK_RECOM_ROOM = "click_recom_room" + "|" + PageCode.PAGE_HOME;
        String CLICK_RECOM_VIDEO = "click_recom_video" + "|" + PageCode.PAGE_HOME;
        String CLICK_RECOM_TOP = "click_recom_top" + "|" + PageCode.PAGE_HOME;
        String CLICK_HISTORY_MORE = "click_history_more" + "|" + PageCode.PAGE_HOME;
        String CLICK_HISTORY_ROOM = "click_history_room" + "|" + PageCode.PAGE_HOME;
        String CLICK_PUBLIC_ALL = "click_public_all" + "|" + PageCode.PAGE_HOME;
        String CLICK_PUBLIC_ROOM = "click_public_room" + "|" + PageCode.PAGE_HOME;


        /**
         * The search tags end in "|page_search" even though they sit among the home-flow tags.
         */
        String CLICK_SEARCH_CLICK = "click_search_click" + "|" + PageCode.PAGE_SEARCH;
        String CLICK_SEARCH_GUESS_FAVOR = "click_search_guess_favor" + "|" + PageCode.PAGE_SEARCH;


        //--------------------分类流程相关------------------------
        String INIT_PAGE_CLASSIFY = "init_page_classify" + "|" + PageCode.PAGE_CLASSIFY;
        /**
         * Classify tags end in "|page_classify", e.g. "click_classify_cate|page_classify"; the
         * action text of CLICK_CLASSIFY_TAB ends in tag.
         */
        String CLICK_CLASSIFY_CATE = "click_classify_cate" + "|" + PageCode.PAGE_CLASSIFY;
        String CLICK_CLASSIFY_TAB = "click_classify_tag" + "|" + PageCode.PAGE_CLASSIFY;

        /**
         * These three tags are filed under page_my.
         */
        String INIT_PAGE_MY = "init_page_my" + "|" + PageCode.PAGE_MY;
        String CLICK_FREQ_TAG = "click_freq_tag" + "|" + PageCode.PAGE_MY;
        String CLICK_FOLLOW_ROOM = "click_follow_room" + "|" + PageCode.PAGE_MY;

        //--------------------直播流程相关------------------------
        String INIT_PAGE_LIVE = "init_page_live" + "|" + PageCode.PAGE_LIVE;
        String CLICK_CATE_TAG = "click_cate_tag" + "|" + PageCode.PAGE_LIVE;
        String CLICK_CATE_ROOM = "click_cate_room" + "|" + PageCode.PAGE_LIVE;

        //--------------------直播推荐相关------------------------
        String INIT_PAGE_STUDIO_RECOM = "init_page_studio_recom" + "|" + PageCode.PAGE_STUDIO_RECOM;
        /**
         * The recommendation tags all end in "|page_studio_recom".
         */
        String CLICK_LIVE_RECOM_FULL_ROOM = "click_live_recom_full_room" + "|" + PageCode.PAGE_STUDIO_RECOM;
        String CLICK_LIVE_RECOM_ROOM = "click_live_recom_room" + "|" + PageCode.PAGE_STUDIO_RECOM;
        String CLICK_LIVE_RECOM_BACK = "click_live_recom_back" + "|" + PageCode.PAGE_STUDIO_RECOM;

        /**
         * The vertical studio page has only an init tag here.
         */
        String INIT_PAGE_STUDIO_V = "init_page_studio_v" + "|" + PageCode.PAGE_STUDIO_V;



        /**
         * PageCode.PAGE_STUIO_NORMAL resolves to "page_studio_normal", so the tags in this block
         * end with that text.
         */
        String INIT_PAGE_STUDIO_NORMAL = "init_page_studio_normal" + "|" + PageCode.PAGE_STUIO_NORMAL;
        String CLICK_FOLLOW = "click_follow" + "|" + PageCode.PAGE_STUIO_NORMAL;
        String CLICK_CLAR_SETTING = "click_clar_setting" + "|" + PageCode.PAGE_STUIO_NORMAL;
        String CLICK_DECODE_SETTING = "click_decode_setting" + "|" + PageCode.PAGE_STUIO_NORMAL;
        String CLICK_LINE_SETTING = "click_line_setting" + "|" + PageCode.PAGE_STUIO_NORMAL;
        String CLICK_AUTHOR = "click_author" + "|" + PageCode.PAGE_STUIO_NORMAL;
        String CLICK_MSG_SETTING = "click_msg_setting" + "|" + PageCode.PAGE_STUIO_NORMAL;
        /**
         * Its value is "click_palyer_setting|page_studio_normal", the same action text as
         * ActionCode.CLICK_PLAYER_SETTING; anything matching it must use that exact spelling.
         */
        String CLICK_PLAYER_SETTING = "click_palyer_setting" + "|" + PageCode.PAGE_STUIO_NORMAL;

        /**
         * PAGE_CATE_RESULT resolves to "page_sel", so these tags read like
         * "init_page_sel|page_sel".
         */
        String INIT_PAGE_SEL = "init_page_sel" + "|" + PageCode.PAGE_CATE_RESULT;
        String CLICK_SEL_CLASS = "click_sel_class" + "|" + PageCode.PAGE_CATE_RESULT;
        String CLICK_SEL_VIDEO = "click_sel_video" + "|" + PageCode.PAGE_CATE_RESULT;
        String CLICK_SEL_ROOM = "click_sel_room" + "|" + PageCode.PAGE_CATE_RESULT;

        //--------------------个人页相关------------------------
        String INIT_PAGE_MEM = "init_page_mem" + "|" + PageCode.PAGE_MEM;
        String CLICK_UPDATE = "click_update" + "|" + PageCode.PAGE_MEM;
        String CLICK_FEEDBACK = "click_feedback" + "|" + PageCode.PAGE_MEM;
        String CLICK_REGISTER = "click_register" + "|" + PageCode.PAGE_MEM;

        //--------------------关注相关------------------------
        String CLICK_FOLLOW_VIDEO = "click_follow_video" + "|" + PageCode.PAGE_FOLLOW;

        //--------------------app启动流程相关------------------------
        String STARTUP_LOADING = "startup_loading" + "|" + PageCode.COM_MODULE;
        String END_UP_QUIT = "endup_quit" + "|" + PageCode.COM_MODULE;

    }

    /**
     * Bare action texts with no page part; each equals the part before the vertical bar in the
     * DotTag member of the same name.
     */
    interface ActionCode {


        //--------页面刷新相关------------


        String CLICK_PAGE_REFRESH = "click_page_refresh";
        String CLICK_PAGE_FOLLOW = "click_page_follow";
        String CLICK_PAGE_CATE = "click_page_cate";
        String CLICK_MENU_REFRESH = "click_menu_refresh";
        String CLICK_TAG_ROOM = "click_tag_room";


        /*****************************
         * 首页流程相关
         ***********************************/
        String INIT_PAGE_HOME = "init_page_home";
        String CLICK_RECOM_CATE = "click_recom_tag";
        String CLICK_RECOM_ROOM = "click_recom_room";
        String CLICK_RECOM_VIDEO = "click_recom_video";
        String CLICK_RECOM_TOP = "click_recom_top";
        String CLICK_HISTORY_MORE = "click_history_more";
        String CLICK_HISTORY_ROOM = "click_history_room";
        String CLICK_PUBLIC_ALL = "click_public_all";
        String CLICK_PUBLIC_ROOM = "click_public_room";

        /*****************************
         * 搜索流程相关
         ***********************************/
        String CLICK_SEARCH_CLICK = "click_search_click";
        String CLICK_SEARCH_GUESS_FAVOR = "click_search_guess_favor";

        /*****************************
         * 分类流程相关
         ***********************************/
        String INIT_PAGE_CLASSIFY = "init_page_classify";
        String CLICK_CLASSIFY_CATE = "click_classify_cate";
        /**
         * The name ends in TAB while the value ends in tag; references must use the name as
         * written.
         */
        String CLICK_CLASSIFY_TAB = "click_classify_tag";

        String INIT_PAGE_MY = "init_page_my";
        String CLICK_FREQ_TAG = "click_freq_tag";
        String CLICK_FOLLOW_ROOM = "click_follow_room";

        /*****************************
         * 直播流程相关
         ***********************************/
        String INIT_PAGE_LIVE = "init_page_live";
        String CLICK_CATE_TAG = "click_cate_tag";
        String CLICK_CATE_ROOM = "click_cate_room";

        String INIT_PAGE_STUDIO_V = "init_page_studio_v";

        /*****************************
         * 直播推荐相关
         ***********************************/
        String INIT_PAGE_STUDIO_RECOM = "init_page_studio_recom";
        String CLICK_LIVE_RECOM_FULL_ROOM = "click_live_recom_full_room";
        String CLICK_LIVE_RECOM_ROOM = "click_live_recom_room";
        String CLICK_LIVE_RECOM_BACK = "click_live_recom_back";

        String INIT_PAGE_STUDIO_NORMAL = "init_page_studio_normal";
        String CLICK_FOLLOW = "click_follow";
        String CLICK_CLAR_SETTING = "click_clar_setting";
        String CLICK_DECODE_SETTING = "click_decode_setting";
        String CLICK_LINE_SETTING = "click_line_setting";
        String CLICK_AUTHOR = "click_author";
        String CLICK_MSG_SETTING = "click_msg_setting";
        String CLICK_PLAYER_SETTING = "click_palyer_setting";

        /**
         * These selection actions pair with PageCode.PAGE_CATE_RESULT in their DotTag forms.
         */
        String INIT_PAGE_SEL = "init_page_sel";
        String CLICK_SEL_CLASS = "click_sel_class";
        String CLICK_SEL_VIDEO = "click_sel_video";
        String CLICK_SEL_ROOM = "click_sel_room";

        /*****************************
         * 个人页相关
         ***********************************/
        String INIT_PAGE_MEM = "init_page_mem";
        String CLICK_UPDATE = "click_update";
        String CLICK_FEEDBACK = "click_feedback";
        String CLICK_REGISTER = "click_register";

        /*****************************
         * 关注相关
         ***********************************/
        String CLICK_FOLLOW_VIDEO = "click_follow_video";

        /*****************************
         * app启动流程相关
         ***********************************/
        String STARTUP_LOADING = "startup_loading";
        String END_UP_QUIT = "endup_quit";
    }

    /**
     * Page identifiers; every DotTag takes one of these as the part after its vertical bar.
     */
    interface PageCode {
        //每个页面特有的PI
        String PAGE_HOME = "page_home";
        String PAGE_CLASSIFY = "page_classify";
        String PAGE_MEM = "page_mem";
        String PAGE_LIVE = "page_live";
        String PAGE_MY = "page_my";
        /**
         * The name is spelled STUIO while the value reads page_studio_normal; references must use
         * the name as written.
         */
        String PAGE_STUIO_NORMAL = "page_studio_normal";
        String PAGE_STUDIO_RECOM = "page_studio_recom";         //直播推荐页
        String PAGE_STUDIO_V = "page_studio_v";
        String PAGE_SEARCH = "page_search";
        /**
         * Its value is page_sel, not text derived from the constant name.
         */
        String PAGE_CATE_RESULT = "page_sel";
        String PAGE_FOLLOW = "page_follow";

        //各页面共有的PI
        String COM_MODULE = "com_module";
    }
}
