/*
 * Holds no members; its private constructor blocks instantiation.
 */
package pelterex.config;

public final class PelteRexUtils {
    private PelteRexUtils() {}
}
