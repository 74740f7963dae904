package util

/** The MAC's bytes in reverse order, e.g. "01:02:03:04:05:06" gives "06:05:04:03:02:01". */
fun reverseMAC(mac: String?): String = mac.orEmpty().split(":").reversed().joinToString(":")
