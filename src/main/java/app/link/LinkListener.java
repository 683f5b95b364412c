package app.link;

import kotlin.Metadata;

import org.jetbrains.annotations.Nullable;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u001c\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001J!\u0010\u0007\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u00022\b\u0010\u0005\u001a\u0004\u0018\u00010\u0004H&\u00a2\u0006\u0004\b\u0007\u0010\b\u00a8\u0006\t", d2 = {"Lc/s/b/a/b;", "", "", "isSuccess", "Lc/s/b/a/e;", "linkInfo", "Lj/u1;", "a", "(ZLc/s/b/a/e;)V", "media_source_link_release"}, k = 1, mv = {1, 5, 1})
public interface LinkListener {


	/***
	 * 获取到深度链接后回调
	 *
	 * @param isSuccess 是否成功
	 * @param linkInfo 深度链接内容
	 */
	void onLinkResult(boolean isSuccess, @Nullable AppLinkData linkInfo);
}
