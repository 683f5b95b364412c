package app.engine.listener;

/**
 * 结束监听器
 */
public interface FinishListener extends EngineWorkListener {
}
