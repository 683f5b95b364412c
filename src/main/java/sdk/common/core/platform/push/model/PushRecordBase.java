/*
 * Holds the push token that channel records share, as a public mutable field.
 */
package sdk.common.core.platform.push.model;

/**
 * The token a push channel holds.
 */
public class PushRecordBase {
    public String token;
}
