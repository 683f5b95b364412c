/*
 * Serializable holder whose nested TagData describes one home tab; TemplateTags itself declares no
 * fields, so it serves only as the outer type.
 */
package core.shared.feature.home.data;

import java.io.Serializable;

/**
 * The template groups shown as tabs on the home page.
 */
public class TemplateTags implements Serializable {

    /** One tab: the template group it lists, its title and the business tag sent with requests. */
    public static class TagData implements Serializable {
        /**
         * -1 means the group was never set, which is the value the no-argument constructor leaves
         * in place.
         */
        private long groupId = -1L;
        private String groupName;
        private String businessTag;

        public TagData() {
        }

        public TagData(long groupId, String groupName, String businessTag) {
            this.groupId = groupId;
            this.groupName = groupName;
            this.businessTag = businessTag;
        }

        public long getGroupId() {
            return groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getBusinessTag() {
            return businessTag;
        }

        @Override
        public String toString() {
            // Meant for logging; a null name or tag prints as the word null, because string
            // concatenation turns null into that text.
            return "TagData{groupId=" + groupId + ", groupName='" + groupName + "', businessTag='" + businessTag + "'}";
        }
    }
}
