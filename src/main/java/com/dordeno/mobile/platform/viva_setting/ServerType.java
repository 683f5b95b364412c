/*
 * Fixed choices of test server; no values are attached here.
 */
package com.dordeno.mobile.platform.viva_setting;

/**
 * Test server chosen in the debug settings.
 */
public enum ServerType {
    QA, QA_ABROAD, QA_XJP, PreProduction
}
