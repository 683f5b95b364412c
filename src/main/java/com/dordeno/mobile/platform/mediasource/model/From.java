/*
 * Result origins; renaming a constant changes the name() text that gets logged.
 */
package com.dordeno.mobile.platform.mediasource.model;

/** Where an attribution result came from; name() is logged as the result's type. */
public enum From {
    applink, qulink, firebase, SourceReport, AFPush, GPRefer, HUAWEI, Tiktok, Facebook
}
