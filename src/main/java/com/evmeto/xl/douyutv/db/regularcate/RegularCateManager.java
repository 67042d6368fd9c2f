/*
 * Singleton that keeps a watch counter for each category in REGULAR_CATE_MODEL through the
 * application's DAO session. recordWatch is the main entry point. It looks up the row with
 * findByCateId, then increments and updates it, or inserts a new row when none is found.
 * queryAllOrderByWatchNum reads the rows back from most to least watched.
 */
package com.evmeto.xl.douyutv.db.regularcate;

import android.text.TextUtils;
import android.util.Log;

import com.evmeto.xl.douyutv.base.TVApplication;
import com.evmeto.xl.douyutv.db.RegularCate;
import com.evmeto.xl.douyutv.db.RegularCateModelDao;

import java.util.List;

/** *************************************
 * 功能描述 RegularCate表的管理类，用于操作表 RegularCate
 * 使用说明 1. 增加 RegularCate 2. 查找 RegularCate 3. 更改 RegularCate watchNum
 * ************************************* */
public class RegularCateManager {
    private RegularCateModelDao regularCateDao;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile RegularCateManager instance;


    private RegularCateManager() {
        // The application object and its DAO session must already exist before the first
        // getInstance call, because the DAO is captured once here.
        regularCateDao = TVApplication.getAppInstance().getDaoSession().getRegularCateDao();
    }

    /** 单例模式，双重检查，获取实例 */
    public static RegularCateManager getInstance() {
        if (instance == null) {
            synchronized (RegularCateManager.class) {
                if (instance == null) instance = new RegularCateManager();
            }
        }
        return instance;
    }

    /** 插入 */
    public void insertCate(String cateId) {
        // A new row starts at 0, so one watch leaves watchNum at 0 and a second watch raises it to
        // 1; the stored count is one less than the number of recordWatch calls.
        regularCateDao.insert(new RegularCate(cateId, 0L));
    }

    /** 通过 watchNum 降序排列 */
    public List<RegularCate> queryAllOrderByWatchNum() {
        // Rows with equal watchNum come back in no guaranteed order.
        return regularCateDao.queryBuilder()
                .orderDesc(RegularCateModelDao.Properties.WatchNum)
                .build()
                .list();
    }

    /** 根据 cate_id 查询对应 Model */
    public RegularCate findByCateId(String cateId) {
        // A null or empty id returns null without querying.
        if (TextUtils.isEmpty(cateId)) return null;

        // Highlight: 类似于 select * from table where ...
        List<RegularCate> regularCates = regularCateDao.queryBuilder()
                .where(RegularCateModelDao.Properties.CateId.eq(cateId)).orderDesc(RegularCateModelDao.Properties.WatchNum)
                .list();

        // 鲁棒性：必须做空判断
        if (regularCates == null || regularCates.size() == 0) {
            return null;
        }

        // insertCate does no duplicate check and the table has no unique constraint, so several
        // rows can share a cateId; the descending order makes get(0) the one with the highest
        // count.
        return regularCates.get(0);
    }

    /** 观看时更新数据库 */
    public void recordWatch(String cateId) {
        try {
            RegularCate regularCate = findByCateId(cateId);
            if (regularCate != null) {
                // Increments the value read from the database; for example 3 becomes 4 and update
                // writes it back by the row's id.
                regularCate.setWatchNum(regularCate.getWatchNum() + 1);
                regularCateDao.update(regularCate);
            } else {
                insertCate(cateId);
            }
        } catch (Exception e) {
            // Any failure in the lookup, update or insert is only logged, so a failed watch record
            // never reaches the caller.
            Log.e("RegularCateManager", "updateModel: 数据库更新数据异常 " + e.toString());
        }
    }
}
