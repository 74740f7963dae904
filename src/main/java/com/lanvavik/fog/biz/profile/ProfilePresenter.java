/*
 * Loads and saves the user's profile for a ProfileViewContract, doing network and cache work on
 * the io scheduler and delivering results on the main thread. loadProfile shows the user info from
 * localCache and falls back to App's stored user when that fails. saveProfile sends the edited
 * fields to updateUser directly, or, when given an avatar file, uploads the file first and chains
 * the update onto the upload result. On success, both save paths cache the user locally before
 * telling the view.
 */
package com.lanvavik.fog.biz.profile;

import com.lanvavik.fog.App;
import com.lanvavik.fog.base.BasePresenter;
import com.lanvavik.fog.model.dto.FileInfoEntity;
import com.lanvavik.fog.model.dto.user.UserEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import api.ApiResponse;

import app.locale.DigestUtils;
import app.locale.JsonUtil;

import observer.ApiObserver;

import org.reactivestreams.Publisher;

public class ProfilePresenter extends BasePresenter<ProfileViewContract>
    implements ProfilePresenterContract {

  protected ProfilePresenter(ProfileViewContract view) {
    super(view);
  }

  @Override
  public void loadProfile() {
    localCache.getUserInfo()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new ApiObserver<ApiResponse<UserEntity>>(context) {
          @Override
          protected void onFailure(Throwable e) {
            view.showUser(App.getUser(context));
          }

          @Override
          public void onNext(ApiResponse<UserEntity> response) {
            // The fresh data is saved through App.saveUser, and the view shows whatever that call
            // returns.
            view.showUser(App.saveUser(context, response.data));
          }
        });
  }

  @Override
  public void saveProfile(UserEntity user, File avatarFile) {
    Map<String, Object> params = new HashMap<>();
    params.put("name", user.name);
    params.put("sex", user.sex);
    params.put("province", user.province);
    params.put("city", user.city);
    params.put("country", user.country);
    // Non-positive height and weight, and zero timestamps, are left out of the request. For
    // example, height 0 with weight 65 sends weight only.
    if (user.height > 0) {
      params.put("height", user.height);
    }
    if (user.weight > 0) {
      params.put("weight", user.weight);
    }
    if (user.diseasedAt != 0L) {
      params.put("diseasedAt", user.diseasedAt);
    }
    if (user.birthedAt != 0L) {
      params.put("birthedAt", user.birthedAt);
    }

    if (avatarFile == null) {
      httpClient.updateUser(user.id, params)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribeWith(new ApiObserver<ApiResponse>(context) {
            @Override
            public void onNext(ApiResponse response) {
              cacheUser(user);
              view.onProfileSaved();
            }
          });
    } else {
      // The upload must finish first because the update carries the uploaded file's id and url.
      uploadAvatar(avatarFile)
          .subscribeOn(Schedulers.io())
          .flatMap(new Function<ApiResponse<List<FileInfoEntity>>, Publisher<ApiResponse>>() {
            @Override
            public Publisher<ApiResponse> apply(ApiResponse<List<FileInfoEntity>> response) {
              // Only the first returned file is used; an empty list makes get(0) throw inside
              // flatMap, which RxJava passes on as an error instead of updating.
              FileInfoEntity fileInfoEntity = response.data.get(0);
              params.put("headFileId", fileInfoEntity.id);
              params.put("headFileUrl", fileInfoEntity.fileUrl);
              // headUrl is set here so cacheUser stores the new avatar url along with the other
              // fields.
              user.headUrl = fileInfoEntity.fileUrl;
              return httpClient.updateUser(user.id, params);
            }
          })
          .observeOn(AndroidSchedulers.mainThread())
          .subscribeWith(new ApiObserver<ApiResponse>(context) {
            @Override
            public void onNext(ApiResponse response) {
              cacheUser(user);
              view.onProfileSaved();
            }
          });
    }
  }

  private void cacheUser(UserEntity user) {
    App.saveUser(context, user);
  }

  private Flowable<ApiResponse<List<FileInfoEntity>>> uploadAvatar(
      File avatar) {
    // defer postpones building the body and hashing the file until subscription, so that work runs
    // on the io scheduler set by saveProfile.
    return Flowable
        .defer(new Callable<Publisher<ApiResponse<List<FileInfoEntity>>>>() {
          @Override
          public Publisher<ApiResponse<List<FileInfoEntity>>> call() {
            RequestBody requestBody = RequestBody
                .create(MediaType.parse("image/*"), avatar);
            MultipartBody.Part filePart =
                MultipartBody.Part.createFormData("fileUpload", avatar.getName(), requestBody);
            RequestBody md5Body;
            // The second part is a JSON array holding one object with the file's name and md5,
            // sent as plain text next to the multipart field fileUpload.
            List<Map<String, String>> files = new ArrayList<>();
            Map<String, String> file = new HashMap<>(2);
            file.put("fileName", avatar.getName());
            file.put("md5", DigestUtils.md5(avatar));
            files.add(file);
            md5Body = RequestBody
                .create(MediaType.parse("text/plain"), JsonUtil.toJson(files));
            return httpClient.uploadFile(filePart, md5Body);
          }
        });
  }
}
