/*
 * Receives a Throwable through logException; each implementation decides how it is handled.
 */
package com.ixtaren.movement;

public interface ExceptionHandler {
    void logException(Throwable t);
}
