/*
 * Two ad vendor constants, ADMOB and FBAN, with no extra state.
 */
package com.dordeno.dorritro.lib.ad;

public enum Vendor {
    ADMOB,
    FBAN;

}
