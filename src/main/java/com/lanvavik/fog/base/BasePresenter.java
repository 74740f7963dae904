/*
 * Presenter base that holds the view, its context, the application context, and the shared HTTP
 * and cache services taken from ApiClient at construction.
 */
package com.lanvavik.fog.base;

import android.content.Context;

import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import api.ApiClient;

import service.HttpService;
import service.LocalCacheService;

public class BasePresenter<T> {

    protected Context context;

    protected Context appContext;

    protected T view;

    protected HttpService httpClient = ApiClient.getInstance().getHttpService();

    protected LocalCacheService localCache = ApiClient.getInstance().getLocalCache();

    protected BasePresenter(T view) {
        this.view = view;
        // The view must itself be a Context, such as an activity; otherwise this cast throws
        // ClassCastException.
        this.context = (Context) view;
        this.appContext = context.getApplicationContext();
    }

    protected BasePresenter(T view, Context context) {
        this.view = view;
        this.context = context;
        this.appContext = context.getApplicationContext();
    }

    /**
     * The method's own T shadows the class's T. The returned transformer ends a stream at the
     * given ActivityEvent, and it works only when the view is an RxAppCompatActivity.
     */
    protected <T> LifecycleTransformer<T> bindToLifecycle(ActivityEvent event) {
        if (view instanceof RxAppCompatActivity) {
            return ((RxAppCompatActivity) view).bindUntilEvent(event);
        } else {
            throw new RuntimeException("Confirm mView is instance of RxAppCompatActivity");
        }
    }
}
