/*
 * Declares an empty final class with no members or behavior.
 */
package com.ixtaren.lib.types;

public final class MapboxStyleResponseKt {}
