package com.lanvavik.fog.biz;

/**
 * The screen that CodePresenter drives while sending and checking a verification code.
 */
public interface CodeView {
    // Set whether the button is enabled.
    void setButtonEnabled(boolean enabled);
    // Set the text on the button
    void setButtonText(final String text);
    // Called when the code is verified
    void onCodeVerified(final String phone, final String code, final String region);
}
