/*
 * Per-session access point to the one DAO. It takes the config that RegularCateDaoMaster
 * registered, gives the copy the requested identity scope, and builds a RegularCateModelDao with
 * that config. Callers reach the table through getRegularCateDao.
 */
package com.evmeto.xl.douyutv.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class RegularCateSession extends AbstractDaoSession {

    private final DaoConfig regularCateDaoConfig;

    private final RegularCateModelDao regularCateDao;

    public RegularCateSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Works on a clone, so setting this session's identity scope leaves the master's shared
        // config unchanged for other sessions.
        regularCateDaoConfig = daoConfigMap.get(RegularCateModelDao.class).clone();
        regularCateDaoConfig.initIdentityScope(type);

        regularCateDao = new RegularCateModelDao(regularCateDaoConfig, this);

        // Registers the DAO under the entity class so that generic session calls taking a
        // RegularCate are routed to it.
        registerDao(RegularCate.class, regularCateDao);
    }

    public RegularCateModelDao getRegularCateDao() {
        return regularCateDao;
    }

}
