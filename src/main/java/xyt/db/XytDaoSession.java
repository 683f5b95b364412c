/*
 * Builds the per-session greenDAO objects for the two template tables. It copies each table's
 * DaoConfig from the map it is given, gives each copy an identity scope of the requested type,
 * creates the two DAOs on those copies and registers them by entity class. The getters hand out
 * these DAOs, and clearIdentityScopes empties the entity caches of both.
 */
package xyt.db;

import com.dordeno.mobile.component.template.model.XytInfo;
import com.dordeno.mobile.component.template.model.XytInfoDao;
import com.dordeno.mobile.component.template.model.XytZipInfo;
import com.dordeno.mobile.component.template.model.XytZipInfoDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Session giving access to the DAOs of the attached database.
 */
public class XytDaoSession extends AbstractDaoSession {
	
	private final DaoConfig infoIdentityScope;
	private final DaoConfig zipIdentityScope;
	private final XytInfoDao xytInfoDao;
	private final XytZipInfoDao xytZipInfoDao;

    public XytDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> identityScopeMap) {
        super(db);
    	
        // Cloning keeps the identity scope private to this session instead of changing the shared
        // config held in the master's map.
        infoIdentityScope = identityScopeMap.get(XytInfoDao.class).clone();
        infoIdentityScope.initIdentityScope(type);
        zipIdentityScope = identityScopeMap.get(XytZipInfoDao.class).clone();
        zipIdentityScope.initIdentityScope(type);
        
        xytInfoDao = new XytInfoDao(infoIdentityScope, this);
        xytZipInfoDao = new XytZipInfoDao(zipIdentityScope, this);

        // Registration lets the base session's generic entity methods find the right DAO for each
        // entity class.
        registerDao(XytInfo.class, xytInfoDao);
        registerDao(XytZipInfo.class, xytZipInfoDao);
    }
    
    public void clearIdentityScopes() {
        infoIdentityScope.clearIdentityScope();
        zipIdentityScope.clearIdentityScope();
    }

    public XytInfoDao getXytInfoDao() {
        return xytInfoDao;
    }

    public XytZipInfoDao getXytZipInfoDao() {
        return xytZipInfoDao;
    }

}
