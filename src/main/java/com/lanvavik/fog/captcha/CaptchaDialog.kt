/*
 * Shows a captcha web page in a dialog and exposes its result as a reactive source, so a code
 * request can carry that result. sendCode first calls checkPhone, and only a response with code
 * 200 and data true leads to the captcha. In that path the page calls the lanvavik bridge, whose
 * JSON string becomes a map that is emitted once, added to the request as signatureVerify, and
 * sent through sendCodeVerified. Closing the dialog completes without a value, so no request
 * follows. Every subscription builds and shows a new dialog.
 */
package com.lanvavik.fog.captcha

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment

import app.locale.JsonUtil
import app.locale.PreferenceHelper

import com.lanvavik.fog.App
import com.lanvavik.fog2.BuildConfig
import com.lanvavik.fog2.R

import io.reactivex.Flowable
import io.reactivex.ObservableSource
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import api.ApiClient
import api.ApiResponse

import org.reactivestreams.Publisher
import org.reactivestreams.Subscriber

/**
 * The constructor is private, so instances come only from sendCode; the dialog is built on each
 * subscribe, not here.
 */
class CaptchaDialog private constructor(private val activity: Activity) :
    ObservableSource<Map<String, Any>>, Publisher<Map<String, Any>> {
    @SuppressLint("ClickableViewAccessibility")
    override fun subscribe(subscriber: Subscriber<in Map<String, Any>>) {
        val dialog = AlertDialog.Builder(activity)
                .setView(R.layout.layout_captcha_dialog)
                .create()
                .apply {
                    // Tapping outside does not close the dialog; Back cancels it, which completes
                    // the subscriber as the cancel icon does.
                    setCanceledOnTouchOutside(false)
                    setOnCancelListener { subscriber.onComplete() }
                    // Runs once the dialog is shown, when the layout's views exist; the !! lookups
                    // throw if the layout lacks them.
                    setOnShowListener { dialog ->
                        val cancel = findViewById<AppCompatImageView>(R.id.cancel)!!
                        cancel.setOnClickListener { completeAndDismissSubscriber(subscriber, this, it) }
                        val webView = findViewById<WebView>(R.id.web_container)!!
                        webView.run {
                            isVerticalScrollBarEnabled = false
                            isHorizontalScrollBarEnabled = false
                            isScrollContainer = false
                            settings.javaScriptEnabled = true
                            // The captcha page reports its result through this bridge
                            addJavascriptInterface(Callback {
                                // The page's string is parsed as JSON and cast to the map type the
                                // subscriber expects.
                                val data = JsonUtil.fromJson(it, Map::class.java) as Map<String, Any>
                                // Order matters: one onNext, then onComplete, then dismiss;
                                // dismiss does not fire the cancel listener, so the subscriber is
                                // completed only once.
                                subscriber.onNext(data)
                                subscriber.onComplete()
                                dialog.dismiss()
                            }, "lanvavik")
                            clearCache(true)
                        }
                        // Release builds use a fixed host; other builds take the first
                        // hyphen-separated part of the saved selected_env preference as the host
                        // prefix, so the default app-test2 gives app.
                        val baseUrl = if (BuildConfig.BUILD_TYPE == "release") {
                            "https://h5.vendor.example/"
                        } else {
                            "https://h5-" + (PreferenceHelper.getString(App.context,
                                    "selected_env",
                                    "app-test2").split("-").firstOrNull() ?: "app") + ".vendor.example/"
                        }
                        webView.loadUrl(baseUrl + "views/APP/captcha/index.html")
                    }
                }
        dialog.show()
        // Set on the window after show(): full width, height wrapping the content, with the
        // bottom-sheet animation style.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window?.setWindowAnimations(R.style.Animation_Design_BottomSheetDialog)
    }

    /**
     * Completes without a value, so the flatMap in sendCode sends no request, then dismisses the
     * dialog.
     */
    private fun completeAndDismissSubscriber(
            subscriber: Subscriber<in Map<String, Any>>, dialog: AlertDialog, view: View) {
        subscriber.onComplete()
        dialog.dismiss()
    }


    /**
     * Shows the same dialog but never emits; it only completes on Back or a tap on the cancel
     * view.
     */
    override fun subscribe(observer: Observer<in Map<String, Any>>) {
        AlertDialog.Builder(activity)
                .setView(R.layout.layout_captcha_dialog)
                .create()
                .apply {
                    setCanceledOnTouchOutside(false)
                    setOnCancelListener { observer.onComplete() }
                    setOnShowListener {
                        findViewById<FrameLayout>(R.id.cancel)!!.setOnClickListener {
                            completeAndDismissObserver(observer,this,it)
                        }
                        findViewById<View>(R.id.container)
                    }
                }.show()
    }

    private fun completeAndDismissObserver(
            observer: Observer<in Map<String, Any>>, dialog: AlertDialog, view: View) {
        observer.onComplete()
        dialog.dismiss()
    }

    companion object CaptchaDialogFactory {

        // Checks the phone first; when verification is required the captcha is shown
        // and its result is sent along with the code request.
        fun sendCode(
                context: Any, phone: String,
                sendCodeParam: MutableMap<String, Any>): Flowable<ApiResponse<Any>> {
            // A Fragment is resolved through requireActivity, which throws if it is not attached;
            // any other type throws, since the dialog needs an Activity.
            val activity = when (context) {
                is Fragment -> {
                    context.requireActivity()
                }
                is Activity -> context
                else -> throw Exception("验证码需要使用activity的上下文")
            }
            return ApiClient.getInstance().userService.checkPhone(phone).flatMap { response ->
                if (response.code == 200 && response.data == true) {
                    Thread.sleep(100)
                    // subscribeOn puts dialog creation on the main thread, which views require;
                    // observeOn moves the result to io before the verified request is made.
                    Flowable.fromPublisher(CaptchaDialog(activity)).subscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(Schedulers.io()).flatMap {
                                ApiClient.getInstance().userService.run {
                                    // The captcha map is written into the caller's own
                                    // sendCodeParam, so that map keeps signatureVerify afterwards.
                                    sendCodeParam.also { data -> data["signatureVerify"] = it }
                                    sendCodeVerified(sendCodeParam)
                                }
                            }
                } else {
                    ApiClient.getInstance().userService.sendCode(sendCodeParam)
                }
            }
        }
    }
}
