package com.lanvavik.fog.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseMvpFragment<T extends MvpView> extends BaseFragment {

    protected T presenter;

    protected abstract void initPresenter();

    @Override
    public View y0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs on every y0 call, before inflation, so presenter is set before the view exists.
        initPresenter();

        if (presenter != null) {
            d().a(presenter);
        }

        return super.y0(inflater, container, savedInstanceState);
    }

    @Override
    public void B0() {
        super.B0();

        // After super.B0, presenter is passed to d().c if it is not null.
        if (presenter != null) {
            d().c(presenter);
        }
    }
}
