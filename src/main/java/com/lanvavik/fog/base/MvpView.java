package com.lanvavik.fog.base;

import androidx.lifecycle.o_2;

/**
 * Presenters held by the MVP base classes must implement this.
 */
public interface MvpView extends o_2 {
}
