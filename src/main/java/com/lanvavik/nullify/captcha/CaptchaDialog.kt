/*
 * Sends a verification code, first asking the server whether a security check is on and, if it is,
 * showing a bottom dialog with a web slider captcha whose signed result is added to the request.
 * sendCode resolves an Activity and fetches the switch. sendCodeAfterCheck then either sends the
 * request directly or builds an Observable from a new CaptchaDialog. Subscribing shows the dialog,
 * and the page's JavaScript call passes a JSON string that is parsed to a map and emitted once
 * before completion. flatMap then sends the signed request, and cancelling completes with no
 * value, so the chain ends empty.
 */
package com.lanvavik.nullify.captcha

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import com.lanvavik.nullify.R
import com.lanvavik.nullify.http.BaseResp
import com.lanvavik.nullify.http.NullifyServices
import app.locale.JsonUtil
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.ObservableSource
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import nullify.session.NullifySession

/**
 * Serves two roles: as an ObservableOnSubscribe used by Observable.create, it emits the captcha
 * result, and as an ObservableSource, its dialog only wires the cancel button to completion.
 */
class CaptchaDialog private constructor(
        private val activity: Activity
) : ObservableOnSubscribe<Map<String, Any>>, ObservableSource<Map<String, Any>> {

    private fun bindCancelToObserver(
            dialog: AlertDialog,
            observer: Observer<in Map<String, Any>>,
            di: DialogInterface
    ) {
        // Views are looked up from the show listener because the layout's views are found only
        // once the dialog has been shown; the !! throws if the layout lacks the id.
        dialog.findViewById<AppCompatImageView>(R.id.cancel)!!.setOnClickListener {
            observer.onComplete()
            dialog.dismiss()
        }

        dialog.findViewById<View>(R.id.container)
    }

    @Suppress("UNCHECKED_CAST")
    private fun setupWebCaptcha(
            dialog: AlertDialog,
            subscriber: ObservableEmitter<in Map<String, Any>>,
            di: DialogInterface
    ) {
        dialog.findViewById<AppCompatImageView>(R.id.cancel)!!.setOnClickListener {
            subscriber.onComplete()
            dialog.dismiss()
        }

        dialog.findViewById<WebView>(R.id.web_container)!!

                .apply {
                    isVerticalScrollBarEnabled = false
                    isHorizontalScrollBarEnabled = false
                    isScrollContainer = false

                    // JavaScript must be on for the captcha page to reach the bridge object
                    // registered below.
                    settings.javaScriptEnabled = true
                    // The page passes a JSON string, which is parsed to a map, emitted, and
                    // followed by completion and dismissal, so at most one result reaches flatMap.
                    addJavascriptInterface(Callback {
                        subscriber.onNext(JsonUtil.fromJson(it, Map::class.java) as Map<String, Any>)
                        subscriber.onComplete()
                        dialog.dismiss()
                    }, "lanvavik")

                    // Clears the cache, including disk files, before loading, so each show fetches
                    // the page again.
                    clearCache(true)

                    // When env equals "app", the base host is used; any other value, for example
                    // "test", is inserted after "h5-" to form the host.
                    loadUrl("${if ("app" == NullifySession.env) {
                        "https://h5.service.example"
                    } else {
                        "https://h5-${NullifySession.env}.service.example"
                    }}/views/APP/captcha/index.html")
                }

    }

    @SuppressLint("ClickableViewAccessibility")
    override fun subscribe(subscriber: ObservableEmitter<Map<String, Any>>) {
        val dialog = AlertDialog.Builder(activity).setView(R.layout.layout_captcha_dialog)
                .create()
                .apply {
                    // Touches outside do not close the dialog, so the cancel button is the way to
                    // end it and complete the stream.
                    setCanceledOnTouchOutside(false)
                    setOnShowListener { setupWebCaptcha(this, subscriber, it) }
                }
                .also {
                    it.show()
                }

        // Full width and a bottom-sheet animation are set after show() so that they apply to the
        // window the shown dialog uses.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window?.setWindowAnimations(com.google.android.material.R.style.Animation_Design_BottomSheetDialog)
    }

    /**
     * Used when the dialog is subscribed to directly rather than through Observable.create; only
     * cancel is wired here, so the observer gets completion and never a value.
     */
    override fun subscribe(observer: Observer<in Map<String, Any>>) {
        val dialog = AlertDialog.Builder(activity).setView(R.layout.layout_captcha_dialog)
                .create()
                .apply {
                    setCanceledOnTouchOutside(false)
                    setOnShowListener { bindCancelToObserver(this, observer, it) }
                }
                .also {
                    it.show()
                }
    }

    companion object {

        /**
         * Mutates the caller's map by putting the signature under signatureVerify, then posts it
         * to the secure endpoint.
         */
        private fun sendCodeWithSignature(
                sendCodeParam: MutableMap<String, Any>,
                signature: Map<String, Any>
        ) = NullifyServices.nullifyService.run {
            // 加入签名的参数
            sendCodeParam["signatureVerify"] = signature
            sendSecureCheckCode(sendCodeParam)
        }

        /**
         * 验证码发送前的安全校验
         */
        private fun sendCodeAfterCheck(
                activity: Activity,
                sendCodeParam: MutableMap<String, Any>,
                switchResp: BaseResp<*>
        ) = if (switchResp.code == 200 && switchResp.t == true) {
            // 安全校验开启时，等待100ms后在主线程弹出验证码对话框
            Thread.sleep(100)

            // The check counts as on only for code 200 with t exactly true, and any other response
            // goes to sendCheckCode with no captcha. subscribeOn builds and shows the dialog on
            // the main thread, and observeOn moves the signed request to an IO thread.
            Observable.create(CaptchaDialog(activity))
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(Schedulers.io())
                    // 收取阿里验证的签名对象
                    .flatMap { sendCodeWithSignature(sendCodeParam, it) }
        } else NullifyServices.nullifyService.sendCheckCode(sendCodeParam)

        /**
         * Accepts a Fragment or an Activity because the dialog needs an Activity; any other
         * context throws before any request is made.
         */
        fun sendCode(
                context: Any,
                phone: String,
                sendCodeParam: MutableMap<String, Any>
        ): Observable<BaseResp<Any>> {
            val activity = if (context is Fragment) {
                context.requireActivity()
            } else if (context is Activity) {
                context
            } else {
                throw Exception("验证码需要使用activity的上下文")
            }
            // 获取验证码安全校验开关
            return NullifyServices.nullifyService.getVerificationSwitch(phone)
                    .flatMap {
                        // 本处是阿里验证码，非SMS验证码
                        sendCodeAfterCheck(activity, sendCodeParam, it)
                    }
        }
    }
}

private class Callback(private val callback: (String) -> Unit) {
    @Keep
    @JavascriptInterface
    fun aliSwipeCaptcha(data: String) {
        callback.invoke(data)
    }
}
