package com.ixtaren.pilgrim

/**
 * Level of an SDK log line. Declared from least to most severe, so a level shows every item whose
 * level is at or above it.
 */
enum class LogLevel {
    DEBUG,
    INFO,
    ERROR
}
