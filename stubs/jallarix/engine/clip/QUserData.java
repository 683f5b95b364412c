// Stand-in for the native video engine's user data block stored on a clip or effect.
package jallarix.engine.clip;

public class QUserData {
    public byte[] userData;

    public QUserData() { }
    public QUserData(int length) { userData = new byte[Math.max(length, 0)]; }

    public byte[] getUserData() { return userData; }
    public int getUserDataLength() { return userData == null ? 0 : userData.length; }
    public int getDataLen() { return getUserDataLength(); }
}
