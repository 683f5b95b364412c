/*
 * Single-method interface whose implementers supply a string meant for an HTTP header.
 */
package app.net.callback;

public interface HeaderProvider {
    String getStringForHttpHeader();
}
