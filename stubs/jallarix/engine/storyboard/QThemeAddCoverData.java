// Stand-in for the native video engine's data of an "add cover" theme operation.
package jallarix.engine.storyboard;

public class QThemeAddCoverData {
}
