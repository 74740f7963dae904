package com.lanvavik.fog

import android.app.Application
import android.content.Context

/**
 * The application. Holds the application context for code that has none at hand (toasts of the
 * permission requests, the captcha page's settings).
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        context = this
    }

    companion object {
        @JvmStatic
        lateinit var context: Context
            private set
    }
}
