package app.effect.sub;

/**
 * Effect group helpers of the editor.
 */
public class SubEffectUtils {
    private static final int GROUP_MUSIC = 1;
    private static final int GROUP_DUB = 4;

    /** Music and dub groups sit on the audio track; every other group is a video sub effect. */
    public static boolean isSubEffectGroup(int groupId) {
        return groupId != GROUP_MUSIC && groupId != GROUP_DUB;
    }
}
