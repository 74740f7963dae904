package com.lanvavik.fog.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseMvpFragment<T extends MvpView> extends BaseFragment {

    protected T presenter;

    protected abstract void initPresenter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs on every onCreateView call, before inflation, so presenter is set before the view exists.
        initPresenter();

        if (presenter != null) {
            getLifecycle().addObserver(presenter);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // After super.onDestroyView, presenter is removed as an observer if it is not null.
        if (presenter != null) {
            getLifecycle().removeObserver(presenter);
        }
    }
}
