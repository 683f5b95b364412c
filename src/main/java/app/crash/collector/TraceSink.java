/*
 * Receives collected trace text through add and exposes string tags through getTags.
 */
package app.crash.collector;

public interface TraceSink {
    String[] getTags();

    void add(String p);
}
