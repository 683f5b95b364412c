/*
 * Raw deployment hints that AIConstants.createModelSuggestInfo maps to accuracy and platform
 * codes.
 */
package com.dordeno.mobile.component.common;

public class AIDeployInfo {
    //精度，1是高，3是低，其余为正常
    public int precision;
    //平台类型，2对应snpe，其余按mnn处理
    public int frameType;
}
