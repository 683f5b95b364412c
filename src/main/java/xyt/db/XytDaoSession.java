package xyt.db;

import com.dordeno.mobile.component.template.model.XytInfo;
import com.dordeno.mobile.component.template.model.XytInfoDao;
import com.dordeno.mobile.component.template.model.XytZipInfo;
import com.dordeno.mobile.component.template.model.XytZipInfoDao;

import java.util.Map;

import o.b.b.c_2;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Session giving access to the DAOs of the attached database.
 */
public class XytDaoSession extends c_2 {
	
	private final o.b.b.n.a_2 infoIdentityScope;
	private final o.b.b.n.a_2 zipIdentityScope;
	private final XytInfoDao xytInfoDao;
	private final XytZipInfoDao xytZipInfoDao;

    /**
     * Builds one DAO per table and registers each one against its entity class.
     */
    public XytDaoSession(o.b.b.l.a_2 db, IdentityScopeType type, Map<Class<? extends o.b.b.a_2<?, ?>>, o.b.b.n.a_2> identityScopeMap) {
        super(db);
    	
        // The scope is taken from the entry keyed by the DAO class. A missing entry fails here
        // with a NullPointerException.
        infoIdentityScope = identityScopeMap.get(XytInfoDao.class).clone();
        infoIdentityScope.g(type);
        zipIdentityScope = identityScopeMap.get(XytZipInfoDao.class).clone();
        zipIdentityScope.g(type);
        
        xytInfoDao = new XytInfoDao(infoIdentityScope, this);
        xytZipInfoDao = new XytZipInfoDao(zipIdentityScope, this);

        // Both entity classes are registered here. Any new DAO needs the same registration.
        o(XytInfo.class, xytInfoDao);
        o(XytZipInfo.class, xytZipInfoDao);
    }
    
    /**
     * Acts on both scopes. A scope added later has to be added here as well.
     */
    public void clearIdentityScopes() {
        infoIdentityScope.c();
        zipIdentityScope.c();
    }

    public XytInfoDao getXytInfoDao() {
        return xytInfoDao;
    }

    public XytZipInfoDao getXytZipInfoDao() {
        return xytZipInfoDao;
    }

}
