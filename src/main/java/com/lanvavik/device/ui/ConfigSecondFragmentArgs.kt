package com.lanvavik.device.ui

import android.os.Bundle

data class ConfigSecondFragmentArgs(
  val pwdIncorrect: Boolean = false
) {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ConfigSecondFragmentArgs {
      // Sets the class loader before any value is read from the bundle.
      bundle.classLoader = ConfigSecondFragmentArgs::class.java.classLoader
      val __pwdIncorrect : Boolean
      // A bundle without "pwdIncorrect" gives the default, false (the graph declares the same).
      if (bundle.containsKey("pwdIncorrect")) {
        __pwdIncorrect = bundle.getBoolean("pwdIncorrect")
      } else {
        __pwdIncorrect = false
      }
      return ConfigSecondFragmentArgs(__pwdIncorrect)
    }
  }
}
