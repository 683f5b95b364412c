/*
 * Builds a string key by joining id and suffix with an underscore; for example, id 12 and suffix
 * "png" give "12_png", and a null suffix gives "12_null".
 */
package c.s.i.d.w.effect.storyboard;

public class TemplateKey {

    public long id = 0;
    public String suffix;

    public String toKey() {
        return id + "_" + suffix;
    }
}
