/*
 * Pairs each order filter with an integer status code; ALL carries null instead of a code.
 */
package com.lanvavik.nullify.entity

enum class OrderFilter(val status: Int?) {
    UNPAID(0),
    IN_PROCESS(2),
    COMPLETED(3),
    ALL(null)
}
