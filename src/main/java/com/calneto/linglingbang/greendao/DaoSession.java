/*
 * Builds one DAO per entity for a session from the configs DaoMaster registered. Each DAO gets its
 * own copy of the config and a fresh identity scope of the requested type. The DAOs are also
 * registered against their entity classes, so the session can route entity-based calls to the
 * right DAO. The getters return the same four instances for the life of the session.
 */
package com.calneto.linglingbang.greendao;

import com.calneto.linglingbang.model.chat.realmModle.UserInfoAttribute;
import com.calneto.linglingbang.model.log.LogConfigAttribute;
import com.calneto.linglingbang.model.log.LogInfoAttribute;
import com.calneto.linglingbang.model.postcard.PostCardItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds one DAO of each entity for a session.
 */
public class DaoSession extends AbstractDaoSession {

    private final LogConfigAttributeDao logConfigAttributeDao;
    private final LogInfoAttributeDao logInfoAttributeDao;
    private final PostCardItemDao postCardItemDao;
    private final UserInfoAttributeDao userInfoAttributeDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Each DAO gets this session as its owner.
        logConfigAttributeDao = new LogConfigAttributeDao(config(daoConfigMap, LogConfigAttributeDao.class, type), this);
        logInfoAttributeDao = new LogInfoAttributeDao(config(daoConfigMap, LogInfoAttributeDao.class, type), this);
        postCardItemDao = new PostCardItemDao(config(daoConfigMap, PostCardItemDao.class, type), this);
        userInfoAttributeDao = new UserInfoAttributeDao(config(daoConfigMap, UserInfoAttributeDao.class, type), this);
        // Maps each entity class to its DAO, for generic session methods that take an entity.
        registerDao(LogConfigAttribute.class, logConfigAttributeDao);
        registerDao(LogInfoAttribute.class, logInfoAttributeDao);
        registerDao(PostCardItem.class, postCardItemDao);
        registerDao(UserInfoAttribute.class, userInfoAttributeDao);
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap, Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // Cloning keeps the identity scope set below private to this session instead of on the
        // shared config in DaoMaster. The lookup expects the class to be in the map, which
        // DaoMaster's constructor ensures for all four DAOs; for a missing class get returns null
        // and clone throws.
        DaoConfig config = daoConfigMap.get(daoClass).clone();
        config.initIdentityScope(type);
        return config;
    }

    public LogConfigAttributeDao getLogConfigAttributeDao() {
        return logConfigAttributeDao;
    }

    public LogInfoAttributeDao getLogInfoAttributeDao() {
        return logInfoAttributeDao;
    }

    public PostCardItemDao getPostCardItemDao() {
        return postCardItemDao;
    }

    public UserInfoAttributeDao getUserInfoAttributeDao() {
        return userInfoAttributeDao;
    }
}
