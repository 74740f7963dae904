/*
 * Shows one legal agreement for one device variant in an embedded web page. Callers go through
 * Launcher.start, which puts the device and agreement enums into the intent. onCreate inflates the
 * binding and calls initViews, which reads those extras lazily and sets the toolbar title. It then
 * picks an AgreementUrls subclass by device and a Chinese or English link by locale, and loads
 * that link. A loading dialog follows progress until the page is done, and the WebView is
 * destroyed along with the activity.
 */
package com.lanvavik.nullify.privacy

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.lanvavik.nullify.R
import databinding.ActivityPrivacyBinding
import app.ui.LoadingDialog
import com.lanvavik.nullify.entity.Status
import java.io.Serializable

class PrivacyActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPrivacyBinding
    private lateinit var webView: WebView
    /**
     * Read on first use in initViews; null when the extra is absent.
     */
    private val deviceType: Serializable? by lazy { intent.getSerializableExtra(KEY_DEVICE_TYPE) }
    private val agreementType: Serializable? by lazy { intent.getSerializableExtra(KEY_AGREEMENT_TYPE) }
    private lateinit var loadingDialog: LoadingDialog

    enum class AgreementType {
        CANCELLATION_NOTICE,
        USER_AGREEMENT,
        PROTECTION_POLICY,
        INFORMATION_AUTHORIZATION
    }

    companion object Launcher {
        private const val KEY_DEVICE_TYPE = "key_device_type"
        private const val KEY_AGREEMENT_TYPE = "key_agreement_type"

        @JvmStatic
        fun start(
            context: Context,
            deviceType: Status.Common.Device,
            agreementType: AgreementType
        ) {
            // Both enums are Serializable, so they travel as serializable extras and are read back
            // by the lazy properties.
            val intent = Intent(context, PrivacyActivity::class.java).apply {
                putExtra(KEY_DEVICE_TYPE, deviceType)
                putExtra(KEY_AGREEMENT_TYPE, agreementType)
            }
            context.startActivity(intent)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initViews() {
        binding.header.toolbarTitle.setText(
            when (agreementType) {
                AgreementType.CANCELLATION_NOTICE -> R.string.security_cancellation_notice
                AgreementType.USER_AGREEMENT -> R.string.privacy_user_agreement
                AgreementType.PROTECTION_POLICY -> R.string.privacy_personal_information_protection_policy
                else -> R.string.privacy_sensitive_personal_information_authorization
            }
        )
        binding.header.toolbarLeft.visibility = View.VISIBLE
        binding.header.toolbarLeft.setOnClickListener(::onToolbarLeftClick)

        loadingDialog = LoadingDialog(this@PrivacyActivity)
        // Built in code with the application context and added to the container below, rather than
        // declared in the layout.
        webView = WebView(applicationContext).apply {
            webViewClient = PrivacyWebViewClient()
            webChromeClient = PrivacyChromeClient()
            settings.javaScriptEnabled = true
        }
        binding.webContainer.addView(webView)
        // A missing device extra also falls to else, so the loading dialog is never shown and the
        // container stays empty.
        val agreementUrls = when (deviceType) {
            Status.Common.Device.FOG -> { SkywalkAgreementUrls() }
            Status.Common.Device.SPOON2 -> { SpoonAgreementUrls() }
            Status.Common.Device.SMES -> { HypnosAgreementUrls() }
            else -> null
        }
        val url = agreementUrls?.let {
            // Any language other than Chinese falls back to English; for example, a French locale
            // with PROTECTION_POLICY gets protectionPolicyEn.
            if (resources.configuration.locale.language != "zh") {
                when (agreementType) {
                    AgreementType.CANCELLATION_NOTICE -> it.cancellationNoticeEn
                    AgreementType.USER_AGREEMENT -> it.userAgreementEn
                    AgreementType.PROTECTION_POLICY -> it.protectionPolicyEn
                    else -> it.authorizationEn
                }
            } else {
                when (agreementType) {
                    AgreementType.CANCELLATION_NOTICE -> it.cancellationNoticeZh
                    AgreementType.USER_AGREEMENT -> it.userAgreementZh
                    AgreementType.PROTECTION_POLICY -> it.protectionPolicyZh
                    else -> it.authorizationZh
                }
            }
        }
        // Unknown device types load nothing
        if (url != null) {
            // Shown before the load starts; the progress callback and onPageFinished can each
            // dismiss it.
            loadingDialog.show()
            webView.loadUrl(url)
        }
    }

    private fun onToolbarLeftClick(view: View) {
        onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the WebView however the screen is left.
        webView.destroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before initViews runs, because initViews reads the header and the
        // web container from it.
        binding = ActivityPrivacyBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }
        initViews()
    }

    private inner class PrivacyChromeClient: WebChromeClient() {
        /**
         * Rewrites the dialog text with the current percentage on each update and closes the
         * dialog at 100.
         */
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            loadingDialog.setMessage(getString(R.string.privacy_loading_web, newProgress))
            if (newProgress == 100){
                loadingDialog.dismiss()
            }
        }
    }

    private inner class PrivacyWebViewClient: WebViewClient() {
        /**
         * Loading the link here and returning true keeps every navigation inside this WebView
         * instead of passing it to another app.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String ): Boolean {
            Log.d("PrivacyActivity"," url:"+url)
            view.loadUrl(url)
            return true
        }

        /**
         * A second path that closes the dialog, alongside the progress callback.
         */
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            loadingDialog.dismiss()
        }
    }
}
