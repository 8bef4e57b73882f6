/*
 * Builds one DAO per entity type for a session, each on its own copy of the master's config with
 * the identity scope asked for. It registers them so that calls taking only an entity find the
 * right DAO. The getters hand out these same instances for the life of the session.
 */
package com.example.trafficmanager3.dao;

import com.example.trafficmanager3.entity.Cars;
import com.example.trafficmanager3.entity.Message;
import com.example.trafficmanager3.entity.UserInfo;
import com.example.trafficmanager3.entity.WeatherInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {
    private final DaoConfig carsDaoConfig;
    private final DaoConfig messageDaoConfig;
    private final DaoConfig userInfoDaoConfig;
    private final DaoConfig weatherInfoDaoConfig;

    private final CarsDao carsDao;
    private final MessageDao messageDao;
    private final UserInfoDao userInfoDao;
    private final WeatherInfoDao weatherInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so each session gets its own identity scope and the shared map in
        // DaoMaster stays unchanged. The map must hold every DAO class, or get returns null and
        // clone throws.
        carsDaoConfig = daoConfigMap.get(CarsDao.class).clone();
        carsDaoConfig.initIdentityScope(type);
        messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
        messageDaoConfig.initIdentityScope(type);
        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);
        weatherInfoDaoConfig = daoConfigMap.get(WeatherInfoDao.class).clone();
        weatherInfoDaoConfig.initIdentityScope(type);

        carsDao = new CarsDao(carsDaoConfig, this);
        messageDao = new MessageDao(messageDaoConfig, this);
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);
        weatherInfoDao = new WeatherInfoDao(weatherInfoDaoConfig, this);

        // Registration links each entity class to its DAO, so a generic insert or delete on this
        // session with a Message, for example, goes to messageDao.
        registerDao(Cars.class, carsDao);
        registerDao(Message.class, messageDao);
        registerDao(UserInfo.class, userInfoDao);
        registerDao(WeatherInfo.class, weatherInfoDao);
    }

    public CarsDao getCarsDao() {
        return carsDao;
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    public WeatherInfoDao getWeatherInfoDao() {
        return weatherInfoDao;
    }
}
