package app.mediasource2;

import app.mediasource.MediaSourceManager;
import app.link.track.LinkEventLogger;

import com.dordeno.mobile.platform.mediasource.MediaSourceExposureReport;

import kotlin.Metadata;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import org.json.JSONObject;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u0016\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\b\u00c6\u0002\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\u0007\u0010\bJ\u0017\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H\u0007\u00a2\u0006\u0004\b\u0005\u0010\u0006\u00a8\u0006\t", d2 = {"Lc/s/c/e/l/k/o;",
        "", "Lorg/json/JSONObject;", "linkProperties", "Lj/u1;", "a", "(Lorg/json/JSONObject;)V", "<init>", "()V", "media_source_release"}, k = 1, mv = {1, 5, 1})
public final class ExposureReporter {
    @NotNull
    public static final ExposureReporter INSTANCE = new ExposureReporter();

    private ExposureReporter() {
    }

    @JvmStatic
    public static final void reportLinkProperties(@NotNull JSONObject linkProperties) {
        Intrinsics.checkNotNullParameter(linkProperties, "linkProperties");
        LinkEventLogger.reportBranchUserSource(linkProperties);
        try {
            Intrinsics.stringPlus("linkProperties = ", linkProperties);
            CharSequence string = linkProperties.getString("~referring_link");
            boolean hasReferringLink = true;
            if (string == null || string.length() == 0) {
                hasReferringLink = false;
            }
            if (!hasReferringLink) {
                return;
            }
            if (MediaSourceManager.getInstance().prefs.isBranchExposure()) {
                return;
            }
            MediaSourceExposureReport report = MediaSourceExposureReport.INSTANCE;
            MediaSourceExposureReport.reportExposure(linkProperties);
            MediaSourceManager.getInstance().prefs.setBranchExposure(true);
        } catch (Exception ignore) {
        }
    }
}
