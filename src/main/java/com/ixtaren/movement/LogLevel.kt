package com.ixtaren.movement

/**
 * The SDK's log levels, under the SDK's newer package.
 */
typealias LogLevel = com.ixtaren.pilgrim.LogLevel
