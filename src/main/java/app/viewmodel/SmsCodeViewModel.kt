/*
 * Requests a code for a user's mobile number and then checks the code the user enters, exposing
 * each outcome as LiveData. sendCaptcha goes through CaptchaDialog.sendCode, and its
 * CaptchaObserver writes to codeResult. sendCheckCode calls checkSmsCode, and its
 * CheckCodeObserver writes to captchaResult, so each getter returns the result of the other-named
 * request. Both requests run on the io scheduler, are observed on the main thread and are held in
 * disposables until onCleared.
 */
package app.viewmodel

import android.app.Activity
import android.app.Application
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.ui.ErrorHandlingObserver
import com.lanvavik.nullify.R
import com.lanvavik.nullify.captcha.CaptchaDialog
import com.lanvavik.nullify.entity.User
import com.lanvavik.nullify.http.BaseResp
import com.lanvavik.nullify.http.NullifyServices
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException

class SmsCodeViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Filled by CaptchaObserver with the outcome of the code-sending request.
     */
    private var codeResult = MutableLiveData<BaseResp<Any>>()
    private var captchaResult = MutableLiveData<BaseResp<Any>>()

    private val disposables = CompositeDisposable()

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    fun sendCheckCode(activity: Activity, user: User, code: String) {
        val map = with(user) {
            // Carries the same fields as the sendCaptcha request plus the entered checkCode.
            hashMapOf<String, Any>("cc" to countryCode, "mobile" to mobile, "role" to "ROLE_PATIENT", "categoryType" to 14,
                    "category" to 75, "checkCode" to code)
        }
        val d = NullifyServices.nullifyService.checkSmsCode(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(CheckCodeObserver(activity, this))
        disposables.add(d)
    }

    fun getCodeResult(): LiveData<BaseResp<Any>> {
        return codeResult
    }

    fun sendCaptcha(activity: Activity, user: User) {
        val map = with(user) {
            hashMapOf<String, Any>("cc" to countryCode, "mobile" to mobile, "role" to "ROLE_PATIENT", "categoryType" to 14,
                    "category" to 75)
        }
        val d = CaptchaDialog.sendCode(activity, user.mobile, map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(CaptchaObserver(activity, this))
        disposables.add(d)
    }

    fun getCaptchaResult(): LiveData<BaseResp<Any>> {
        return captchaResult
    }

    fun clearCaptchaResult() {
        captchaResult.setValue(null)
    }

    /**
     * Handles the code-sending request and reports into codeResult.
     */
    internal class CaptchaObserver(activity: Activity, private val viewModel: SmsCodeViewModel) : ErrorHandlingObserver<BaseResp<Any>>(activity) {

        override fun onFailure(e: Throwable?) {
            super.onFailure(e)
            // An HTTP error becomes a locally built response carrying the status, so a 429 reply
            // yields code 429. Any other failure posts null.
            if (e is HttpException) {
                val r = BaseResp<Any>()
                r.code = e.code()
                viewModel.codeResult.setValue(r)
            } else {
                viewModel.codeResult.setValue(null)
            }
        }

        override fun onNext(t: BaseResp<Any>) {
            // The toast shows only on success, before the response is published.
            Toast.makeText(viewModel.getApplication<Application>(), R.string.security_otp_sent, Toast.LENGTH_SHORT).show()
            viewModel.codeResult.setValue(t)
        }
    }

    internal class CheckCodeObserver(activity: Activity, private val viewModel: SmsCodeViewModel) : ErrorHandlingObserver<BaseResp<Any>>(activity) {

        override fun onFailure(e: Throwable?) {
            super.onFailure(e)
            // Any failure of the check resets captchaResult to null.
            viewModel.clearCaptchaResult()
        }

        override fun onNext(t: BaseResp<Any>) {
            viewModel.captchaResult.setValue(t)
        }

    }
}
