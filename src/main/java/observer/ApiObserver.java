package observer;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import app.locale.JsonUtil;
import com.lanvavik.fog.http.entity.HttpExceptionEntity;

import app.ui.LoadingDialog;
import io.reactivex.subscribers.DisposableSubscriber;
import retrofit2.HttpException;

/**
 * Subscriber of the app's Flowables: shows a loading dialog from subscription until the stream
 * ends, and on an error hides it and calls onFailure, which by default toasts the error.
 */
public abstract class ApiObserver<T> extends DisposableSubscriber<T> {

    protected Context context;

    private final boolean showLoading;

    private final boolean showError;

    private final String loadingText;

    private LoadingDialog loadingDialog;

    public ApiObserver(Context context) {
        this(context, null, true, true);
    }

    public ApiObserver(Context context, String loadingText) {
        this(context, loadingText, true, true);
    }

    public ApiObserver(Context context, boolean showLoading, boolean showError) {
        this(context, null, showLoading, showError);
    }

    private ApiObserver(Context context, String loadingText, boolean showLoading, boolean showError) {
        this.context = context;
        this.loadingText = loadingText;
        this.showLoading = showLoading;
        this.showError = showError;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (showLoading) {
            loadingDialog = new LoadingDialog(context);
            loadingDialog.setMessage(loadingText);
            loadingDialog.show();
        }
    }

    @Override
    public void onError(Throwable e) {
        hideLoading();
        onFailure(e);
    }

    @Override
    public void onComplete() {
        hideLoading();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * For an HTTP error the message of the error body is shown, else the exception's message.
     */
    protected void onFailure(Throwable e) {
        if (!showError) {
            return;
        }
        String message = e.getMessage();
        if (e instanceof HttpException) {
            try {
                // JsonResponseInterceptor puts the raw error body in the HTTP message.
                message = JsonUtil.fromJson(((HttpException) e).message(), HttpExceptionEntity.class).message;
            } catch (RuntimeException notJson) {
                message = ((HttpException) e).message();
            }
        }
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
