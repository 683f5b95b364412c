/*
 * Plain public-field model shared by several responses; vcmId is a primitive int, so it reads 0
 * when unset.
 */
package com.dordeno.mobile.platform.report.api.model;

/**
 * What an install or link leads to: the campaign id and the todo (code and content) to run, with
 * any extra text.
 */
public class DeepLinkConfigVO {
    public int vcmId;
    public String todocode;
    public String todocontent;
    public String extra;
}
