package app.apkinfo;

import android.content.Context;
import android.text.TextUtils;

import app.utils.FileUtils;
import io.reactivex.functions.Function;
import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.io.File;

@Metadata(bv = {1, 0, 3}, d1 = {"\0\b\n\u0002\u0010\u000e\n\u0002\b\u0004\u0010\u0003\u001a\n \u0002*\u0004\u0018\u00010\u00000\u00002\u0006\u0010\u0001\u001a\u00020\0H\n\u00a2\u0006\u0004\b\u0003\u0010\u0004"}, d2 = {"", "filePath", "kotlin.jvm.PlatformType", "a", "(Ljava/lang/String;)Ljava/lang/String;"}, k = 3, mv = {1, 4, 2})
public final class ApkPathResolver<T, R> implements Function<String, String> {
	public final Context context;
	public final String apkName;
	public final String info;
	public ApkPathResolver(Context context, String apkName, String info) {
		this.context = context;
		this.apkName = apkName;
		this.info = info;
	}

	@Override
	public final String apply(@NotNull String filePath) {
		Intrinsics.checkNotNullParameter(filePath, "filePath");
		File externalCacheDir = context.getExternalCacheDir();
		Intrinsics.checkNotNull(externalCacheDir);
		String outPath = externalCacheDir.getAbsolutePath() + '/' + apkName;
		if (!new File(outPath).exists()) {
			if (FileUtils.copyFile(filePath, outPath)) {
				if (!TextUtils.isEmpty(info)) {
					ApkCommentHelper.instance.writeApkComment(new File(outPath), info);
				}
			} else {
				outPath = "";
			}
		}
		return outPath;
	}
}
