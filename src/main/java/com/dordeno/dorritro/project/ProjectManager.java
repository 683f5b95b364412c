/*
 * Forwards project lookup and removal to the cache database's ProjectManager singleton. That class
 * is named in full because it shares this class's simple name, and the project file path is the
 * key for both calls.
 */
package com.dordeno.dorritro.project;

import com.dordeno.wecycle.module.db.entity.Project;

/**
 * The user's editing projects, kept in the project table under their project file path.
 */
public final class ProjectManager {

    private static final ProjectManager INSTANCE = new ProjectManager();

    private ProjectManager() {
    }

    public static ProjectManager getInstance() {
        return INSTANCE;
    }

    public Project getProject(String projectUrl) {
        return app.cache.db.ProjectManager.getInstance().findByPath(projectUrl);
    }

    public void removeProject(String projectUrl) {
        app.cache.db.ProjectManager.getInstance().getDao().deleteByKey(projectUrl);
    }
}
