package com.lanvavik.nullify

import android.os.Looper
import app.locale.DigestUtils
import backend.BackendServer
import com.google.gson.Gson
import com.lanvavik.nullify.entity.User
import com.lanvavik.nullify.http.NullifyServices
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import nullify.session.NullifySession
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.time.Duration

/**
 * What the app does before it opens the security center: a Retrofit on the backend stand-in
 * (with the signed-in account's token) handed to NullifyServices, and NullifySession started.
 * NullifyServices keeps the first service it creates, so one server serves all tests.
 */
object NullifyBackend {
    val server: BackendServer by lazy { BackendServer.start() }
    private var token: String? = null
    private var nextMobile = 13900000000L
    var completed = 0

    private val client = OkHttpClient.Builder().addInterceptor { chain ->
        val request = chain.request().newBuilder()
        token?.let { request.header("Authorization", "Bearer $it") }
        chain.proceed(request.build())
    }.build()

    private val retrofit by lazy {
        Retrofit.Builder().baseUrl(server.baseUrl()).client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create()).build()
    }

    /** A new account, signed in, as the session's user; requests run on the calling thread. */
    fun signIn(): BackendServer.Account {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        NullifyServices.setNullifyRetrofit(retrofit)
        val account = server.addAccount("86", (nextMobile++).toString(), "123456")
        val md5 = DigestUtils.digest("123456", "MD5")
        val body = RequestBody.create(MediaType.parse("application/json"), "{\"mobile\":\"${account.mobile}\",\"password\":\"$md5\"}")
        val reply = client.newCall(Request.Builder().url(server.baseUrl() + "api/user/login").post(body).build()).execute()
        token = Gson().fromJson(reply.body()!!.string(), Map::class.java)["token"] as String
        NullifySession.start("test", User(account.id, "Ann", 2, account.mobile, "", "+86")) { completed++ }
        return account
    }

    fun get(path: String): String =
        client.newCall(Request.Builder().url(server.baseUrl() + path).build()).execute().body()!!.string()

    fun post(path: String, json: String): String =
        client.newCall(Request.Builder().url(server.baseUrl() + path)
            .post(RequestBody.create(MediaType.parse("application/json"), json)).build()).execute().body()!!.string()

    fun idle(millis: Long = 0) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }
}
