package app.compose;

import android.content.Context;

import app.compose.resolve.PathResolver;

import com.dordeno.mobile.component.localcompose.ComposeParams;

import java.util.List;

/**
 * Static entry points that forward to the ComposeEngine singleton. init must run before anything
 * else.
 */
public class ComposeFacade {
    public static int getFileType(String jsonPath) {
        return ComposeEngine.getInstance().runLocalPre(jsonPath);
    }

    public static int checkMaterials(String[] modeList) {
        return ComposeEngine.getInstance().checkEngineSupport(modeList);
    }

    /**
     * 合成图片视频
     *
     * @param outputPath 输出文件路径
     * @param duration 合成总时长
     * @param jsonPath 配置json文件路径
     * @param composeRange 合成范围
     * @param pathList 输入文件集合
     * @param composeCallback 合成回调
     * @return Cancelable 取消接口
     */
    public static Cancelable composeAsync(String outputPath, long duration, String jsonPath, ComposeRange composeRange, List<String> pathList, ComposeCallback composeCallback) {
        return ComposeEngine.getInstance().submitTask(outputPath, duration, jsonPath, composeRange, pathList, composeCallback);
    }
    public static Cancelable composeAsync(String outputPath, long duration, String jsonPath, List<String> pathList, ComposeCallback composeCallback) {
        // The range is passed on as null, unchanged.
        return composeAsync(outputPath, duration, jsonPath, null, pathList, composeCallback);
    }
    /**
     * This is an instance method, yet it sets the engine-wide resolver. Once it is set,
     * ComposeContext resolves paths through it instead of DownloadManager.
     */
    public void setPathResolver(PathResolver listener) {
        ComposeEngine.getInstance().setListener(listener);
    }

    /**
     * 初始化，必须在所有接口之前调用
     *
     * @param context     上下文
     * @param environment 获取资源接口
     */
    public static void init(Context context, ComposeEnvironment environment) {
        ComposeEngine.getInstance().init(context, environment);
    }

    /**
     * 设置调试模式的开关
     *
     * @param debug true：开启调试模式 false：关闭调试模式
     */
    public static void setDebugEnabled(boolean debug) {
        // Written straight to the engine field and read back by ComposeContext.isDebug.
        ComposeEngine.getInstance().debugEnabled = debug;
    }

    /**
     * 导出视频，input为准备好的图片数组
     *
     * @param duration    短片时长
     * @param jsonPath    rule配置json
     * @param params      导出相关参数
     * @param composeRange  裁边范围
     * @param pathList   图片路径集合
     * @param composeCallback    回调
     * @return 可取消任务的接口
     */
    public static Cancelable composeAsync(long duration, String jsonPath, ComposeParams params, ComposeRange composeRange, List<String> pathList, final ComposeCallback composeCallback) {
        return ComposeEngine.getInstance().submitComposeTask(duration, jsonPath, params, composeRange, pathList, composeCallback);
    }
    public static Cancelable composeAsync(long duration, String jsonPath, ComposeParams params, List<String> pathList, final ComposeCallback composeCallback) {
        // Same as the range overload, with null passed for the range.
        return composeAsync(duration, jsonPath, params, null, pathList, composeCallback);
    }
}
