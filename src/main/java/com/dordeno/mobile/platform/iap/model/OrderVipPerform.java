/*
 * The single public token field stays null until a caller sets it.
 */
package com.dordeno.mobile.platform.iap.model;

/**
 * VIP perform request body, sent as its Gson JSON; without a token it is sent unsigned.
 */
public class OrderVipPerform {
    public String token;
}
