package com.ixtaren.pilgrim;

/**
 * Where the SDK's parts hand exceptions they catch and go on from.
 */
interface ExceptionReporter {
    void reportException(Exception e);
}
