/*
 * Declares a filter API that loads the current filter, wraps a path and template id in a
 * FileEntry, applies a filter to the project clip with start, success and failure callbacks, and
 * returns the current filter.
 */
package app.theme.filter;

import engineapi.listener.EngineCallbacks;
import app.project.model2.FileEntry;

import jallarix.engine.clip.QEffect;

public interface FilterApi extends EngineCallbacks {

    public static interface FilterListener extends EngineCallbacks.LoadCallback<QEffect> {
    }
    public void load();

    public  FileEntry createFilterObject(String path, long tydId);

    public void applyFilter(FileEntry filter, FilterListener listener);

    public FileEntry getFilterObject();
}
