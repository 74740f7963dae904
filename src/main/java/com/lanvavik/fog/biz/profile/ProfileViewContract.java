/*
 * Callbacks the profile presenter uses to show a user and report a finished save.
 */
package com.lanvavik.fog.biz.profile;

import com.lanvavik.fog.model.dto.user.UserEntity;

public interface ProfileViewContract {
  void showUser(UserEntity user);

  void onProfileSaved();
}
