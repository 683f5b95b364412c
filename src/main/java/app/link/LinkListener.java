package app.link;


import org.jetbrains.annotations.Nullable;

public interface LinkListener {


	/***
	 * 获取到深度链接后回调
	 *
	 * @param isSuccess 是否成功
	 * @param linkInfo 深度链接内容
	 */
	void onLinkResult(boolean isSuccess, @Nullable AppLinkData linkInfo);
}
