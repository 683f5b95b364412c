/*
 * Exposes one mutable static int, count, which starts at 0 and is shared by all its users.
 */
package app.config4;

public class CounterHolder {

    public static int count;
}
