/*
 * Abstract base holding a project's type, set at construction and replaceable through the setter,
 * and a data-item project that stays null until setDataItemProject is called.
 */
package com.dordeno.mobile.engine.prj.model;

import com.dordeno.jallarix.sdk.model.editor.DataItemProject;

public abstract class ProjectBase {
    private ProjectType projectType;
    private DataItemProject dataItemProject;

    public ProjectBase(ProjectType type) {
        projectType = type;
    }

    public DataItemProject getDataItemProject() {
        return dataItemProject;
    }

    public ProjectType getProjectType() {
        return projectType;
    }

    public void setDataItemProject(DataItemProject dataItemProject) {
        this.dataItemProject = dataItemProject;
    }

    public void setProjectType(ProjectType type) {
        this.projectType = type;
    }

    /**
     * Only two kinds exist, Normal and Slide.
     */
    public enum ProjectType {
        Normal,
        Slide
    }
}
