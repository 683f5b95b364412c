/*
 * Holds plain public fields: the path is null and both pointers are zero until set.
 */
package com.dordeno.mobile.component.common;

/**
 * Configuration read by the native init calls: the model path and the log callback pointers.
 */
public class AIBaseConfig {
    public String modelPath;
    public long userData;
    public long funcPtr;
}
