/*
 * Builds the per-session set of DAOs: for each of the five entity types it clones the master's
 * config, gives the clone an identity scope of the requested type, constructs the DAO on it and
 * registers it under its entity class. That registration lets generic session calls such as
 * queryBuilder(Class) and deleteAll(Class) reach the right DAO. Because the configs are cloned,
 * each session keeps its own entity cache, and clearing one session leaves the others untouched.
 */
package com.obralia.frame.db;

import com.obralia.frame.entity.LocalMedia;
import com.obralia.frame.entity.LocalMediaDao;

import java.util.Map;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig cloudLocalMediaDaoConfig;
    private final DaoConfig frameDaoConfig;
    private final DaoConfig uploadRecordDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig localMediaDaoConfig;

    private final CloudLocalMediaDao cloudLocalMediaDao;
    private final FrameDao frameDao;
    private final UploadRecordDao uploadRecordDao;
    private final UserDao userDao;
    private final LocalMediaDao localMediaDao;


    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map comes from the master and is shared by every session, so the clone keeps this
        // session's identity scope private.
        cloudLocalMediaDaoConfig = daoConfigMap.get(CloudLocalMediaDao.class).clone();
        cloudLocalMediaDaoConfig.initIdentityScope(type);

        frameDaoConfig = daoConfigMap.get(FrameDao.class).clone();
        frameDaoConfig.initIdentityScope(type);

        uploadRecordDaoConfig = daoConfigMap.get(UploadRecordDao.class).clone();
        uploadRecordDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        localMediaDaoConfig = daoConfigMap.get(LocalMediaDao.class).clone();
        localMediaDaoConfig.initIdentityScope(type);

        cloudLocalMediaDao = new CloudLocalMediaDao(cloudLocalMediaDaoConfig, this);
        frameDao = new FrameDao(frameDaoConfig, this);
        uploadRecordDao = new UploadRecordDao(uploadRecordDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        localMediaDao = new LocalMediaDao(localMediaDaoConfig, this);

        // Maps entity classes to DAOs; the generic session calls on an entity class not registered
        // here would fail.
        registerDao(CloudLocalMedia.class, cloudLocalMediaDao);
        registerDao(Frame.class, frameDao);
        registerDao(UploadRecord.class, uploadRecordDao);
        registerDao(User.class, userDao);
        registerDao(LocalMedia.class, localMediaDao);
    }

    /**
     * Empties each identity scope, so later loads read fresh rows from the database instead of
     * returning cached objects.
     */
    public void clear() {
        cloudLocalMediaDaoConfig.clearIdentityScope();
        frameDaoConfig.clearIdentityScope();
        uploadRecordDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
        localMediaDaoConfig.clearIdentityScope();
    }

    public CloudLocalMediaDao getCloudLocalMediaDao() {
        return cloudLocalMediaDao;
    }

    public FrameDao getFrameDao() {
        return frameDao;
    }

    public LocalMediaDao getLocalMediaDao() {
        return localMediaDao;
    }

    public UploadRecordDao getUploadRecordDao() {
        return uploadRecordDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

}
