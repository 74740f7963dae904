package com.lanvavik.device.viewmodel

/** How a Wi-Fi set-up of a device ended (ConfigThirdFragment picks the next screen from it). */
enum class ConfigResult {
    SUCCESS,
    NETWORK_UNAVAILABLE,
    SOCKET_TIMEOUT,
    SOCKET_DISCONNECTION,
    SOCKET_CONNECT_FAIL,
    PASSWORD_ERROR,
    DEVICE_BUSY,
    WIFI_FREQUENCY_NOT_SUPPORT,
    NOT_ON_BASE,
    DEVICE_WIFI_CONNECT_ERROR,
    NON_LAN_IP,
    OTHER_ERROR
}
