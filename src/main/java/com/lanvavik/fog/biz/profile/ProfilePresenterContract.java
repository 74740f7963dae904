/*
 * Declares the presenter calls a profile screen makes: load the user, save edits with an optional
 * avatar.
 */
package com.lanvavik.fog.biz.profile;

import com.lanvavik.fog.base.MvpView;
import com.lanvavik.fog.model.dto.user.UserEntity;

import java.io.File;

public interface ProfilePresenterContract extends MvpView {

  void loadProfile();

  void saveProfile(UserEntity user, File avatar);
}
