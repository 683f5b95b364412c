/*
 * Second project model; its constructor just hands the type to ProjectBase.
 */
package app.project.model;

import com.dordeno.mobile.engine.prj.model.ProjectBase;

public class ProjectVariantB extends ProjectBase {

    public ProjectVariantB(ProjectType projectType) {
        super(projectType);
    }
}
