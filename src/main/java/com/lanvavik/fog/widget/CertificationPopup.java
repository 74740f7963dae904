/*
 * Full-screen popup that shows a privacy policy document in a WebView and lets the user agree or
 * disagree. The constructor inflates the layout, binds views with ButterKnife, then creates the
 * WebView inside web_container and loads one of two documents depending on app language. Agree and
 * disagree call the matching listener with this popup and then dismiss it; back only dismisses. A
 * loading dialog shows page progress and is closed when progress reaches 100 or the page finishes.
 */
package com.lanvavik.fog.widget;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvavik.fog2.R;

import app.locale.PhoneUtils;
import app.ui.LoadingDialog;

public class CertificationPopup extends PopupWindow {
    private Context context;
    @BindView(R.id.web_container)
    FrameLayout container;

    public CertificationPopup(Context context) {
        // The last argument makes the popup not focusable.
        super(LayoutInflater.from(context).inflate(R.layout.layout_certification_pop, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        this.context = context;
        // Runs after super has set the content view, because initWebView binds views from
        // getContentView().
        initWebView(context);
    }

    LoadingDialog loadingDialog;

    private void initWebView(Context context) {
        // Fills container. This must run before container.addView below, or container is still
        // null.
        ButterKnife.bind(this, getContentView());

        loadingDialog = new LoadingDialog(context);
        // Built with the application context, so the WebView does not keep a reference to the
        // popup's context.
        WebView webView = new WebView(context.getApplicationContext());
        container.addView(webView);
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new PageWebViewClient());
        webView.setWebChromeClient(new ProgressWebChromeClient());

        String language = PhoneUtils.getAppLanguage(context);
        // Only the exact code "zh" selects the first document; every other language gets the
        // second.
        if (language.equals("zh")) {
            webView.loadUrl("https://h5.health-app.example/views/APP/common/loadPdf.html?file=https://files.health-app.example/pub/agreement/zh-cn/\u777f\u884c\u4e2a\u4eba\u4fe1\u606f\u4fdd\u62a4\u653f\u7b56_\u6b27\u76df\u7248.pdf");
        } else {
            webView.loadUrl("https://h5.health-app.example/views/APP/common/loadPdf.html?file=https://files.health-app.example/pub/agreement/en-us/skywalk_app_personal_information_protection_policy_eu.pdf");
        }
    }

    /**
     * All three buttons share this handler. Each listener is called before dismiss, so it can
     * still act on the popup.
     */
    @OnClick({R.id.iv_back, R.id.btn_disagree, R.id.btn_agree})
    void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            dismiss();
        } else if (view.getId() == R.id.btn_disagree) {
            if (disagreeListener != null) disagreeListener.onDisagree(this);
            dismiss();
        } else if (view.getId() == R.id.btn_agree) {
            if (agreeListener != null) agreeListener.onAgree(this);
            dismiss();
        }
    }

    public void setAgreeListener(OnAgreeListener agreeListener) {
        this.agreeListener = agreeListener;
    }

    public void setDisagreeListener(OnDisagreeListener disagreeListener) {
        this.disagreeListener = disagreeListener;
    }

    /**
     * Public, and also settable through the setters; when null, the click only dismisses.
     */
    public OnAgreeListener agreeListener;
    public OnDisagreeListener disagreeListener;

    public interface OnAgreeListener {
        void onAgree(CertificationPopup popup);
    }

    public interface OnDisagreeListener {
        void onDisagree(CertificationPopup popup);
    }

    private class PageWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Closes the dialog even if progress never reported 100.
            loadingDialog.dismiss();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("PrivacyActivity", " url:" + url);
            view.loadUrl(url);
            return true;
        }
    }

    private class ProgressWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Updates the dialog text with the current percentage through the loading_web format
            // string on each progress step.
            loadingDialog.showMessage(context.getString(R.string.loading_web, newProgress));
            if (newProgress == 100) {
                loadingDialog.dismiss();
            }
        }
    }
}
