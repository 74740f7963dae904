/*
 * Base fragment that inflates the subclass layout, binds it, and calls initViews once the view
 * exists. It asks the host activity to apply this fragment's statusBarStyle when the view is
 * created and again whenever the fragment is shown. The host must be a BaseActivity, because the
 * cast is unchecked.
 */
package com.lanvavik.fog.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanvavik.fog.utils.StatusBarStyle;

import com.trello.rxlifecycle3.components.support.RxFragment;

public abstract class BaseFragment extends RxFragment {

	protected StatusBarStyle statusBarStyle = StatusBarStyle.LightContent;

	protected Context context;

	private Unbinder unbinder;

	protected abstract void initViews(View root);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getContext();
	}

	protected abstract int getLayoutId();

	private void applyStatusBarStyle() {
		FragmentActivity activity = getActivity();
		// Skipped when getActivity() returns null.
		if (activity != null) {
			((BaseActivity) activity).setStatusBarStyle(statusBarStyle);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			// Covers show/hide transactions, where no new view is created and onCreateView does
			// not run again.
			applyStatusBarStyle();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(getLayoutId(), container, false);
		unbinder = ButterKnife.bind(this, root);

		applyStatusBarStyle();
		// A clickable root consumes touches on its empty areas so they do not reach views
		// underneath it.
		root.setClickable(true);

		return root;
	}

	// Intentionally saves no state
	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// ButterKnife.bind returns Unbinder.EMPTY when it finds no binding class, and that case is
		// skipped.
		if (unbinder != Unbinder.EMPTY) {
			unbinder.unbind();
		}
	}

}
