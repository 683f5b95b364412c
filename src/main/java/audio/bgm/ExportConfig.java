/*
 * Plain holder for export settings; output path, url and extra start as null, and duration and
 * progress start at 0.
 */
package audio.bgm;

public class ExportConfig {
    public String title;
    public String label;
    public String format;
    public String outputPath = null;
    public double duration = 0;
    public double progress = 0;
    public String url = null;
    public String extra = null;
    public int startTime;
    public int endTime;
    public int frameRate;
    public float scale;
}
