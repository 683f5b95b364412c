/*
 * A push channel backed by Firebase Cloud Messaging, plugged into the KeepAliveTask framework.
 * isAvailable checks for Google Play services and starts an asynchronous token fetch; its callback
 * notifies PushManager, then stores the token and marks the channel active. fillTags turns the
 * caller's tags plus this channel's own tag into FCM topics. It compares them with the tag list
 * saved in PushPrefsHolder and saves the new list. Then, on a background thread, it unsubscribes
 * from the dropped topics and subscribes to the current ones.
 */
package app.push.fcm;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.push.register.PushManager;
import app.push.register.PushResults;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONObject;

import push.log.PushLog;
import push.util.KeepAliveTask;
import push.util.PushPrefsHolder;

public class FcmPushChannel extends KeepAliveTask {
    /**
     * Left empty; the token comes from the fetch started in isAvailable instead.
     */
    @Override
    public void doRegister() {
    }

    @Override
    public int getChannelId() {
        // The same id is passed to PushResults.getChannelTag in fillTags and to notifyResult when
        // the token arrives.
        return 6;
    }

    @Override
    public String getRegId(Context context) {
        // Only the success callback in isAvailable sets this field, so a call made before that
        // callback runs gets whatever the field held before.
        return token;
    }

    @Override
    public boolean isAvailable(Context context) {
        // Catching Throwable, not only Exception, means any error from the Play services or
        // Firebase calls gives false instead of propagating.
        try {
            int result = GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(context);
            if (result != ConnectionResult.SUCCESS) {
                return false;
            }

            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(@NonNull Task<String> task) {
                    if (!task.isSuccessful()) {
                        return;
                    }
                    PushManager.getInstance().notifyResult(getChannelId());
                    token = task.getResult();
                    active = true;
                }
            });
            // True means only that Play services is present and the fetch has begun. A failed
            // fetch returns quietly and leaves token and active unchanged.
            return true;
        } catch (Throwable throwable) {
            return false;
        }
    }

    @Override
    public void fillTags(Context context, String action, LinkedHashSet<String> tags) {
        // Insertion order puts the channel tag first. A caller tag equal to it is dropped as a
        // duplicate, and a null or empty set leaves only the channel tag.
        LinkedHashSet<String> newTagList = new LinkedHashSet();
        newTagList.add(PushResults.getChannelTag(this.getChannelId()));
        if (null != tags && !tags.isEmpty()) {
            newTagList.addAll(tags);
        }

        LinkedHashSet<String> staleTags = this.getStaleTags(newTagList);
        this.updateTopics(newTagList, staleTags);
    }

    // Stores the given tags and returns the previously stored tags that are no longer among them.
    private LinkedHashSet<String> getStaleTags(LinkedHashSet<String> tags) {
        LinkedHashSet<String> staleTags = new LinkedHashSet();
        HashMap<String, String> lastTagMap = new HashMap();
        HashMap<String, String> newTagMap = new HashMap();
        // The saved list is a JSON object whose keys are the tags and whose values are empty
        // strings. An empty or missing entry counts as no previous tags.
        String lastTagListStr = PushPrefsHolder.getPrefs().getString("pushclient_key_last_tag_list", "");
        PushLog.logTrace("FCM: lastTagList === " + lastTagListStr);

        try {
            JSONObject newTagListObj = new JSONObject();

            String tag;
            // put runs in the loop's update step, after the body, so each tag goes into both the
            // JSON object and newTagMap.
            for (Iterator tagIterator = tags.iterator(); tagIterator.hasNext(); newTagListObj.put(tag, "")) {
                tag = (String) tagIterator.next();
                newTagMap.put(tag, "");
            }

            // The new list is saved before the old one is parsed. If the saved string is not valid
            // JSON, the exception is swallowed, the new list is already kept, and no stale tags
            // are returned.
            PushPrefsHolder.getPrefs().setString("pushclient_key_last_tag_list", newTagListObj.toString());
            JSONObject lastTagListObj = TextUtils.isEmpty(lastTagListStr) ? new JSONObject() : new JSONObject(lastTagListStr);
            Iterator it = lastTagListObj.keys();

            while (it.hasNext()) {
                lastTagMap.put((String) it.next(), "");
            }

            Set<String> result = lastTagMap.keySet();
            // Example: saved keys a and b with new tags b and c leave only a, which becomes the
            // single stale tag.
            result.removeAll(newTagMap.keySet());
            Iterator staleIterator = result.iterator();

            while (staleIterator.hasNext()) {
                String tagToRemove = (String) staleIterator.next();
                staleTags.add(tagToRemove);
            }
        } catch (Exception ignored) {
        }

        return staleTags;
    }

    // Topic names accepted for subscribe and unsubscribe
    private static final Pattern TOPIC_PATTERN = Pattern.compile("[a-zA-Z0-9-_.~%]{1,900}");

    public static Pattern getTopicPattern() {
        return TOPIC_PATTERN;
    }

    private void updateTopics(LinkedHashSet<String> tags, LinkedHashSet<String> staleTags) {
        LinkedHashSet<String> newTags = tags;
        LinkedHashSet<String> oldTags = staleTags;
        (new Thread(new Runnable() {
            @Override
            public void run() {
                String tagsToRemove = "";
                Iterator staleIterator = oldTags.iterator();

                String topic;
                while (staleIterator.hasNext()) {
                    topic = (String) staleIterator.next();

                    try {
                        // A null topic or one that fails TOPIC_PATTERN is skipped without a log
                        // line. An exception on one topic is printed and the loop carries on.
                        if (topic != null && FcmPushChannel.getTopicPattern().matcher(topic).matches()) {
                            tagsToRemove = tagsToRemove + topic + ",";
                            FirebaseMessaging.getInstance().unsubscribeFromTopic("/topics/" + topic);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                PushLog.logTrace("FCM: remove push tag : " + tagsToRemove);
                // topic is reused here to build the comma-separated list of subscribed tags for
                // the log line.
                topic = "";
                Iterator newIterator = newTags.iterator();

                while (newIterator.hasNext()) {
                    String tag = (String) newIterator.next();

                    try {
                        // The same pattern filter guards subscribing, so a tag that fails it stays
                        // in the saved list but never becomes a topic.
                        if (tag != null && FcmPushChannel.getTopicPattern().matcher(tag).matches()) {
                            topic = topic + tag + ",";
                            FirebaseMessaging.getInstance().subscribeToTopic("/topics/" + tag);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                PushLog.logTrace("FCM: set push tag : " + topic);
            }
        })).start();
    }
}
