// Stand-in for the native AI component's face landmark configuration (native callback pointers).
package com.dordeno.mobile.component.facelandmark;

public class AIFaceCfg {
    public long funcPtr;
    public long userData;
}
