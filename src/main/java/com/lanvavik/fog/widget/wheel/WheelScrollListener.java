package com.lanvavik.fog.widget.wheel;

/**
 * Told when a touch starts moving a wheel and when the wheel has come to rest on an item.
 */
public interface WheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
