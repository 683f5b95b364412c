/*
 * Holds a title, description and count, set once through the nested TopicBuilder.
 * ChallengeJsonParser builds one Topic for each entry of its "list" array. Topic has no setters,
 * so a built instance does not change.
 */
package app.topic.model;

public class Topic {
    private String title;
    private String desc;
    private int count;

    /**
     * Copies the builder's current values, so later setter calls on that builder do not alter this
     * Topic; unset fields stay null or 0.
     */
    public Topic(TopicBuilder builder){
        this.title = TopicBuilder.getTitle(builder);
        this.desc = TopicBuilder.getDesc(builder);
        this.count = TopicBuilder.getCount(builder);
    }

    public String getDesc() {
        return this.desc;
    }

    public int getCount() {
        return this.count;
    }

    public String getTitle() {
        return this.title;
    }

    public static class TopicBuilder {
        private String title;
        private String desc;
        private int count;

        /**
         * These static readers give the Topic constructor the builder's private fields.
         */
        public static String getTitle(TopicBuilder builder) {
            return builder.title;
        }

        public static String getDesc(TopicBuilder builder) {
            return builder.desc;
        }

        public static int getCount(TopicBuilder builder) {
            return builder.count;
        }

        /**
         * Each setter returns this, so calls can be chained before build.
         */
        public TopicBuilder setTitle(String title) {
            this.title  = title;
            return this;
        }

        public TopicBuilder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public TopicBuilder setCount(int count) {
            this.count = count;
            return this;
        }

        public Topic build() {
            return new Topic(this);
        }
    }
}
