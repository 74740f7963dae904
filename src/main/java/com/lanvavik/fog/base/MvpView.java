/*
 * Marker type; extending LifecycleObserver lets any implementer be passed to
 * Lifecycle.addObserver.
 */
package com.lanvavik.fog.base;

import androidx.lifecycle.LifecycleObserver;

public interface MvpView extends LifecycleObserver {
}
