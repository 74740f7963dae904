package com.lanvavik.fog.widget.wheel;

/**
 * Told each time a wheel's current item changes, by a drag, a fling or setCurrentItem.
 */
public interface WheelChangeListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
