package app.apkinfo;

import com.dordeno.dorritro.task.ThreadPoolTaskManagerKt;

import kotlin.Metadata;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

@Metadata(bv = {1, 0, 3}, d1 = {"\0\u0010\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\u0002\b\u0004\b\u00c6\u0002\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\u0005\u0010\u0004J\u000f\u0010\u0003\u001a\u00020\u0002H\u0007\u00a2\u0006\u0004\b\u0003\u0010\u0004\u00a8\u0006\u0006"}, d2 = {"Lc/s/f/z/b;", "", "Lj/u1;", "a", "()V", "<init>", "module-base_release"}, k = 1, mv = {1, 4, 2})
public final class AppStartStats {
	@NotNull
	public static final AppStartStats instance = new AppStartStats();

	@JvmStatic
	public static final void reportAppStart() {
		ThreadPoolTaskManagerKt.getExecutor().execute(StartStatsTask.instance);
	}

	private AppStartStats() {
	}
}
