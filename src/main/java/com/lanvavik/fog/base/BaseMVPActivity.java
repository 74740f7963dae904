/*
 * Adds a presenter to BaseActivity. beforeOnCreate must assign presenter, which is registered as a
 * lifecycle observer before super.onCreate so it sees creation, and is removed after onDestroy.
 */
package com.lanvavik.fog.base;

import android.os.Bundle;

public abstract class BaseMVPActivity<T extends MvpView> extends BaseActivity {

    protected T presenter;

    protected abstract void beforeOnCreate();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        beforeOnCreate();

        if (presenter != null) {
            getLifecycle().addObserver(presenter);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (presenter != null) {
            getLifecycle().removeObserver(presenter);
        }
    }
}
