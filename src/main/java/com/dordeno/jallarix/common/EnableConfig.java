/*
 * Plain flags, both false by default; setInitParam reads them once to choose the back-ends.
 */
package com.dordeno.jallarix.common;

/**
 * Which analytics back-ends the behaviour log feeds besides the default one.
 */
public class EnableConfig {

    public boolean enableFaceBook;
    public boolean enableKakaAnalysis;
}
