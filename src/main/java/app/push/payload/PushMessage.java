/*
 * Gson maps a received push payload's JSON keys, named by SerializedName, onto these public string
 * fields.
 */
package app.push.payload;

import com.google.gson.annotations.SerializedName;

/**
 * 收到的对象的格式
 */
public class PushMessage {

    @SerializedName("unique_messageid")
    public String messageId;

    @SerializedName("PUSH_TYPE")
    public String pushType;

    @SerializedName("pushMsgID")
    public String pushMsgId;

}
