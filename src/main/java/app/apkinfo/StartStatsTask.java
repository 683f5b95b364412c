package app.apkinfo;

import app.core.base.context.AppContext;
import app.utils.JsonUtils;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.dordeno.dorritro.utils.StatisticsUtils;
import com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

@Metadata(bv = {1, 0, 3}, d1 = {"\0\b\n\u0002\u0018\u0002\n\u0002\b\u0003\u0010\u0003\u001a\u00020\0H\n\u00a2\u0006\u0004\b\u0001\u0010\u0002"}, d2 = {"Lj/u1;", "run", "()V", "<anonymous>"}, k = 3, mv = {1, 4, 2})
public final class StartStatsTask implements Runnable {
	public static final StartStatsTask instance = new StartStatsTask();

	@Override
	public final void run() {
		HashMap<String, String> stat = StatisticsUtils.Companion.getAppStartParams();
		if (!stat.containsKey("SuperAttach")) {
			return;
		}

		String startMode;
		try {
			startMode = JsonUtils.getString("sp_key_last_start_mode_118", "Unknow");
			Intrinsics.checkNotNullExpressionValue(startMode, "MMKVUtil.getString(AppCo\u2026AST_START_MODE, \"Unknow\")");
		} catch (Exception e) {
			startMode = "error";
		}
		stat.put("isBackground", startMode);

		XYUserBehaviorService behaviorService = ModuleServiceMgr.getService(XYUserBehaviorService.class);
		if (behaviorService != null) {
			behaviorService.onKVEvent(AppContext.getContext(), "EVENT_APP_START_STEP", stat);
		}
	}
}
