// Stand-in for the native video engine's theme operation (sent to IQThemeOperationListener while a theme is applied).
package jallarix.engine.storyboard;

public class QThemeOperation {
    public static final int TYPE_ADD_COVER = 1;
    public static final int TYPE_ADD_TEXT = 2;

    private final int type;
    private final boolean finish;
    private final Object data;
    int groupId, trackType;

    public QThemeOperation(int type, boolean finish, Object data) { this.type = type; this.finish = finish; this.data = data; }

    public int getType() { return type; }
    public boolean operatorFinish() { return finish; }
    public Object getOperatorData() { return data; }
    public void setEffectGroupID(int groupId) { this.groupId = groupId; }
    public void setEffectTrackType(int trackType) { this.trackType = trackType; }
}
