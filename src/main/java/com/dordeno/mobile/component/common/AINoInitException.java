/*
 * Unchecked, so callers need not declare it. The message is fixed.
 */
package com.dordeno.mobile.component.common;

/**
 * Thrown by the AI clients when they are used before their init has run.
 */
public class AINoInitException extends RuntimeException {
    public AINoInitException() {
        super("AI component is not initialized");
    }
}
