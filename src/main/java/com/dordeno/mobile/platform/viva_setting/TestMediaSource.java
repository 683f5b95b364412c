/*
 * Plain public-field holder; vcmId is a string here, though DeepLinkConfigVO keeps it as an int.
 */
package com.dordeno.mobile.platform.viva_setting;

/**
 * Install source a tester sets in the debug settings: its type ("organic", "FaceBook", "UAC",
 * "turn-off", ...), the campaign id and an advertising id.
 */
public class TestMediaSource {
    public String type;
    public String vcmId;
    public String adid;
    public String gpRefer;
    public String tikTok;
}
