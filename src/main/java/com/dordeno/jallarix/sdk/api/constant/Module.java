/*
 * Lists external modules, each with an integer code: UNKNOWN uses -1 and the rest run from 0 to 4.
 */
package com.dordeno.jallarix.sdk.api.constant;

/**
 * 外部模块
 */
public enum Module {
    /**
     * 未知
     */
    UNKNOWN(-1),
    /**
     * 引擎
     */
    ENGINE(0),
    /**
     * 热编
     */
    HOVER(1),
    /**
     * 播放器
     */
    PLAYER(2),
    /**
     * 画板
     */
    BOARD(3),
    /**
     * 舞台
     */
    STAGE(4);

    Module(int code) {
        this.code = code;
    }

    private int code;
}
