package com.lanvavik.fog

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.annotation.StringRes
import app.locale.JsonUtil
import app.locale.PreferenceHelper
import api.ApiClient
import com.lanvavik.device.api.DeviceApi
import com.lanvavik.device.ble.BleManager
import com.lanvavik.fog.model.dto.user.UserEntity
import com.lanvavik.nullify.entity.User
import com.lanvavik.nullify.http.NullifyServices
import nullify.session.NullifySession

/**
 * The application. Holds the application context for code that has none at hand (toasts of the
 * permission requests, the captcha page's settings, resource strings). The modules that talk to
 * the wearable or work on the signed-in user are set up by initialize(), which runs once the user
 * is signed in (initSdks after a login or sign-up, initialize on an automatic login); the user is
 * kept as JSON in the preferences.
 */
class App : Application() {

    private var sdksReady = false

    override fun onCreate() {
        super.onCreate()
        instance = this
        context = this
    }

    fun initialize() {
        if (!sdksReady) {
            BleManager.getInstance().init(this)
            val retrofit = ApiClient.getInstance().retrofit
            DeviceApi.init(retrofit, retrofit)
            NullifyServices.setNullifyRetrofit(retrofit)
            sdksReady = true
        }
        getUser(this)?.let { startNullifySession(this, it) }
    }

    /**
     * The account was cancelled: signed out as by the "me" tab, and the task restarts at the
     * launcher, the login screen.
     */
    private fun onNullifyComplete() {
        PreferenceHelper.remove(this, "key_user_system_token")
        PreferenceHelper.remove(this, "key_user_id")
        PreferenceHelper.remove(this, "key_user_name")
        PreferenceHelper.remove(this, "key_user_account")
        clearUser(this)
        BleManager.getInstance().disconnect()
        packageManager.getLaunchIntentForPackage(packageName)?.let {
            it.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(it)
        }
    }

    companion object {
        private const val KEY_USER = "key_user_info"

        lateinit var instance: App
            private set

        @JvmStatic
        lateinit var context: Context
            private set

        @JvmStatic
        fun getAppInstance(): Context = instance

        @JvmStatic
        fun initSdks() {
            instance.initialize()
        }

        /** Stores the user and hands it back; the cancellation module works on this user. */
        @JvmStatic
        fun saveUser(context: Context, user: UserEntity): UserEntity {
            PreferenceHelper.putString(context, KEY_USER, JsonUtil.toJson(user))
            startNullifySession(context, user)
            return user
        }

        @JvmStatic
        fun getUser(context: Context): UserEntity? =
            PreferenceHelper.getString(context, KEY_USER)?.let { JsonUtil.fromJson(it, UserEntity::class.java) }

        /** True when no user is stored any more. */
        @JvmStatic
        fun clearUser(context: Context): Boolean {
            PreferenceHelper.remove(context, KEY_USER)
            return PreferenceHelper.getString(context, KEY_USER) == null
        }

        fun getString(@StringRes resId: Int): String = context.getString(resId)

        private fun startNullifySession(context: Context, user: UserEntity) {
            NullifySession.start(
                PreferenceHelper.getString(context, "selected_env", "app-test2"),
                User(user.id, user.name ?: "", user.sex, user.mobile ?: "", user.headUrl ?: "", user.cc ?: ""),
                instance::onNullifyComplete
            )
        }
    }
}
