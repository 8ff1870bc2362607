package com.ixtaren.common.app.support;

/**
 * What a lists dialog hands to the screens that show lists in it. The lists selector has none.
 */
public interface ListCallbacks {
}
