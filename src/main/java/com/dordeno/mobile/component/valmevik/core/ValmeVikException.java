/*
 * Checked exception, so callers must catch or declare it; the code is fixed at construction and
 * read through getCode.
 */
package com.dordeno.mobile.component.valmevik.core;

/**
 * A failed step of a composite job, with the server's (or uploader's) code and message.
 */
public class ValmeVikException extends Exception {
    private final int code;

    public ValmeVikException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
