package com.lanvavik.fog.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.e_2;
import androidx.fragment.app.p_2;
import androidx.fragment.app.y_2;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanvavik.fog2.R;

import java.lang.reflect.Field;

/**
 * Subclasses may change widthRatio before b2 runs; the dialog width is computed once there.
 */
public abstract class ProportionalDialog extends e_2 {

	protected Window window;
	protected double widthRatio = 0.8;
	protected Context context;
	Unbinder unbinder;

	protected abstract void initDialog(Dialog dialog);

	protected abstract int getLayoutId();

	@Override
	public Dialog b2(Bundle savedInstanceState) {
		context = t();
		Dialog dialog = new Dialog(context);
		window = dialog.getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setBackgroundDrawableResource(R.drawable.shape_bg_grey);  //设置window背景

		dialog.setContentView(getLayoutId());
		WindowManager.LayoutParams attributesParams = window.getAttributes();
		// Truncated to int: a 1080px-wide display with ratio 0.8 gives 864.
		attributesParams.width = (int) (P().getDisplayMetrics().widthPixels * widthRatio);
		window.setAttributes(attributesParams);
		unbinder = ButterKnife.bind(this, dialog);

		initDialog(dialog);
		return dialog;
	}

	@Override
	public void i2(p_2 manager, String tag) {
		// Reset the dialog fragment's internal state flags before adding it
		try {
			Field dismissed = e_2.class.getDeclaredField("t0");
			dismissed.setAccessible(true);
			dismissed.setBoolean(this, false);
			Field shown = e_2.class.getDeclaredField("u0");
			shown.setAccessible(true);
			shown.setBoolean(this, true);
		} catch (NoSuchFieldException | IllegalAccessException e) {
			e.printStackTrace();
		}
		y_2 ft = manager.j();
		ft.e(this, tag);
		ft.k();
	}

	@Override
	public void B0() {
		super.B0();
		if (unbinder != null) {
			unbinder.unbind();
		}
	}
}
