// Stand-in for the native video engine's transition between two clips.
package jallarix.engine.clip;

public class QTransition {
    private String template;
    private int duration, cfgIndex, animatedCfg;

    public int setTemplate(String template) { this.template = template; return 0; }
    public String getTemplate() { return template; }
    public int setDuration(int duration) { this.duration = duration; return 0; }
    public int getDuration() { return duration; }
    public int setCfgIndex(int index) { cfgIndex = index; return 0; }
    public int getCfgIndex() { return cfgIndex; }
    public int setAnimatedCfg(int cfg) { animatedCfg = cfg; return 0; }
}
