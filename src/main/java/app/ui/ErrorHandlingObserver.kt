/*
 * Turns network and HTTP errors from an Rx stream into toasts for the user, then notifies
 * subclasses. onError picks a string resource by exception type. For 4xx HTTP errors it parses the
 * response body as HttpExceptionEntity and shows its message. After the toast it calls
 * onServerError for any HttpException, then onFailure and onFinish for every error, in that order.
 */
package app.ui

import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import app.locale.JsonUtil
import com.lanvavik.nullify.R
import com.lanvavik.nullify.http.HttpExceptionEntity
import com.lanvavik.nullify.http.UrlVersionPattern
import retrofit2.HttpException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * 处理公共错误
 */
abstract class ErrorHandlingObserver<T>(context: Context) : BaseObserver<T>(context) {
    
    override fun onError(e: Throwable) {
        // SocketTimeoutException extends InterruptedIOException, not SocketException, so both of
        // these branches can be reached.
        if (e is SocketException) {
            Toast.makeText(this.context, this.context.getString(R.string.security_error_server_connect_fail), Toast.LENGTH_SHORT).show()
        } else if (e is SocketTimeoutException) {
            Toast.makeText(this.context, this.context.getString(R.string.security_error_server_connect_timeout), Toast.LENGTH_SHORT).show()
        } else if (e is HttpException) {
            val code = e.code()
            // A 404 takes this branch and shows the server's message. A 503 skips parsing and
            // shows the generic server error.
            if (code in 400..499) {
                try {
                    val request = e.response()!!.raw().request()
                    val url = request.url()
                    // The error body is used first. The HTTP status message is used only when the
                    // body is empty, since a response body can be read just once.
                    var error = e.response()?.errorBody()?.string()
                    if (TextUtils.isEmpty(error)) {
                        error = e.message()
                    }
                    val err = JsonUtil.fromJson(error, HttpExceptionEntity::class.java)
                    if (UrlVersionPattern.versionPattern.matcher(url.uri().toString()).find()) {
                        Toast.makeText(this.context, err.message, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(this.context, err.message, Toast.LENGTH_SHORT).show()
                    }
                } catch (ex: Exception) {
                    // Any failure above, such as a null response, an unreadable body or JSON that
                    // fails to parse, falls back to the generic server-error toast.
                    ex.printStackTrace()
                    Toast.makeText(this.context, R.string.security_error_server_error, Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(this.context, this.context.getString(R.string.security_error_server_error), Toast.LENGTH_SHORT).show()
            }
            // Runs for every HTTP status after its toast, so subclasses see codes from both
            // branches.
            onServerError(code, e.message())
        } else if (e is UnknownHostException) {
            Toast.makeText(this.context, this.context.getString(R.string.security_error_no_network), Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this.context, this.context.getString(R.string.security_error_network_error), Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }
        onFailure(e)
        onFinish()
    }
    open fun onServerError(code: Int, message: String?) {}
    open fun onFailure(e: Throwable?) {}
}
