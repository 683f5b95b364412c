/*
 * Reads and updates project records through the project store held by DatabaseManager. It converts
 * stored ProjectItem rows into ProjectInfo or DataItemProject with ProjectConverter, and skips any
 * row whose path fails UrlUtils.isValid. Deleting a project also deletes its presetting data.
 * Single-field setters load the row, change one field and save the whole row back. Lookups return
 * -1, "unknow" or an empty size when no row matches.
 */
package app.editor.facade;

import android.text.TextUtils;

import app.db.project.model.ProjectConverter;
import app.db.project.model.ProjectItem;
import app.editor.db.DatabaseManager;
import app.presetting.PresettingDbUtil;
import app.editor.project.ProjectHelper;
import app.project.ProjectInfo;
import viva.mid.ve.userdata.UrlUtils;

import com.dordeno.jallarix.sdk.model.editor.DataItemProject;
import com.dordeno.jallarix.sdk.template.ThemeType;
import com.dordeno.jallarix.sdk.utils.VeMSize;

import java.util.ArrayList;
import java.util.List;

public class ProjectFacade {

    // type: 1 = pro projects only, 2 = non-pro projects only, 0 = all
    public static List<ProjectInfo> listTemplates(int type, boolean showAll) {
        List<ProjectItem> itemList = DatabaseManager.getInstance().getProjectStore().getAllProjects();

        List<ProjectInfo> infoList = new ArrayList<>();

        // A null or empty store result becomes an empty list.
        if (itemList == null || itemList.size() == 0) {
            return infoList;
        }

        for (ProjectItem item : itemList) {
            if (!UrlUtils.isValid(item.path)) {
                continue;
            }

            ProjectInfo info = ProjectConverter.toProjectInfo(item);
            // A type value other than 0, 1 or 2 matches nothing, giving an empty list. Funny
            // themes are excluded whatever the type, based on info.height. The showAll parameter
            // plays no part in the filter.
            if ((
                (type == 1 && ProjectHelper.isPro(info)) ||
                    (type == 2 && !ProjectHelper.isPro(info)) ||
                    (type == 0)) &&
                !ThemeType.isFunnyTheme(info.height)) {
                infoList.add(info);
            }
        }

        return infoList;
    }

    public static void deleteProject(long projectId) {
        DatabaseManager.getInstance().getProjectStore().deleteProject(projectId);
        // The store row is removed first, then the presetting entry with the same id.
        PresettingDbUtil.deleteById(projectId);
    }

    public static String getProjectName(long id) {
        ProjectItem item = DatabaseManager.getInstance().getProjectStore().getProject(id);
        // "unknow" covers both a missing row and a stored name that is null or empty.
        String name = "unknow";
        if (item != null) {
            name = item.name;
        }
        if (TextUtils.isEmpty(name)) {
            name = "unknow";
        }
        return name;

    }

    public static int getProjectType(long projectId) {
        // -1 means no project has this id.
        int type = -1;
        ProjectItem item = DatabaseManager.getInstance().getProjectStore().getProject(projectId);
        if (item != null) {
            type = item.type;
        }

        return type;
    }

    public static long getProjectId(String templatePath) {
        // -1 means no project matches this template path.
        long projectId = -1;
        ProjectItem item = DatabaseManager.getInstance().getProjectStore().query(templatePath);
        if (item != null) {
            projectId = item.id;
        }

        return projectId;
    }

    public static VeMSize getProjectSize(String templatePath) {

        ProjectItem item = DatabaseManager.getInstance().getProjectStore().query(templatePath);
        // When no row matches, the returned size keeps VeMSize's defaults.
        VeMSize size = new VeMSize();
        if (item != null) {
            size.width = item.width;
            size.height = item.height;
        }

        return size;
    }

    public static long addProject(DataItemProject project) {

        ProjectItem item = ProjectConverter.toProjectItem(project);
        // Returns whatever saveProject returns for the converted item.
        return DatabaseManager.getInstance().getProjectStore().saveProject(item);

    }

 public static ArrayList<DataItemProject> listProjects() {

  ArrayList<DataItemProject> projects = new ArrayList<>();

  List<ProjectItem> items = DatabaseManager.getInstance().getProjectStore().getAllProjects();

  // Unlike listTemplates, this applies no type or theme filter, and it applies presetting data to
  // each project before adding it.
  for (ProjectItem item : items) {
   if (!UrlUtils.isValid(item.path)) {
    continue;
   }
   DataItemProject project = ProjectConverter.toDataItemProject(item);
   PresettingDbUtil.applyPresetting(project);
   projects.add(project);
  }

  return projects;
 }
 public static void setProjectName(long projectId, String name) {
  // Does nothing when the id has no row; otherwise the full row is saved again with only the name
  // changed.
  ProjectItem item = DatabaseManager.getInstance().getProjectStore().getProject(projectId);
  if (item != null) {
   item.name = name;
   DatabaseManager.getInstance().getProjectStore().saveProject(item);
  }
 }

 public static void setProjectType(long projectId,int type) {
  // Same read-modify-save pattern as setProjectName: a missing row is ignored silently.
  ProjectItem item = DatabaseManager.getInstance().getProjectStore().getProject(projectId);
  if (item != null) {
   item.type = type;
   DatabaseManager.getInstance().getProjectStore().saveProject(item);
  }
 }

}
