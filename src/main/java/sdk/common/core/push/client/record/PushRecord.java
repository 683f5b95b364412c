/*
 * Extends the token holder with a channel id fixed at construction and a mutable registered flag.
 * getToken reads the inherited token field.
 */
package sdk.common.core.push.client.record;

import sdk.common.core.platform.push.model.PushRecordBase;

/**
 * A push channel's registration: its token and whether it has registered.
 */
public class PushRecord extends PushRecordBase {
    public final int channel;
    public boolean registered;

    public PushRecord(int channel) {
        this.channel = channel;
    }

    public String getToken() {
        return token;
    }
}
