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

import o9.a_2;

/**
 * The host activity must be a BaseActivity, or applyStatusBarStyle throws ClassCastException.
 */
public abstract class BaseFragment extends a_2 {

	protected StatusBarStyle statusBarStyle = StatusBarStyle.LightContent;

	protected Context context;

	private Unbinder unbinder;

	protected abstract void initViews(View root);

	@Override
	public void u0(Bundle savedInstanceState) {
		super.u0(savedInstanceState);
		context = t();
	}

	protected abstract int getLayoutId();

	private void applyStatusBarStyle() {
		FragmentActivity activity = l();
		// Skipped when l() returns null.
		if (activity != null) {
			((BaseActivity) activity).setStatusBarStyle(statusBarStyle);
		}
	}

	@Override
	public void E0(boolean hidden) {
		// Reapplies this fragment's style whenever it stops being hidden.
		if (!hidden) {
			applyStatusBarStyle();
		}
	}

	@Override
	public View y0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(getLayoutId(), container, false);
		unbinder = ButterKnife.bind(this, root);

		applyStatusBarStyle();
		// A clickable root consumes touches so they do not reach views underneath.
		root.setClickable(true);

		return root;
	}

	// Intentionally saves no state
	@Override
	public void Q0(Bundle outState) {
	}

	@Override
	public void T0(View view, Bundle savedInstanceState) {
		super.T0(view, savedInstanceState);
		initViews(view);
	}

	@Override
	public void B0() {
		super.B0();
		// ButterKnife returns Unbinder.EMPTY when no binding exists for the class; that case is
		// skipped.
		if (unbinder != Unbinder.EMPTY) {
			unbinder.unbind();
		}
	}

}
