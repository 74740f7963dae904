/*
 * Holds the one required integer argument of the config-failed screen and rebuilds it from a
 * Bundle.
 */
package com.lanvavik.device.ui

import android.os.Bundle

data class ConfigFailedFragmentArgs(
  val code: Int
) {

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ConfigFailedFragmentArgs {
      bundle.classLoader = ConfigFailedFragmentArgs::class.java.classLoader

      // A missing "code" key throws instead of falling back to a default.
      if (bundle.containsKey("code")) {
        return ConfigFailedFragmentArgs(bundle.getInt("code"))
      } else {
        throw IllegalArgumentException("Required argument \"code\" is missing and does not have an android:defaultValue")
      }
    }
  }
}
