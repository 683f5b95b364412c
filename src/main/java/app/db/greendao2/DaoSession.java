/*
 * Builds the greenDAO session for the nineteen entity DAOs, all in the constructor. For each DAO
 * class it takes the DaoConfig from the map, clones it, and gives the clone an identity scope of
 * the requested type. Only then does it build every DAO on its clone and this session, and it
 * registers each DAO under its entity class. The fields are final and set once, and the getters
 * hand out a subset of these DAOs.
 */
package app.db.greendao2;

import java.util.Map;

import com.dordeno.wecycle.module.db.entity.Clip;
import com.dordeno.wecycle.module.db.entity.ClipRef;
import com.dordeno.wecycle.module.db.entity.Download;
import com.dordeno.wecycle.module.db.entity.Project;
import com.dordeno.wecycle.module.db.entity.Public;
import com.dordeno.wecycle.module.db.entity.Template;
import com.dordeno.wecycle.module.db.entity.TemplateCard;
import com.dordeno.wecycle.module.db.entity.TemplateCategory;
import com.dordeno.wecycle.module.db.entity.TemplateDownload;
import com.dordeno.wecycle.module.db.entity.TemplateInfo;
import com.dordeno.wecycle.module.db.entity.TemplateInner;
import com.dordeno.wecycle.module.db.entity.TemplateLocal;
import com.dordeno.wecycle.module.db.entity.TemplateNetCache;
import com.dordeno.wecycle.module.db.entity.TemplateRoll;
import com.dordeno.wecycle.module.db.entity.TemplateScene;
import com.dordeno.wecycle.module.db.entity.TopMusic;
import com.dordeno.wecycle.module.db.entity.UserAccount;
import com.dordeno.wecycle.module.db.entity.UserEntity;
import com.dordeno.wecycle.module.db.entity.UserMusic;
import com.dordeno.wecycle.module.db.greendao.gen.ClipDao;
import com.dordeno.wecycle.module.db.greendao.gen.ClipRefDao;
import com.dordeno.wecycle.module.db.greendao.gen.DownloadDao;
import com.dordeno.wecycle.module.db.greendao.gen.ProjectDao;
import com.dordeno.wecycle.module.db.greendao.gen.PublicDao;
import com.dordeno.wecycle.module.db.greendao.gen.TemplateDao;
import com.dordeno.wecycle.module.db.greendao.gen.TemplateCardDao;
import com.dordeno.wecycle.module.db.greendao.gen.TemplateCategoryDao;
import com.dordeno.wecycle.module.db.greendao.gen.TemplateDownloadDao;
import com.dordeno.wecycle.module.db.greendao.gen.TemplateInfoDao;
import com.dordeno.wecycle.module.db.greendao.gen.TemplateInnerDao;
import com.dordeno.wecycle.module.db.greendao.gen.TemplateLocalDao;
import com.dordeno.wecycle.module.db.greendao.gen.TemplateNetCacheDao;
import com.dordeno.wecycle.module.db.greendao.gen.TemplateRollDao;
import com.dordeno.wecycle.module.db.greendao.gen.TemplateSceneDao;
import com.dordeno.wecycle.module.db.greendao.gen.TopMusicDao;
import com.dordeno.wecycle.module.db.greendao.gen.UserAccountDao;
import com.dordeno.wecycle.module.db.greendao.gen.UserEntityDao;
import com.dordeno.wecycle.module.db.greendao.gen.UserMusicDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session over the DAOs DaoMaster registers: one cloned DaoConfig per DAO, each with its own
 * identity scope.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One config per DAO, cloned from the map, so the identity scopes set here stay on this
     * session's copies and leave the shared configs in the map untouched.
     */
    private final DaoConfig clipDaoConfig;
    private final DaoConfig clipRefDaoConfig;
    private final DaoConfig downloadDaoConfig;
    private final DaoConfig projectDaoConfig;
    private final DaoConfig publicDaoConfig;
    private final DaoConfig templateDaoConfig;
    private final DaoConfig templateCardDaoConfig;
    private final DaoConfig templateCategoryDaoConfig;
    private final DaoConfig templateDownloadDaoConfig;
    private final DaoConfig templateInfoDaoConfig;
    private final DaoConfig templateInnerDaoConfig;
    private final DaoConfig templateLocalDaoConfig;
    private final DaoConfig templateNetCacheDaoConfig;
    private final DaoConfig templateRollDaoConfig;
    private final DaoConfig templateSceneDaoConfig;
    private final DaoConfig topMusicDaoConfig;
    private final DaoConfig userAccountDaoConfig;
    private final DaoConfig userEntityDaoConfig;
    private final DaoConfig userMusicDaoConfig;

    /**
     * The DAOs, each bound to its own cloned config and to this session; each is created exactly
     * once, in the constructor.
     */
    private final ClipDao clipDao;
    private final ClipRefDao clipRefDao;
    private final DownloadDao downloadDao;
    private final ProjectDao projectDao;
    private final PublicDao publicDao;
    private final TemplateDao templateDao;
    private final TemplateCardDao templateCardDao;
    private final TemplateCategoryDao templateCategoryDao;
    private final TemplateDownloadDao templateDownloadDao;
    private final TemplateInfoDao templateInfoDao;
    private final TemplateInnerDao templateInnerDao;
    private final TemplateLocalDao templateLocalDao;
    private final TemplateNetCacheDao templateNetCacheDao;
    private final TemplateRollDao templateRollDao;
    private final TemplateSceneDao templateSceneDao;
    private final TopMusicDao topMusicDao;
    private final UserAccountDao userAccountDao;
    private final UserEntityDao userEntityDao;
    private final UserMusicDao userMusicDao;

    /**
     * The map must hold a config for every DAO class used below; a missing one makes get return
     * null, the clone call throw NullPointerException, and construction fail.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session keeps db and the registry of entity classes to DAOs that registerDao
        // fills in below.
        super(db);

        // Clone first, then init the scope, so the scope lands on this session's copy; with
        // IdentityScopeType.None no entity cache is kept, while Session caches loaded entities by
        // key within this session.
        clipDaoConfig = daoConfigMap.get(ClipDao.class).clone();
        clipDaoConfig.initIdentityScope(type);
        clipRefDaoConfig = daoConfigMap.get(ClipRefDao.class).clone();
        clipRefDaoConfig.initIdentityScope(type);
        downloadDaoConfig = daoConfigMap.get(DownloadDao.class).clone();
        downloadDaoConfig.initIdentityScope(type);
        projectDaoConfig = daoConfigMap.get(ProjectDao.class).clone();
        projectDaoConfig.initIdentityScope(type);
        publicDaoConfig = daoConfigMap.get(PublicDao.class).clone();
        publicDaoConfig.initIdentityScope(type);
        templateDaoConfig = daoConfigMap.get(TemplateDao.class).clone();
        templateDaoConfig.initIdentityScope(type);
        templateCardDaoConfig = daoConfigMap.get(TemplateCardDao.class).clone();
        templateCardDaoConfig.initIdentityScope(type);
        templateCategoryDaoConfig = daoConfigMap.get(TemplateCategoryDao.class).clone();
        templateCategoryDaoConfig.initIdentityScope(type);
        templateDownloadDaoConfig = daoConfigMap.get(TemplateDownloadDao.class).clone();
        templateDownloadDaoConfig.initIdentityScope(type);
        templateInfoDaoConfig = daoConfigMap.get(TemplateInfoDao.class).clone();
        templateInfoDaoConfig.initIdentityScope(type);
        templateInnerDaoConfig = daoConfigMap.get(TemplateInnerDao.class).clone();
        templateInnerDaoConfig.initIdentityScope(type);
        templateLocalDaoConfig = daoConfigMap.get(TemplateLocalDao.class).clone();
        templateLocalDaoConfig.initIdentityScope(type);
        templateNetCacheDaoConfig = daoConfigMap.get(TemplateNetCacheDao.class).clone();
        templateNetCacheDaoConfig.initIdentityScope(type);
        templateRollDaoConfig = daoConfigMap.get(TemplateRollDao.class).clone();
        templateRollDaoConfig.initIdentityScope(type);
        templateSceneDaoConfig = daoConfigMap.get(TemplateSceneDao.class).clone();
        templateSceneDaoConfig.initIdentityScope(type);
        topMusicDaoConfig = daoConfigMap.get(TopMusicDao.class).clone();
        topMusicDaoConfig.initIdentityScope(type);
        userAccountDaoConfig = daoConfigMap.get(UserAccountDao.class).clone();
        userAccountDaoConfig.initIdentityScope(type);
        userEntityDaoConfig = daoConfigMap.get(UserEntityDao.class).clone();
        userEntityDaoConfig.initIdentityScope(type);
        userMusicDaoConfig = daoConfigMap.get(UserMusicDao.class).clone();
        userMusicDaoConfig.initIdentityScope(type);

        // DAOs are made only after every config has its scope, because a greenDAO DAO takes its
        // config's identity scope when it is built; building one earlier would leave it without
        // this session's scope.
        clipDao = new ClipDao(clipDaoConfig, this);
        clipRefDao = new ClipRefDao(clipRefDaoConfig, this);
        downloadDao = new DownloadDao(downloadDaoConfig, this);
        projectDao = new ProjectDao(projectDaoConfig, this);
        publicDao = new PublicDao(publicDaoConfig, this);
        templateDao = new TemplateDao(templateDaoConfig, this);
        templateCardDao = new TemplateCardDao(templateCardDaoConfig, this);
        templateCategoryDao = new TemplateCategoryDao(templateCategoryDaoConfig, this);
        templateDownloadDao = new TemplateDownloadDao(templateDownloadDaoConfig, this);
        templateInfoDao = new TemplateInfoDao(templateInfoDaoConfig, this);
        templateInnerDao = new TemplateInnerDao(templateInnerDaoConfig, this);
        templateLocalDao = new TemplateLocalDao(templateLocalDaoConfig, this);
        templateNetCacheDao = new TemplateNetCacheDao(templateNetCacheDaoConfig, this);
        templateRollDao = new TemplateRollDao(templateRollDaoConfig, this);
        templateSceneDao = new TemplateSceneDao(templateSceneDaoConfig, this);
        topMusicDao = new TopMusicDao(topMusicDaoConfig, this);
        userAccountDao = new UserAccountDao(userAccountDaoConfig, this);
        userEntityDao = new UserEntityDao(userEntityDaoConfig, this);
        userMusicDao = new UserMusicDao(userMusicDaoConfig, this);

        // Each entity class is mapped to its DAO, which the base session's generic insert, load
        // and delete calls use to find the DAO for an entity.
        registerDao(Clip.class, clipDao);
        registerDao(ClipRef.class, clipRefDao);
        registerDao(Download.class, downloadDao);
        registerDao(Project.class, projectDao);
        registerDao(Public.class, publicDao);
        registerDao(Template.class, templateDao);
        registerDao(TemplateCard.class, templateCardDao);
        registerDao(TemplateCategory.class, templateCategoryDao);
        registerDao(TemplateDownload.class, templateDownloadDao);
        registerDao(TemplateInfo.class, templateInfoDao);
        registerDao(TemplateInner.class, templateInnerDao);
        registerDao(TemplateLocal.class, templateLocalDao);
        registerDao(TemplateNetCache.class, templateNetCacheDao);
        registerDao(TemplateRoll.class, templateRollDao);
        registerDao(TemplateScene.class, templateSceneDao);
        registerDao(TopMusic.class, topMusicDao);
        registerDao(UserAccount.class, userAccountDao);
        registerDao(UserEntity.class, userEntityDao);
        // One registration per entity class, each to exactly one DAO, so a lookup by entity class
        // always finds a single DAO.
        registerDao(UserMusic.class, userMusicDao);
    }

    /**
     * Getters return the one DAO built in the constructor, so every caller of this session shares
     * its identity scope and, when the type caches, its entity cache.
     */
    public DownloadDao getDownloadDao() {
        return downloadDao;
    }

    /**
     * With a caching scope type, loading the same project key twice through this DAO returns the
     * same Project object until that cache is cleared.
     */
    public ProjectDao getProjectDao() {
        return projectDao;
    }

    /**
     * Template rows and their card, inner, local, net-cache and scene rows each have their own DAO
     * and config, so their caches stay apart.
     */
    public TemplateDao getTemplateDao() {
        return templateDao;
    }

    public TemplateCardDao getTemplateCardDao() {
        return templateCardDao;
    }

    public TemplateInnerDao getTemplateInnerDao() {
        return templateInnerDao;
    }

    public TemplateLocalDao getTemplateLocalDao() {
        return templateLocalDao;
    }

    public TemplateNetCacheDao getTemplateNetCacheDao() {
        return templateNetCacheDao;
    }

    public TemplateSceneDao getTemplateSceneDao() {
        return templateSceneDao;
    }

    /**
     * The music DAOs follow the same pattern: one config clone per DAO, scoped by the
     * constructor's type.
     */
    public TopMusicDao getTopMusicDao() {
        return topMusicDao;
    }

    public UserEntityDao getUserEntityDao() {
        return userEntityDao;
    }

    public UserMusicDao getUserMusicDao() {
        return userMusicDao;
    }

}
