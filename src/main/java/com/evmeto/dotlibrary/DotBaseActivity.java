/*
 * Records the time of each onStart in PointManager under this activity's page code.
 */
package com.evmeto.dotlibrary;

import android.support.v4.app.FragmentActivity;

/**
 * 
 * @description:onStart方法→addPageStart函数→hashmap<pcode,onstarttime>,统计打点界面开始时间
 */
public abstract class DotBaseActivity extends FragmentActivity {

    @Override
    protected void onStart() {
        super.onStart();
        PointManager.getInstance().addPageStart(getPageCode(),
                String.valueOf(System.currentTimeMillis()));
    }
    

    /**
     * Subclasses that don't override this all share the "" key, so each such onStart overwrites
     * the last one.
     */
    protected String getPageCode() {
        return "";
    }
}
