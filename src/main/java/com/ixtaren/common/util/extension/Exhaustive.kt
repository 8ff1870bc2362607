package com.ixtaren.common.util.extension

/**
 * Turns a `when` statement into a used expression, so the compiler asks for a branch for every
 * case of a sealed class or enum. The value itself is handed back unchanged.
 */
val <T> T.exhaustive: T
    get() = this
