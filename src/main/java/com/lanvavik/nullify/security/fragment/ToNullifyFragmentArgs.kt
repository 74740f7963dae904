/*
 * Reads and holds the canNullify argument of the result screen, with equality and hash based only
 * on that flag.
 */
package com.lanvavik.nullify.security.fragment

import android.os.Bundle

class ToNullifyFragmentArgs(
    val canNullify: Boolean
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ToNullifyFragmentArgs) return false
    if (canNullify != other.canNullify) return false
    return true
  }
  override fun hashCode(): Int {
    // True hashes to 1 and false to 0, consistent with equals, which compares only canNullify.
    return if (canNullify) 1 else 0
  }
  override fun toString(): String {
    return "ToNullifyFragmentArgs(" +
        "canNullify=$canNullify" +
        ")"
  }
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ToNullifyFragmentArgs {
      bundle.classLoader = ToNullifyFragmentArgs::class.java.classLoader
      val __canNullify : Boolean
      // The argument has no default, so a bundle without the key fails here rather than quietly
      // meaning false, which getBoolean alone would return.
      if (bundle.containsKey("canNullify")) {
        __canNullify = bundle.getBoolean("canNullify")
      } else {
        throw IllegalArgumentException("Required argument \"canNullify\" is missing and does not have an android:defaultValue")
      }
      return ToNullifyFragmentArgs(__canNullify)
    }
  }
}
