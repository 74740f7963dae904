/*
 * Handles phone registration and verification-code sending for a RegisterView. register() posts
 * the sign-up form, stores the returned token, and fetches the new user's info; on success it
 * saves the account locally and restarts at MainActivity. sendVerifyCode() treats a 200 reply as
 * an already-registered number and hands HTTP 404 to a captcha flow. Once a code is sent, it runs
 * a countdown that keeps the code button disabled until it ends. Every request is bound to the
 * activity lifecycle up to DESTROY.
 */
package com.lanvavik.fog.biz.register;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.lanvavik.fog.App;
import com.lanvavik.fog.base.BasePresenter;
import com.lanvavik.fog.base.MvpView;
import com.lanvavik.fog.biz.main.MainActivity;
import com.lanvavik.fog.model.dto.user.LoginEntity;
import com.lanvavik.fog.model.dto.user.UserEntity;
import com.lanvavik.fog2.R;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import contract.RegisterView;

import retrofit2.HttpException;

import api.ApiClient;
import api.ApiResponse;

import app.locale.PreferenceHelper;
import app.locale.RxSchedulers;

import app.log.LogUtil;

import observer.ApiObserver;

import com.trello.rxlifecycle3.android.ActivityEvent;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class RegisterPresenter extends BasePresenter<RegisterView>
    implements MvpView {

  public RegisterPresenter(Context context, RegisterView view) {
    super(view, context);
  }

  public void register(final String phone, String password, String code,
                       String cc) {
    Map<String, Object> params = new HashMap<>();
    params.put("cc", cc);
    params.put("mobile", phone);
    params.put("password", password);
    params.put("role", "ROLE_PATIENT");
    params.put("signUpChannel", 10);
    params.put("checkCode", code);
    ApiClient.getInstance().getService()
        .register(params)
        .filter(this::saveLoginToken)
        .flatMap(RegisterPresenter::fetchUserInfo)
        .compose(RxSchedulers.applySchedulers())
        .compose(bindToLifecycle(ActivityEvent.DESTROY))
        .subscribeWith(new ApiObserver<ApiResponse<UserEntity>>(context) {
          @Override
          public void onNext(ApiResponse<UserEntity> response) {
            UserEntity user = response.data;
            App.initSdks();
            PreferenceHelper.putString(context, "key_user_name", user.name);
            PreferenceHelper.putLong(context, "key_user_id", user.id);
            PreferenceHelper
                .putString(context, "key_user_account", phone);
            App.saveUser(context, user);

            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("register", true);
            // CLEAR_TASK takes effect only with NEW_TASK; together they leave MainActivity alone
            // in a fresh task, so back does not return to registration.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);

            view.finishRegister();
          }
        });
  }

  /**
   * The argument is ignored; reaching here only means the register reply passed saveLoginToken.
   */
  private static Flowable<ApiResponse<UserEntity>> fetchUserInfo(ApiResponse response) {
    return ApiClient.getInstance().getService().getUserInfo();
  }

  private boolean saveLoginToken(ApiResponse response) {
    // data is cast to LoginEntity, so a reply with another data type throws inside filter and
    // reaches the observer as an error.
    String token = ((LoginEntity) response.data).token;
    PreferenceHelper.putString(context, "key_user_system_token", token);
    return response.code == 200;
  }

  public void sendVerifyCode(String phone, String cc) {
    Map<String, Object> params = new HashMap<>();
    params.put("cc", cc);
    params.put("mobile", phone);
    params.put(
        "role", "ROLE_PATIENT");
    params.put("categoryType", 14);
    params.put("category", 13);
    ApiClient.getInstance().getService().requestVerifyCode(params)
        .observeOn(AndroidSchedulers.mainThread())
        .filter(this::checkAlreadyRegistered)
        .observeOn(Schedulers.io())
        .onErrorResumeNext((Throwable throwable) -> fallbackSendCode(phone, params, throwable))
        .compose(RxSchedulers.applySchedulers())
        .compose(bindToLifecycle(ActivityEvent.DESTROY))
        .subscribeWith(new ApiObserver<ApiResponse>(
            context, context.getString(R.string.getting_verify_code)) {
          @Override
          public void onNext(ApiResponse response) {
            Toast
                .makeText(context, R.string.code_tip, Toast.LENGTH_SHORT)
                .show();
            // With 120, the button shows 120S down to 0S over 121 ticks before it is re-enabled.
            startCountdown(120);
          }

          @Override
          public void onError(Throwable t) {
            super.onError(t);
            // Re-enabling on error lets the user retry; an already-registered number sends neither
            // item nor error, so this presenter leaves the button as it was.
            view.setCodeButtonEnabled(true);
          }
        });
  }

  private void startCountdown(int validTime) {
    // interval fires at once and then every second; take(validTime + 1) stops at the tick equal to
    // validTime, so the last value shown is 0.
    Flowable.interval(0L, 1L, TimeUnit.SECONDS)
        .take(validTime + 1)
        .map(tick -> secondsLeft(validTime, tick))
        .compose(RxSchedulers.applySchedulers())
        .compose(bindToLifecycle(ActivityEvent.DESTROY))
        .doOnSubscribe(this::disableCodeButton)
        .subscribe(new Subscriber<Long>() {
          @Override
          public void onNext(Long seconds) {
            view.setCodeButtonText(String.format("%dS", seconds));
          }

          @Override
          public void onComplete() {
            view.setCodeButtonEnabled(true);
            view.setCodeButtonText(context.getString(R.string.again));
          }

          @Override
          public void onError(Throwable t) {
            // An error is only logged, so the button stays disabled with its last countdown text.
            LogUtil.log(t.getMessage());
          }

          @Override
          public void onSubscribe(Subscription subscription) {
            // A plain Subscriber must request items itself; without this call interval would emit
            // nothing.
            subscription.request(Long.MAX_VALUE);
          }
        });
  }

  private void disableCodeButton(Subscription subscription) {
    view.setCodeButtonEnabled(false);
  }

  /**
   * Example: with validTime 120, tick 0 gives 120 and tick 120 gives 0.
   */
  private static Long secondsLeft(int validTime, Long tick) {
    return validTime - tick;
  }

  // On HTTP 404 the request is handed over to the captcha flow.
  private Publisher<? extends ApiResponse> fallbackSendCode(String phone, Map params,
                               Throwable throwable) {
    // Any other error, HTTP or not, goes on to the observer as it is.
    if (throwable instanceof HttpException && ((HttpException) throwable).code() == 404) {
      return com.lanvavik.fog.captcha.CaptchaDialog.CaptchaDialogFactory
          .sendCode(view, phone, params);
    }
    return Flowable.error(throwable);
  }

  private boolean checkAlreadyRegistered(ApiResponse response) {
    // A 200 reply means the number already has an account: a toast is shown and the item is
    // dropped, so no countdown starts.
    boolean exists = response.code == 200;
    if (exists) {
      Toast.makeText(context, R.string.register_already, Toast.LENGTH_SHORT)
          .show();
    }
    return !exists;
  }
}
