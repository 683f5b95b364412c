/*
 * Lists three template sources, each fixed to an int code (1, 2 or 3) held in the public value
 * field and returned by value().
 */
package com.dordeno.mobile.component.template.model;

public enum FromType {
    Local(1),
    SDCard(2),
    DEV(3)

    ;

    FromType (int type) {
        this.value = type;
    }

    public int value;
    public int value(){
        return value;
    }
}
