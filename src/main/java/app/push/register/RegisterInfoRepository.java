/*
 * Static entry points that forward to the push layer: load and queryRegisterInfos both return
 * PushManager's collectRegisterInfos stream, registerPush hands the params to TokenReporter, and
 * bindGroup stores a state in the shared push prefs.
 */
package app.push.register;

import android.content.Context;

import io.reactivex.Observable;

import java.util.List;

import push.util.PushPrefsHolder;

/**
 * The push channels' registrations: read from the registered clients, reported with tags to the
 * server, and the message groups a channel is bound to.
 */
public final class RegisterInfoRepository {
    private RegisterInfoRepository() {
    }

    public static Observable<List<RegisterInfo>> load(Context context) {
        return PushManager.getInstance().collectRegisterInfos(context);
    }

    public static Observable<List<RegisterInfo>> queryRegisterInfos(Context context) {
        return load(context);
    }

    public static void registerPush(Context context, PushParams params) {
        TokenReporter.reportTokenAndTags(context, params);
    }

    public static void bindGroup(int state, String messageId, int platform) {
        // The key joins platform and message id, so platform 2 and id "m1" give "push_group_2_m1";
        // a later call for the same pair overwrites the state.
        PushPrefsHolder.getPrefs().setString("push_group_" + platform + "_" + messageId, String.valueOf(state));
    }
}
