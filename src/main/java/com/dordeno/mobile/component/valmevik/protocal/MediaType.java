/*
 * Maps media kinds to the integer codes returned by value(): video 1, image 2.
 */
package com.dordeno.mobile.component.valmevik.protocal;

public enum  MediaType {
    VIDEO(1),  //视频
    IMAGE(2);  //图片
    
    private int value;

    MediaType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
