/*
 * Plain public fields with Java defaults; the nested Order starts null and has to be created and
 * assigned before its signature, JSON, revenue and currency are set.
 */
package com.dordeno.mobile.platform.iap.model;

/**
 * Order consume request: the pay type, user token, the store order and where it was paid.
 */
public class PaymentReq {
    public int payType;
    public String token;
    public Order order;
    public String countryCode;
    public String msgTag;

    public static class Order {
        public String signature;
        public String originalJson;
        public double revenue;
        public String currency;
        public String extra;
    }
}
