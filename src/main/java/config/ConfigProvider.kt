package config

/**
 * The SDK's stored settings that a server reply updates: when the server was last reached, and the
 * consumer the SDK runs for (cleared to null when the server refuses it).
 */
interface ConfigProvider {
    var lastPingTime: Long
    var consumer: String?
}
