/*
 * Final class whose private constructor blocks instantiation; it declares nothing else.
 */
package app.log;

public final class LogUtils2 {

    private LogUtils2() {

    }

}
