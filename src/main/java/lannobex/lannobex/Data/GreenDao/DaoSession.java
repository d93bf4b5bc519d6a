/*
 * Gives each caller its own set of the six DAOs over one shared database. The constructor takes
 * the config map built by DaoMaster and clones and scopes each config. It then builds every DAO on
 * its config and registers each DAO under its entity class, so AbstractDaoSession's generic
 * insert, load and delete calls can find it by entity type. The getters return the same DAO
 * instances for the session's whole life.
 */
package lannobex.lannobex.Data.GreenDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import lannobex.lannobex.Data.GreenDaoEntity.BaiJiaYunDownloadCourseSon;
import lannobex.lannobex.Data.GreenDaoEntity.BaiJiaYundownloadCourseParent;
import lannobex.lannobex.Data.GreenDaoEntity.OwnDownloadInfo;
import lannobex.lannobex.Data.GreenDaoEntity.OwnDownloadInfoParent;
import lannobex.lannobex.Data.GreenDaoEntity.SearchCourseEntity;
import lannobex.lannobex.Data.GreenDaoEntity.SearchTestEntity;

/**
 * One session over the DAOs of the schema. Each DAO gets its own copy of the master's DaoConfig,
 * so the identity scope (entity cache) belongs to this session only.
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One config per DAO, cloned from the master's, holding the identity scope chosen for this
     * session.
     */
    private final DaoConfig ownDownloadInfoDaoConfig;
    private final DaoConfig ownDownloadInfoParentDaoConfig;
    private final DaoConfig baiJiaYunDownloadCourseSonDaoConfig;
    private final DaoConfig baiJiaYundownloadCourseParentDaoConfig;
    private final DaoConfig searchCourseEntityDaoConfig;
    private final DaoConfig searchTestEntityDaoConfig;

    /**
     * Built once in the constructor; every getter call returns the same instance.
     */
    private final OwnDownloadInfoDao ownDownloadInfoDao;
    private final OwnDownloadInfoParentDao ownDownloadInfoParentDao;
    private final BaiJiaYunDownloadCourseSonDao baiJiaYunDownloadCourseSonDao;
    private final BaiJiaYundownloadCourseParentDao baiJiaYundownloadCourseParentDao;
    private final SearchCourseEntityDao searchCourseEntityDao;
    private final SearchTestEntityDao searchTestEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // daoConfigMap.get returns null for a DAO class that DaoMaster did not register, and clone
        // would then throw a NullPointerException.
        ownDownloadInfoDaoConfig = daoConfigMap.get(OwnDownloadInfoDao.class).clone();
        // With type Session each DAO gets an entity cache for this session. With
        // IdentityScopeType.None there is none, and every load builds a new object.
        ownDownloadInfoDaoConfig.initIdentityScope(type);

        ownDownloadInfoParentDaoConfig = daoConfigMap.get(OwnDownloadInfoParentDao.class).clone();
        ownDownloadInfoParentDaoConfig.initIdentityScope(type);

        baiJiaYunDownloadCourseSonDaoConfig = daoConfigMap.get(BaiJiaYunDownloadCourseSonDao.class).clone();
        baiJiaYunDownloadCourseSonDaoConfig.initIdentityScope(type);

        baiJiaYundownloadCourseParentDaoConfig = daoConfigMap.get(BaiJiaYundownloadCourseParentDao.class).clone();
        baiJiaYundownloadCourseParentDaoConfig.initIdentityScope(type);

        searchCourseEntityDaoConfig = daoConfigMap.get(SearchCourseEntityDao.class).clone();
        searchCourseEntityDaoConfig.initIdentityScope(type);

        searchTestEntityDaoConfig = daoConfigMap.get(SearchTestEntityDao.class).clone();
        searchTestEntityDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its identity scope, because each DAO
        // takes its scope from its config when constructed.
        ownDownloadInfoDao = new OwnDownloadInfoDao(ownDownloadInfoDaoConfig, this);
        ownDownloadInfoParentDao = new OwnDownloadInfoParentDao(ownDownloadInfoParentDaoConfig, this);
        baiJiaYunDownloadCourseSonDao = new BaiJiaYunDownloadCourseSonDao(baiJiaYunDownloadCourseSonDaoConfig, this);
        baiJiaYundownloadCourseParentDao = new BaiJiaYundownloadCourseParentDao(baiJiaYundownloadCourseParentDaoConfig, this);
        searchCourseEntityDao = new SearchCourseEntityDao(searchCourseEntityDaoConfig, this);
        searchTestEntityDao = new SearchTestEntityDao(searchTestEntityDaoConfig, this);

        // Maps entity class to DAO. AbstractDaoSession looks this up for calls that take only an
        // entity or a class, so an unregistered type would have no DAO there.
        registerDao(OwnDownloadInfo.class, ownDownloadInfoDao);
        registerDao(OwnDownloadInfoParent.class, ownDownloadInfoParentDao);
        registerDao(BaiJiaYunDownloadCourseSon.class, baiJiaYunDownloadCourseSonDao);
        registerDao(BaiJiaYundownloadCourseParent.class, baiJiaYundownloadCourseParentDao);
        registerDao(SearchCourseEntity.class, searchCourseEntityDao);
        registerDao(SearchTestEntity.class, searchTestEntityDao);
    }

    /**
     * Returns the DAO for OWN_DOWNLOAD_INFO rows, bound to this session's cache.
     */
    public OwnDownloadInfoDao getOwnDownloadInfoDao() {
        return ownDownloadInfoDao;
    }

    public OwnDownloadInfoParentDao getOwnDownloadInfoParentDao() {
        return ownDownloadInfoParentDao;
    }

    public BaiJiaYunDownloadCourseSonDao getBaiJiaYunDownloadCourseSonDao() {
        return baiJiaYunDownloadCourseSonDao;
    }

    public BaiJiaYundownloadCourseParentDao getBaiJiaYundownloadCourseParentDao() {
        return baiJiaYundownloadCourseParentDao;
    }

    public SearchCourseEntityDao getSearchCourseEntityDao() {
        return searchCourseEntityDao;
    }

    public SearchTestEntityDao getSearchTestEntityDao() {
        return searchTestEntityDao;
    }

}
