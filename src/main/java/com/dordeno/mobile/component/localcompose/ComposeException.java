/*
 * Unchecked exception whose public final code lets callers branch on the failure without parsing
 * the message.
 */
package com.dordeno.mobile.component.localcompose;

/**
 * An error of the compose module, carrying one of the ComposeErrorCodes.
 */
public class ComposeException extends RuntimeException {
    public final int code;

    public ComposeException(int code, String message) {
        super(message);
        this.code = code;
    }
}
