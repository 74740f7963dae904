/*
 * Base dialog fragment that builds a titleless dialog that cannot be cancelled, from the subclass
 * layout. It sizes the dialog to the screen width less a 50 dp margin, inserts an optional content
 * view into ll_container, binds the views, and only then calls onDialogCreated so subclasses work
 * with bound fields.
 */
package com.lanvavik.fog.base;

import android.app.Dialog;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.locale.DensityUtils;

import com.lanvavik.fog2.R;

public abstract class BaseDialog extends DialogFragment {

	protected View.OnClickListener backListener;
	@BindView(R.id.tv_title)
	protected TextView title;
	@BindView(R.id.ll_container)
	protected LinearLayout llContainer;
	@BindView(R.id.btn_back)
	protected Button btnBack;
	@BindView(R.id.btn_next)
	protected Button btnNext;
	@BindView(R.id.ll_btn_two)
	LinearLayout llBtnTwo;
	Unbinder unbinder;

	public abstract View getContentView();

	public abstract int getLayoutId();

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), R.style.BaseDialog);
		Window window = dialog.getWindow();
		// Must come before setContentView, because Android rejects feature requests once content
		// has been set.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(getLayoutId());
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		/**
		 * 獲取圖層(Window)參數
		 * 可以在此設定Dialog大小
		 */
		WindowManager.LayoutParams
				lp = window.getAttributes();
		Display display = window.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		// For example, a 1080-pixel-wide display where dp2px returns 150 gives a centred dialog
		// 930 pixels wide.
		lp.width = size.x - DensityUtils.dp2px(getActivity(), 50.0F);
		lp.gravity = Gravity.CENTER;
		window.setAttributes(lp);

		ViewGroup container = dialog.findViewById(R.id.ll_container);
		// getContentView runs twice here, and the view that gets added is the one returned by the
		// second call.
		if (getContentView() != null) {
			container.addView(getContentView());
		}
		unbinder = ButterKnife.bind(this, dialog);


		// A default dismiss action is set only when the layout has btn_back and no backListener
		// was assigned beforehand.
		if (btnBack != null && backListener == null) {
			btnBack.setOnClickListener(v -> dialog.dismiss());
		}
		onDialogCreated(dialog);
		return dialog;
	}

	protected abstract void onDialogCreated(Dialog dialog);

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (unbinder != null) {
			unbinder.unbind();
		}
	}
}
