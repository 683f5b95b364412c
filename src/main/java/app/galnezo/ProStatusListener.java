/*
 * Callback that receives the pro flag computed after a purchase query.
 */
package app.galnezo;

public interface ProStatusListener {

    void onProStatus(boolean isPro);

}
