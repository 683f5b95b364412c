/*
 * Every thread it makes gets the same name and inherits its daemon state and priority from the
 * thread that creates it.
 */
package xyt.scan;

import java.util.concurrent.ThreadFactory;

/**
 * Names the template install worker thread, so it can be told apart in traces.
 */
public class XytThreadFactory implements ThreadFactory {

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "xyt-install");
    }
}
