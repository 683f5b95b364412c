package app.engine.listener;

/**
 * 启动监听器
 */
public interface StartListener extends EngineWorkListener {
}
