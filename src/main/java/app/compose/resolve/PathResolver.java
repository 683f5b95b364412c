/*
 * Defines a callback that turns a resource URL into a path.
 */
package app.compose.resolve;

/**
 * 资源路径解析类
 */
public interface PathResolver {
    String resolvePath(String url);
}
