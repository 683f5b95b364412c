package app.compose;

import jallarix.engine.QEngine;

/**
 * 合成所需的运行环境
 */
public interface ComposeEnvironment {
    /**
     * 获取运行端xiaoying-engine实例
     *
     * @return jallarix-engine实例
     */
    QEngine getEngine();

    /**
     * 获取资源路径
     *
     * @param materialId 资源id
     * @return 资源路径
     */
    String getMaterialPath(long materialId);
}
