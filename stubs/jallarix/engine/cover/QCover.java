// Stand-in for the native video engine's cover clip (front/back cover of a theme). Its titles
// come from the theme template, which is not read: it has none.
package jallarix.engine.cover;

import jallarix.engine.base.QBubbleTextSource;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QUserData;

public class QCover extends QClip {
    public int getTitleCount() { return 0; }
    public QTitleInfo getTitleDefaultInfo(int index, int languageId) { return null; }
    public QBubbleTextSource getTitle(int index) { return null; }
    public QUserData getTitleUserData(int index) { return null; }
}
