/*
 * Immutable event value built through create; its three fields are set once and are only read
 * through the getters.
 */
package core.shared.feature.eventbus;

/**
 * Posted while a home tab's templates are on screen: whether the list has scrolled past its top
 * part, and which group the tab shows.
 */
public class TemplateExposureEvent {

    private final boolean passedTop;
    /**
     * groupId is a boxed Long, so it may be null, and callers that unbox it must check for null
     * first.
     */
    private final Long groupId;
    private final String groupName;

    private TemplateExposureEvent(boolean passedTop, Long groupId, String groupName) {
        this.passedTop = passedTop;
        this.groupId = groupId;
        this.groupName = groupName;
    }

    public static TemplateExposureEvent create(boolean passedTop, Long groupId, String groupName) {
        return new TemplateExposureEvent(passedTop, groupId, groupName);
    }

    public boolean isPassedTop() {
        return passedTop;
    }

    public Long getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }
}
