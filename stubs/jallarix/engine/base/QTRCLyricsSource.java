// Stand-in for the native video engine's lyrics (TRC) source.
package jallarix.engine.base;

public class QTRCLyricsSource {
    public String fontFile, TRCFile;
    public int bgColor, foreColor, mode;
}
