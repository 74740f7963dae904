package com.lanvavik.device.ui

import android.os.Bundle

data class ConfigSecondFragmentArgs(
  val pwdIncorrect: Boolean
) {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ConfigSecondFragmentArgs {
      // Sets the class loader before any value is read from the bundle.
      bundle.classLoader = ConfigSecondFragmentArgs::class.java.classLoader
      val __pwdIncorrect : Boolean
      // No default exists, so a bundle without "pwdIncorrect" throws instead of yielding false.
      if (bundle.containsKey("pwdIncorrect")) {
        __pwdIncorrect = bundle.getBoolean("pwdIncorrect")
      } else {
        throw IllegalArgumentException("Required argument \"pwdIncorrect\" is missing and does not have an android:defaultValue")
      }
      return ConfigSecondFragmentArgs(__pwdIncorrect)
    }
  }
}
