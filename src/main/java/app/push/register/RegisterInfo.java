/*
 * Holds a client key and registration id; type 0 with a null id marks a client that never became
 * ready.
 */
package app.push.register;

public class RegisterInfo {

    public int registerType;
    public String registerId;

    public RegisterInfo(int registerType, String registerId) {
        this.registerType = registerType;
        this.registerId = registerId;
    }
}
