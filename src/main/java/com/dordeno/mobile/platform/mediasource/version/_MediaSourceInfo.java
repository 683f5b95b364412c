/*
 * Mutable holder with public fields and no behaviour; f takes one of the three launch kinds
 * defined in Type.
 */
package com.dordeno.mobile.platform.mediasource.version;

/** Install facts kept by MediaSourceInfoStore: a install time, b/c install version, d/e last version, f launch type. */
public class _MediaSourceInfo {
    public long a;
    public String b;
    public long c;
    public String d;
    public long e;
    public Type f;

    public enum Type {
        FirstInstallLaunch, NormalLaunch, UpgradeLaunch
    }
}
