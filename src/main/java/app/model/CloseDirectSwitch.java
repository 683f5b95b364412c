/*
 * Holds a single boolean that starts false; create() just calls the public constructor, and the
 * value changes only through setCloseDirect.
 */
package app.model;

/**
 * 退出页的开关
 *
 */

public class CloseDirectSwitch {

    private boolean closeDirect;

    public CloseDirectSwitch(){
        closeDirect=false;
    }

    public static CloseDirectSwitch create(){
       return new CloseDirectSwitch();
    }

    public boolean isCloseDirect() {
        return closeDirect;
    }

    public void setCloseDirect(boolean closeDirect) {
        this.closeDirect = closeDirect;
    }

}
