package com.lanvavik.nullify

import android.os.Looper
import backend.BackendServer
import com.lanvavik.fog.App
import com.lanvavik.fog.biz.main.HomeBackend
import com.lanvavik.nullify.http.NullifyService
import com.lanvavik.nullify.http.NullifyServices
import launch.Launch
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import java.time.Duration

/**
 * The app as it stands when the security center opens: a new account on the backend stand-in, signed in as
 * the login screen leaves it, then the app's start (App.initSdks) hands its Retrofit to the module and starts
 * the session with the saved user.
 */
object NullifyBackend {
    lateinit var server: BackendServer
        private set

    /** A new account, signed in; requests run on the calling thread. */
    fun signIn(): BackendServer.Account {
        val account = HomeBackend.signIn()
        server = Launch.backend()
        App.initSdks()
        renewService()
        return account
    }

    /**
     * NullifyServices makes its service once, as a process would, but Robolectric keeps the class for the next
     * test, whose app is new: the service is made again from the Retrofit this test's app handed over.
     */
    private fun renewService() {
        val retrofit = NullifyServices::class.java.getDeclaredField("mNullifyRetrofit").apply { isAccessible = true }.get(null)
        val lazy = NullifyServices::class.java.getDeclaredField("serviceLazy").apply { isAccessible = true }.get(null)
        lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }
            .set(lazy, (retrofit as Retrofit).create(NullifyService::class.java))
    }

    /** A page of the stand-in, fetched as a browser would. */
    fun get(path: String): String =
        OkHttpClient().newCall(Request.Builder().url(server.baseUrl() + path).build()).execute().body()!!.string()

    fun idle(millis: Long = 0) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }
}
