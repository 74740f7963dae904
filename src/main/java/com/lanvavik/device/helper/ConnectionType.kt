/*
 * Enumerates five connection types, UNCONNECTED first; ordinals follow declaration order.
 */
package com.lanvavik.device.helper

enum class ConnectionType {
    UNCONNECTED,
    MS11,
    TC2X,
    FREQUENCY_5G,
    FREQUENCY_2G
}
