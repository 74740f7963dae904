/*
 * Pairs each service category with an integer code; only ALL carries null instead of a code.
 */
package com.lanvavik.nullify.entity

enum class ServiceType(val type: Int?) {
    REPORTS(200),
    CONSULTATION(201),
    BUY_MEDICINE_ONLINE(303),
    ALL(null);
}
