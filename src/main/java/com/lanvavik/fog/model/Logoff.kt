/*
 * Immutable pair of a lanvavikId and a role string, annotated to survive code shrinking.
 */
package com.lanvavik.fog.model

import androidx.annotation.Keep

@Keep
data class Logoff(
    val lanvavikId: String,
    val role: String
)
