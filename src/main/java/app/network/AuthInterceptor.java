/*
 * Adds the stored bearer token, the default locale as language-country and the default time zone
 * ID to every outgoing request. On an HTTP 401 reply it clears the saved session and sends the
 * user to the login screen. A static helper also shows a password tip dialog whose button opens
 * the reset-password screen.
 */
package app.network;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvavik.fog.App;
import com.lanvavik.fog.biz.CodesActivity;
import com.lanvavik.fog.biz.login.LoginActivity;
import com.lanvavik.fog.widget.dialog.TipDialog;
import com.lanvavik.fog2.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Locale;
import java.util.TimeZone;

import app.locale.PreferenceHelper;
import app.log.LogUtil;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Auth Interceptor
 * 通过拦截器统一处理底层请求相关的逻辑，例如：
 * 1. 服务器api请求需要携带token。
 * 2. 当token过期时，跳转登录页面，重新登录。
 */
public class AuthInterceptor implements Interceptor {

    /**
     * Application context from App, used both for preferences and for starting the login activity
     * outside any activity.
     */
    private Context context;

    public AuthInterceptor() {
        this.context = App.getAppInstance();
    }

    private void logoutToLogin() {
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK is needed to start an activity from a non-activity context, and CLEAR_TASK
        // drops the back stack so the user can't return to logged-in screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        // The login screen is started first, and the account, token and user ID keys are removed
        // only after startActivity returns.
        PreferenceHelper.remove(context, "key_user_account");
        PreferenceHelper.remove(context, "key_user_system_token");
        PreferenceHelper.remove(context, "key_user_id");
    }

    public static void showPasswordDialog(AppCompatActivity activity, int code) {
        String title = "";
        String content = "";
        Spanned contentSpanned = null;
        int okRes = 0;
        // Code 302 shows an HTML message with a modify button, and 303 shows a plain first-login
        // tip with confirm; any other code leaves the title and message empty and the button
        // resource 0.
        if (code == 302) {
            title = activity.getString(R.string.modify_password_for_old_data_title);
            contentSpanned = Html.fromHtml(activity.getString(R.string.modify_password_for_old_data_content));
            okRes = R.string.to_modify;
        } else if (code == 303) {
            title = activity.getString(R.string.tips);
            content = activity.getString(R.string.modify_password_for_first_time_login);
            okRes = R.string.confirm;
        }
        new TipDialog.Builder()
                .setTitle(title)
                .setGravity(Gravity.START)
                .setMessage(content)
                .setSpannedMessage(contentSpanned)
                .setPositiveButton(okRes, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CodesActivity.start(activity, activity.getString(R.string.reset_password));
                    }
                })
                .showIn(activity.getSupportFragmentManager());
    }

    private void handleInvalidToken() {
        LogUtil.d("invalid token");
        logoutToLogin();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        String token = PreferenceHelper.getString(context, "key_user_system_token");
        Request originalRequest = chain.request();
        Request.Builder builder = originalRequest.newBuilder()
                .header("Authorization", "Bearer " + token)
                .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                .header("Time-Zone", TimeZone.getDefault().getID());
        Request newRequest = builder.build();
        // The 401 check runs after proceed, so the caller still receives the 401 response while
        // logout happens as a side effect.
        Response response = chain.proceed(newRequest);
        if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            // token失效，跳转登录页面，重新登录
            handleInvalidToken();
        }
        return response;
    }
}
