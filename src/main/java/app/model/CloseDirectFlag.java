/*
 * Wraps one mutable boolean that is false when created; create() and the public constructor are
 * equivalent, and only the setter changes it.
 */
package app.model;

/**
 * 退出的标志
 *
 */

public class CloseDirectFlag {

    private boolean closeDirect;

    public CloseDirectFlag(){
        closeDirect=false;
    }

    public static CloseDirectFlag create(){
       return new CloseDirectFlag();
    }

    public boolean isCloseDirect() {
        return closeDirect;
    }

    public void setCloseDirect(boolean closeDirect) {
        this.closeDirect = closeDirect;
    }

}
