/*
 * Stores Project rows through ProjectDao, keyed by a String that findByPath uses as the project
 * path. Objects come from getInstance, from MusicDbManager.getProjectCache or from the public
 * constructor, and each of these keeps its own separate instance.
 */
package app.cache.db;

import com.dordeno.wecycle.module.db.entity.Project;
import com.dordeno.wecycle.module.db.greendao.gen.ProjectDao;

import org.greenrobot.greendao.AbstractDao;

public class ProjectManager extends BaseRepository<Project, String> {


    private static ProjectManager instance;

    private ProjectDao projectDao;

    @Override
    public void release() {

    }

    public static ProjectManager getInstance() {
        if (null == instance) {
            instance = new ProjectManager();
        }
        return instance;
    }

    public ProjectManager() {
        if (null == projectDao) {
            projectDao = daoSession.getProjectDao();
        }
    }

    @Override
    public AbstractDao<Project, String> getDao() {
        if (null == projectDao) {
            projectDao = daoSession.getProjectDao();
        }
        return projectDao;
    }

    public Project findByPath(String mProjectPath) {
        if (null != projectDao) {
            // load looks up the primary key, so the path must equal the stored key exactly; it
            // returns null when no row matches.
            return projectDao.load(mProjectPath);
        }
        return null;
    }
}
