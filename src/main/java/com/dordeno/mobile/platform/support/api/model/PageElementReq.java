/*
 * Serializable request body; deliveryType is numeric while detailDelivery is text, and pageKeys
 * names every page asked for in one call.
 */
package com.dordeno.mobile.platform.support.api.model;

import java.io.Serializable;

/**
 * A request for page elements: the country, the delivery the user came from, and the pages.
 */
public class PageElementReq implements Serializable {
    public String countryCode;
    public int deliveryType;
    public String detailDelivery;
    public String[] pageKeys;
}
