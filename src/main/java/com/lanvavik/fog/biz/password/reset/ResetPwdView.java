/*
 * Has no callbacks, because the presenter handles success itself by showing a toast and opening
 * login.
 */
package com.lanvavik.fog.biz.password.reset;

public interface ResetPwdView {
}
