package com.lanvavik.fog.biz;

import android.content.Context;
import android.widget.Toast;

import com.lanvavik.fog.base.BasePresenter;
import com.lanvavik.fog.base.MvpView;
import com.lanvavik.fog.captcha.CaptchaDialog;
import com.lanvavik.fog2.R;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.trello.rxlifecycle3.android.ActivityEvent;

import app.log.LogUtil;

import api.ApiClient;
import api.ApiResponse;

import observer.ApiObserver;

import io.reactivex.Flowable;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import app.locale.RxSchedulers;

/**
 * Work with CodeView.
 */
public class CodePresenter extends BasePresenter<CodeView> implements MvpView {

    public CodePresenter(Context context, final CodeView view) {
        super(view, context);
    }

    /**
     * Whether the response reports success (code 200).
     * @param response A model with entity information.
     * @return true if the code is 200
     */
    private static boolean isSuccess(ApiResponse response) {
        // Only code 200 counts as success. Any other code, including other 2xx values, is treated
        // as a failure.
        return response.code == 200;
    }

    /**
     * Sends the follow-up request with the same parameters; the first response is not used.
     * @param response A model with entity information.
     * @param params Parameters for check code
     * @return the follow-up request
     */
    private static Publisher<ApiResponse> confirmCode(Map params,
            ApiResponse response) {
        // The checkCode response is ignored. confirmCode is sent with the same params map, so the
        // "checkCode" entry goes along with it.
        return ApiClient.getInstance().getService().confirmCode(params);
    }

    /**
     * Requests a verification code for the phone number and starts the countdown once it is sent.
     * @param phone Cell phone number
     * @param cc Country or region code
     */
    public void sendCode(String phone, String cc) {
        final Map<String, Object> params = new HashMap<>();
        params.put("cc", cc);
        params.put("mobile", phone);
        params.put("role", "ROLE_PATIENT");
        params.put("categoryType", 14);
        params.put("category", 54);
        // doOnNext runs before the observer's onNext, so the countdown starts before the tip toast
        // is shown. Binding to DESTROY ends the request when the screen is destroyed.
        CaptchaDialog.CaptchaDialogFactory.sendCode(view, phone, params)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindToLifecycle(ActivityEvent.DESTROY))
                .doOnNext(
                        it -> onCodeSent(it)
                ).subscribeWith(
                        new ApiObserver<ApiResponse>(context) {
                            @Override
                            public void onNext(ApiResponse response) {
                                Toast.makeText(context, R.string.code_tip, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // Re-enables the button after a failed request so the user can ask
                                // for a new code.
                                view.setButtonEnabled(true);
                            }
                        });
    }

    private void onCodeSent(ApiResponse response) {
        LogUtil.d("---------doOnNext");
        // The user must wait 120 seconds before requesting another code.
        startCountdown(120);
    }

    private void disableSending(Subscription subscription) {
        view.setButtonEnabled(false);
    }

    private void startCountdown( final int delay) {
        // The first tick comes at once, and take(delay + 1) emits ticks 0..delay. With delay 120
        // that is 121 ticks, shown as "120S" down to "0S", then onComplete.
        Flowable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(delay + 1)
                .map(
                        tick -> remainingSeconds(delay, tick)
                ).compose(RxSchedulers.applySchedulers())
                .compose(bindToLifecycle(ActivityEvent.DESTROY))
                .doOnSubscribe(
                        subscription -> disableSending(subscription)
                ).subscribe(new Subscriber<Long>() {
            @Override
            public void onSubscribe(Subscription s) {
                // Requests unbounded demand, so every tick is delivered.
                s.request(Long.MAX_VALUE);
            }

            @Override
            public void onNext(Long seconds) {
                // The text is formatted like "45S", using the default locale.
                view.setButtonText(String.format("%dS", seconds));
            }

            @Override
            public void onError(Throwable t) {
                // An error is only logged. The button stays disabled and keeps its last count.
                LogUtil.d(t.getMessage());
            }

            @Override
            public void onComplete() {
                // Normal completion is the only place the countdown re-enables the button and
                // restores its label.
                view.setButtonEnabled(true);
                view.setButtonText(context.getString(R.string.again));
            }
        });
    }

    /**
     * For example, delay 120 and tick 5 give 115 seconds left.
     */
    private static Long remainingSeconds(final int delay, final Long tick) {
        return delay - tick;
    }


    /**
     * Checks the entered code and notifies the view when it is accepted.
     * @param phone Cell phone number
     * @param code Code entered by the user
     * @param region The code related to the region selected by the user
     */
    public void verifyCode(final String phone, final String code, final String region) {
        final Map<String, Object> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("cc", region);
        params.put("categoryType", 14);
        params.put("category", 54);
        params.put("role", "ROLE_PATIENT");
        params.put("checkCode", code);
        // A rejected code is an HTTP error status, which JsonResponseInterceptor keeps, so it ends
        // in onError and ApiObserver shows the server's message; filter passes the 200 reply.
        ApiClient.getInstance().getService()
                .checkCode(params)
                .filter(
                        it -> isSuccess(it)
                ).flatMap(it -> confirmCode(params, it))
                .compose(RxSchedulers.applySchedulers())
                .compose(bindToLifecycle(ActivityEvent.DESTROY))
                .subscribeWith(
                        new ApiObserver<ApiResponse>(context, context.getString(R.string.loading)) {
                            @Override
                            public void onNext(ApiResponse response) {
                                // Called for each confirmCode response without checking its code.
                                view.onCodeVerified(phone, code, region);
                            }
                        }
                );
    }

}
