/*
 * Project model that only passes its project type to ProjectBase.
 */
package app.project.model;

import com.dordeno.mobile.engine.prj.model.ProjectBase;

public class ProjectVariantA extends ProjectBase {

    public ProjectVariantA(ProjectType projectType) {
        super(projectType);
    }
}
