/*
 * Holds the string codes for tracking events. ActionCode names user actions, PageCode names
 * screens, and DotTag joins one of each as "action|page". PointManager.appExit passes
 * DotTag.END_UP_QUIT to Dot.newInstace.
 */
package com.evmeto.dotlibrary;

/**
 * Because these are interface fields, every constant is implicitly public, static and final.
 */
public interface DotConstant {
    /**
     * Some action values repeat under other names, so the action string alone does not separate
     * those events; only the page code added in DotTag does.
     */
    interface ActionCode {
        /**
         * These two app-level actions are paired with COM_MODULE in DotTag rather than with a
         * screen.
         */
        String END_UP_QUIT = "endup_quit";
        String STARTUP_LOADING = "startup_loading";
        /** 进入页面 */
        String INIT_PAGE_STUDIO = "init_page_studio_normal";
        /**
         * Each INIT_PAGE action pairs with the matching PageCode in DotTag. The studio one above
         * is the exception in its value, which carries a "_normal" suffix.
         */
        String INIT_PAGE_FOLLOW = "init_page_follow";
        String INIT_PAGE_HISTORY = "init_page_history";
        String INIT_PAGE_SETTING = "init_page_setting";
        String INIT_PAGE_MEM = "init_page_mem";
        String INIT_PAGE_SEARCH = "init_page_search";
        String INIT_PAGE_RECOM = "init_page_recom";
        String INIT_PAGE_LIVE = "init_page_live";
        String INIT_PAGE_CLASS = "init_page_class";

        /**
         * 直播间
         */
        String PLAYROOM_CLICK_SETTING_PLAY = "click_setting_play";
        /**
         * Holds the same string as CLICK_SETTING_MSG_ON below; PLAYROOM_CLICK_SETTING_PLAY
         * likewise equals CLICK_SETTING_PLAY.
         */
        String PLAYROOM_CLICK_SETTING_MSG_ON = "click_setting_msg_on";
        /**
         * Holds the same value as CLICK_SETTING_FCLAR. DotTag uses one with the studio page and
         * the other with the setting page.
         */
        String CLICK_STTING_FCLAR = "click_setting_fclar";
        /** 设置界面 */
        String CLICK_SETTING = "click_setting";
        String CLICK_SETTING_FCLAR = "click_setting_fclar";

        /**
         * In DotTag, PLAY, TRAN and MSG_ON are paired with the setting page, while LINE and DECO
         * are paired with the studio page.
         */
        String CLICK_SETTING_PLAY = "click_setting_play";
        String CLICK_SETTING_TRAN = "click_setting_tran";
        String CLICK_SETTING_LINE = "click_setting_line";
        String CLICK_SETTING_MSG_ON = "click_setting_msg_on";
        String CLICK_SETTING_DECO = "click_setting_deco";
        /** 更多3横线 */
        String CLICK_LIST = "click_list";
        /** 更多板块-点击房间 */
        String CLICK_LIST_ROOM = "click_list_room";
        /** 关注 */
        String CLICK_ROOM_INFO_FOLLOW = "click_room_info_follow";
        /**
         * Paired with the studio page in DotTag, like the follow action above it.
         */
        String CLICK_ROOM_INFO_SHARE = "click_room_info_share";
        /** 更多板块-快速退出 */
        String CLICK_ROOM_QUIT = "click_room_quit";
        /** 快速退出界面-房间 */
        String CLICK_QUITPAGE_ROOM = "click_quitpage_room";
        /** 快速退出界面-仍要退出 */
        String CLICK_QUITPAGE_QUIT = "click_quitpage_quit";
        /** 快速退出界面-还是继续看看 */
        String CLICK_QUIYPAGE_NOQUIT = "click_quitpage_noquit";
        /** 随机看界面 */
        /** 随机看界面-当前直播间 */
        String CLICK_RANDOM_WATCH_ROOM = "click_ranwatch_room";
        /** 网络异常弹出框 */
        String SHOW_VSTREAUTH_FAIL = "show_vstreauth_fail";

        /**
         * 推荐
         */
        /** 直播 房间 */
        String CLICK_RECOM_PUBLIC_ROOM = "click_recom_public_room";
        /** 轮播 房间 */
        String CLICK_RECOM_SLIDE_ROOM = "click_recom_slide_room";
        /**
         * The click and show variants separate a tap on a hot room from the same room merely being
         * displayed.
         */
        String CLICK_RECOMMEND_RECOM_HOT_ROOM = "click_recommend_recom_hot_room";
        String SHOW_RECOMMEND_RECOM_HOT_ROOM = "show_recommend_recom_hot_room";
        /** 历史 */
        /** 历史房间 */
        String CLICK_HISTORY_ROOM = "click_history_room";
        /** 历史房间-清空 */
        String CLICK_HISTORY_CLEAR = "click_history_clear";
        /** 搜索 */
        /** 搜索界面-刷新 */
        String CLICK_SEARCH_CLEAR = "click_search_clear";
        /** 搜索界面-搜索 */
        String CLICK_SEARCH_SEARCH = "click_search_search";
        /** 搜索界面-搜索-直播间房间 */
        String CLICK_SEARCH_LIVE_ROOM = "click_search_live_room";
        /** 搜索界面-搜索-分类 */
        String CLICK_SEARCH_CLASS = "click_search_class";
        /** 搜索界面-搜索-分类标签 */
        String CLICK_SEARCH_CATE_TAG = "click_search_cate_tag";
        /** 搜索界面-搜索-分类标签-房间 */
        String CLICK_SEARCH_CATE_TAG_ROOM = "click_search_cate_tag_room";
        /** 搜索界面-推荐-房间 */
        String CLICK_SEARCH_RECOM_ROOM = "click_search_recom_room";
        /** 搜索界面-tab_主播-房间 */
        String CLICK_SEARCH_ANCHOR_ROOM = "click_search_anchor_room";
        /** 更多 */
        /** 更多界面-设置 */
        String CLICK_SETTING_AUTOPLAY = "click_setting_autoplay";
        /**
         * Together with AUTOPLAY, these are paired with the setting page in DotTag.
         */
        String CLICK_SETTING_FONT = "click_setting_font";
        String CLICK_SETTING_LOC = "click_setting_loc";

        /** 立即登录二维码 */
        String CLICK_MEM_USERINFO_QRCODE = "click_mem_userinfo_qrcode";
        /** 申请状态入口 */
        String CLICK_MEM_USERINFO = "click_mem_userinfo";
        /** 立即登录SDK */
        String CLICK_MEM_USERINFO_LOGIN = "click_mem_userinfo_login";
        /** 更多板块-退出登录 */
        String CLICK_MEM_USERINFO_QUIT = "click_mem_userinfo_quit";
    }


    /**
     * These are the page half of every DotTag. COM_MODULE is used for events that belong to no
     * single screen.
     */
    interface PageCode {
        String COM_MODULE = "com_module";
        String PAGE_STUDIO = "page_studio";
        String PAGE_SETTING = "page_setting";
        String PAGE_QUIT = "page_quit";
        String PAGE_LIVE = "page_live";
        String PAGE_MEM = "page_mem";
        String PAGE_SEARCH = "page_search";
        String PAGE_RECOM = "page_recom";
        String PAGE_HISTORY = "page_history";
        /**
         * The field name mixes case, but its value is all lowercase, "page_class".
         */
        String PAGE_ClASS = "page_class";
        String PAGE_FOLLOW = "page_follow";
    }

    /** 打点标签：动作编码 + "|" + 页面编码 */
    interface DotTag {
        /**
         * Resolves to "endup_quit|com_module"; PointManager.appExit builds its saved exit dot from
         * this tag.
         */
        String END_UP_QUIT = ActionCode.END_UP_QUIT + "|" + PageCode.COM_MODULE;
        /**
         * Built from ActionCode.CLICK_SETTING_PLAY, which has the same value as the PLAYROOM
         * constant, giving "click_setting_play|page_studio".
         */
        String PLAYROOM_CLICK_SETTING_PLAY = ActionCode.CLICK_SETTING_PLAY + "|" + PageCode.PAGE_STUDIO;
        /**
         * Resolves to "click_setting_msg_on|page_studio"; the setting-page tag for the same action
         * ends in "|page_setting".
         */
        String PLAYROOM_CLICK_SETTING_MSG_ON = ActionCode.CLICK_SETTING_MSG_ON + "|" + PageCode.PAGE_STUDIO;
        /**
         * Resolves to "init_page_studio_normal|page_studio", keeping the action's suffix.
         */
        String INIT_PAGE_STUDIO = ActionCode.INIT_PAGE_STUDIO + "|" + PageCode.PAGE_STUDIO;
        /**
         * Resolves to "startup_loading|com_module".
         */
        String STARTUP_LOADING = ActionCode.STARTUP_LOADING + "|" + PageCode.COM_MODULE;
        /**
         * This and the following INIT_PAGE tags each join an action with its own page, e.g.
         * "init_page_follow|page_follow".
         */
        String INIT_PAGE_FOLLOW = ActionCode.INIT_PAGE_FOLLOW + "|" + PageCode.PAGE_FOLLOW;
        String INIT_PAGE_HISTORY = ActionCode.INIT_PAGE_HISTORY + "|" + PageCode.PAGE_HISTORY;
        String INIT_PAGE_SETTING = ActionCode.INIT_PAGE_SETTING + "|" + PageCode.PAGE_SETTING;
        String INIT_PAGE_MEM = ActionCode.INIT_PAGE_MEM + "|" + PageCode.PAGE_MEM;
        String INIT_PAGE_SEARCH = ActionCode.INIT_PAGE_SEARCH + "|" + PageCode.PAGE_SEARCH;
        String INIT_PAGE_RECOM = ActionCode.INIT_PAGE_RECOM + "|" + PageCode.PAGE_RECOM;
        String INIT_PAGE_LIVE = ActionCode.INIT_PAGE_LIVE + "|" + PageCode.PAGE_LIVE;
        String INIT_PAGE_CLASS = ActionCode.INIT_PAGE_CLASS + "|" + PageCode.PAGE_ClASS;
        /** 直播间 */
        String CLICK_SETTING_FCLAR = ActionCode.CLICK_SETTING_FCLAR + "|" + PageCode.PAGE_SETTING;
        /**
         * Resolves to "click_setting_fclar|page_studio", whereas CLICK_SETTING_FCLAR just above
         * gives "click_setting_fclar|page_setting".
         */
        String STUDIO_CLICK_STTING_FCLAR = ActionCode.CLICK_STTING_FCLAR + "|" + PageCode.PAGE_STUDIO;

        /** 设置界面 */
        String CLICK_SETTING = ActionCode.CLICK_SETTING + "|" + PageCode.PAGE_STUDIO;

        /**
         * Gives "click_setting_play|page_setting", which differs from PLAYROOM_CLICK_SETTING_PLAY
         * only in the page part.
         */
        String CLICK_SETTING_PLAY = ActionCode.CLICK_SETTING_PLAY + "|" + PageCode.PAGE_SETTING;
        String CLICK_SETTING_TRAN = ActionCode.CLICK_SETTING_TRAN + "|" + PageCode.PAGE_SETTING;
        /**
         * Paired with the studio page, as are CLICK_SETTING and CLICK_SETTING_DECO, unlike the
         * PLAY, TRAN and MSG_ON tags.
         */
        String CLICK_SETTING_LINE = ActionCode.CLICK_SETTING_LINE + "|" + PageCode.PAGE_STUDIO;
        String CLICK_SETTING_MSG_ON = ActionCode.CLICK_SETTING_MSG_ON + "|" + PageCode.PAGE_SETTING;
        String CLICK_SETTING_DECO = ActionCode.CLICK_SETTING_DECO + "|" + PageCode.PAGE_STUDIO;
        /** 更多3横线 */
        String CLICK_LIST = ActionCode.CLICK_LIST + "|" + PageCode.PAGE_STUDIO;
        /** 更多板块-点击房间 */
        String CLICK_LIST_ROOM = ActionCode.CLICK_LIST_ROOM + "|" + PageCode.PAGE_STUDIO;
        /** 关注 */
        String CLICK_ROOM_INFO_FOLLOW = ActionCode.CLICK_ROOM_INFO_FOLLOW + "|" + PageCode.PAGE_STUDIO;
        /**
         * Resolves to "click_room_info_share|page_studio".
         */
        String CLICK_ROOM_INFO_SHARE = ActionCode.CLICK_ROOM_INFO_SHARE + "|" + PageCode.PAGE_STUDIO;
        /** 更多板块-快速退出 */
        String CLICK_ROOM_QUIT = ActionCode.CLICK_ROOM_QUIT + "|" + PageCode.PAGE_STUDIO;
        /** 随机看界面 */
        /** 随机看界面-当前直播间 */
        String CLICK_RANDOM_WATCH_ROOM = ActionCode.CLICK_RANDOM_WATCH_ROOM + "|" + PageCode.PAGE_STUDIO;
        /** 快速退出界面 */
        /** 快速退出界面-房间 */
        String CLICK_QUITPAGE_ROOM = ActionCode.CLICK_QUITPAGE_ROOM + "|" + PageCode.PAGE_QUIT;
        /** 快速退出界面-仍要退出 */
        String CLICK_QUITPAGE_QUIT = ActionCode.CLICK_QUITPAGE_QUIT + "|" + PageCode.PAGE_QUIT;
        /** 快速退出界面-还是继续看看 */
        String CLICK_QUIYPAGE_NOQUIT = ActionCode.CLICK_QUIYPAGE_NOQUIT + "|" + PageCode.PAGE_QUIT;
        /** 网络异常弹出框 */
        String SHOW_VSTREAUTH_FAIL = ActionCode.SHOW_VSTREAUTH_FAIL + "|" + PageCode.PAGE_STUDIO;
        /**
         * 推荐
         */

        /** 推荐 直播 房间 */
        String CLICK_RECOM_PUBLIC_ROOM = ActionCode.CLICK_RECOM_PUBLIC_ROOM + "|" + PageCode.PAGE_RECOM;
        /** 轮播 房间 */
        String CLICK_RECOM_SLIDE_ROOM = ActionCode.CLICK_RECOM_SLIDE_ROOM + "|" + PageCode.PAGE_RECOM;

        /**
         * Gives "click_recommend_recom_hot_room|page_recom"; the show tag below differs only in
         * its action prefix.
         */
        String CLICK_RECOMMEND_RECOM_HOT_ROOM = ActionCode.CLICK_RECOMMEND_RECOM_HOT_ROOM + "|" + PageCode.PAGE_RECOM;

        String SHOW_RECOMMEND_RECOM_HOT_ROOM = ActionCode.SHOW_RECOMMEND_RECOM_HOT_ROOM + "|" + PageCode.PAGE_RECOM;
        /** 历史 */
        /** 历史房间 */
        String CLICK_HISTORY_ROOM = ActionCode.CLICK_HISTORY_ROOM + "|" + PageCode.PAGE_HISTORY;
        /** 历史房间-清空 */
        String CLICK_HISTORY_CLEAR = ActionCode.CLICK_HISTORY_CLEAR + "|" + PageCode.PAGE_HISTORY;
        /** 搜索 */
        /** 搜索界面-刷新 */
        String CLICK_SEARCH_CLEAR = ActionCode.CLICK_SEARCH_CLEAR + "|" + PageCode.PAGE_SEARCH;
        /** 搜索界面-搜索 */
        String CLICK_SEARCH_SEARCH = ActionCode.CLICK_SEARCH_SEARCH + "|" + PageCode.PAGE_SEARCH;
        /** 搜索界面-搜索-直播间房间 */
        String CLICK_SEARCH_LIVE_ROOM = ActionCode.CLICK_SEARCH_LIVE_ROOM + "|" + PageCode.PAGE_SEARCH;
        /** 搜索界面-搜索-分类 */
        String CLICK_SEARCH_CLASS = ActionCode.CLICK_SEARCH_CLASS + "|" + PageCode.PAGE_SEARCH;
        /** 搜索界面-搜索-分类标签 */
        String CLICK_SEARCH_CATE_TAG = ActionCode.CLICK_SEARCH_CATE_TAG + "|" + PageCode.PAGE_SEARCH;
        /** 搜索界面-搜索-分类标签-房间 */
        String CLICK_SEARCH_CATE_TAG_ROOM = ActionCode.CLICK_SEARCH_CATE_TAG_ROOM + "|" + PageCode.PAGE_SEARCH;
        /** 搜索界面-推荐-房间 */
        String CLICK_SEARCH_RECOM_ROOM = ActionCode.CLICK_SEARCH_RECOM_ROOM + "|" + PageCode.PAGE_SEARCH;
        /** 搜索界面-tab_主播-房间 */
        String CLICK_SEARCH_ANCHOR_ROOM = ActionCode.CLICK_SEARCH_ANCHOR_ROOM + "|" + PageCode.PAGE_SEARCH;
        /** 更多 */
        /** 更多界面-设置 */
        String CLICK_SETTING_AUTOPLAY = ActionCode.CLICK_SETTING_AUTOPLAY + "|" + PageCode.PAGE_SETTING;
        /**
         * Along with AUTOPLAY, these resolve to "…|page_setting", e.g.
         * "click_setting_font|page_setting".
         */
        String CLICK_SETTING_FONT = ActionCode.CLICK_SETTING_FONT + "|" + PageCode.PAGE_SETTING;
        String CLICK_SETTING_LOC = ActionCode.CLICK_SETTING_LOC + "|" + PageCode.PAGE_SETTING;
        /** 立即登录SDK */
        String CLICK_MEM_USERINFO_LOGIN = ActionCode.CLICK_MEM_USERINFO_LOGIN + "|" + PageCode.PAGE_MEM;
        /** 立即登录二维码 */
        String CLICK_MEM_USERINFO_QRCODE = ActionCode.CLICK_MEM_USERINFO_QRCODE + "|" + PageCode.PAGE_MEM;
        /** 申请状态入口 */
        String CLICK_MEM_USERINFO = ActionCode.CLICK_MEM_USERINFO + "|" + PageCode.PAGE_MEM;
        /** 更多板块-退出登录 */
        String CLICK_MEM_USERINFO_QUIT = ActionCode.CLICK_MEM_USERINFO_QUIT + "|" + PageCode.PAGE_MEM;

    }
}
