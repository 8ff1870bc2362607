/*
 * Two flags: whether a handle is available and whether it is valid.
 */
package com.ixtaren.lib.types

data class HandleResponse(
    val isHandleAvailable: Boolean,
    val isHandleValid: Boolean
)
