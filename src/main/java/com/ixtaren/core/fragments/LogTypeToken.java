package com.ixtaren.core.fragments;

import com.google.gson.reflect.TypeToken;
import com.ixtaren.core.managers.LogEntry;
import com.ixtaren.lib.types.Group;

/**
 * The type {@link UnifiedLoggingListFragment} reads its stored logs as: a Group of LogEntry.
 */
class LogTypeToken extends TypeToken<Group<LogEntry>> {

    private final UnifiedLoggingListFragment fragment;

    LogTypeToken(UnifiedLoggingListFragment fragment) {
        this.fragment = fragment;
    }
}
