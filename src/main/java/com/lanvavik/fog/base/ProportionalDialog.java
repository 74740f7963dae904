/*
 * Base dialog fragment that builds a titleless dialog with a grey background drawable, sets its
 * width to widthRatio of the display width, binds views, and then calls initDialog. show adds the
 * fragment through its own transaction rather than the stock one.
 */
package com.lanvavik.fog.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanvavik.fog2.R;

import java.lang.reflect.Field;

/**
 * Subclasses may change widthRatio before onCreateDialog runs; the dialog width is computed once there.
 */
public abstract class ProportionalDialog extends DialogFragment {

	protected Window window;
	protected double widthRatio = 0.8;
	protected Context context;
	Unbinder unbinder;

	protected abstract void initDialog(Dialog dialog);

	protected abstract int getLayoutId();

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		context = getContext();
		Dialog dialog = new Dialog(context);
		window = dialog.getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setBackgroundDrawableResource(R.drawable.shape_bg_grey);  //设置window背景

		dialog.setContentView(getLayoutId());
		WindowManager.LayoutParams attributesParams = window.getAttributes();
		// The cast truncates: a 1080-pixel display at the default 0.8 gives 864, and 1079 gives
		// 863.
		attributesParams.width = (int) (getResources().getDisplayMetrics().widthPixels * widthRatio);
		window.setAttributes(attributesParams);
		unbinder = ButterKnife.bind(this, dialog);

		initDialog(dialog);
		return dialog;
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		// Reset the dialog fragment's internal state flags before adding it
		try {
			Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
			dismissed.setAccessible(true);
			dismissed.setBoolean(this, false);
			Field shown = DialogFragment.class.getDeclaredField("mShownByMe");
			shown.setAccessible(true);
			shown.setBoolean(this, true);
		} catch (NoSuchFieldException | IllegalAccessException e) {
			e.printStackTrace();
		}
		FragmentTransaction ft = manager.beginTransaction();
		ft.add(this, tag);
		// Allows show after the host has saved its state without an IllegalStateException, though
		// such a commit may be lost when state is restored.
		ft.commitAllowingStateLoss();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (unbinder != null) {
			unbinder.unbind();
		}
	}
}
