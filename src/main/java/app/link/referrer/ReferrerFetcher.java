package app.link.referrer;

import android.content.Context;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.dordeno.mediasource.link.QuLinkApp;

import app.link.EventListener;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0006\u0018\u00002\u00020\u0001B\u0007\u00a2\u0006\u0004\b\u000b\u0010\fJ\u0015\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002\u00a2\u0006\u0004\b\u0005\u0010\u0006R\u0016\u0010\n\u001a\u00020\u00078\u0002@\u0002X\u0082.\u00a2\u0006\u0006\n\u0004\b\b\u0010\t\u00a8\u0006\r", d2 = {"Lc/s/b/a/g/c;", "", "Landroid/content/Context;", "ctx", "Lj/u1;", "b", "(Landroid/content/Context;)V", "Lcom/android/installreferrer/api/InstallReferrerClient;", "a", "Lcom/android/installreferrer/api/InstallReferrerClient;", "referrerClient", "<init>", "()V", "media_source_link_release"}, k = 1, mv = {1, 5, 1})
public final class ReferrerFetcher {
	private InstallReferrerClient referrerClient;

	public final void fetchReferrer(@NotNull Context ctx) {
		Intrinsics.checkNotNullParameter(ctx, "ctx");
		InstallReferrerClient client = InstallReferrerClient.newBuilder(ctx).build();
		Intrinsics.checkNotNullExpressionValue(client, "newBuilder(ctx)\n        .build()");
		referrerClient = client;

		client.startConnection(new InstallReferrerStateListener() {

			@Override
			public void onInstallReferrerServiceDisconnected() {

			}

			@Override
			public void onInstallReferrerSetupFinished(int code) {
				if(0==code){
					try {
						ReferrerDetails response = referrerClient.getInstallReferrer();
						String installReferrer = response.getInstallReferrer();
						Intrinsics.checkNotNullExpressionValue(installReferrer, "response.installReferrer");
						long referrerClickTime = response.getReferrerClickTimestampSeconds();
						long appInstallTime = response.getInstallBeginTimestampSeconds();
						boolean instantExperienceLaunched = response.getGooglePlayInstantParam();
						boolean googlePlayInstantParam = response.getGooglePlayInstantParam();
						String installVersion = response.getInstallVersion();
						Intrinsics.checkNotNullExpressionValue(installVersion, "response.installVersion");
						EventListener listener = QuLinkApp.Companion.getInstance().getMsLinkListener();
						if (listener != null) {
							HashMap<String, String> figureMap = new HashMap<>();
							figureMap.put("referrerUrl", installReferrer);
							figureMap.put("referrerClickTime", String.valueOf(referrerClickTime));
							figureMap.put("appInstallTime", String.valueOf(appInstallTime));
							figureMap.put("instantExperienceLaunched", String.valueOf(instantExperienceLaunched));
							figureMap.put("googlePlayInstantParam", String.valueOf(googlePlayInstantParam));
							figureMap.put("installVersion", installVersion);
							listener.onEvent("Dev_Event_GP_Referrer_2", figureMap);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
			}
		});
	}
}
