// Stand-in for the native video engine's font finder callback.
package jallarix.engine.base;

public interface IQFontFinder {
    String FindFont(int typeface);
}
