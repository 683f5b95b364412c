/*
 * Common base for the entries listed by StoryboardManager.getProjectItems, each of which reports a
 * path.
 */
package c.s.i.d.w.effect.storyboard;

public abstract class ProjectItem {

    public abstract String getPath();
}
