// Stand-in for Firebase Performance (not served here): hands the URL connection back unmeasured.
package com.google.firebase.perf.network;

import java.io.IOException;

public class FirebasePerfUrlConnection {
    public static Object instrument(Object wrapped) throws IOException {
        return wrapped;
    }
}
