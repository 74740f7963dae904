/*
 * Shows a dialog built from a layout resource in the app's dialog style, and sizes its window from
 * the default display's width at construction. Touches outside never close it, and a subclass can
 * set cancelable to false so the back key does nothing.
 */
package com.lanvavik.fog.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.lanvavik.fog2.R;

import app.locale.DensityUtils;

public class SizedDialog extends Dialog {
    protected boolean cancelable = true;

    public SizedDialog(Context context, int layoutId) {
        this(context, layoutId, 1);
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key-down here keeps the back press from closing the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && !cancelable) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public SizedDialog(Context context, int layoutId, int layoutType) {
        super(context, R.style.GYDialog);
        setContentView(layoutId);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        Display display = window.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Type 1 is the screen width minus 50 dp, centered; type 2 is the full width at the
        // bottom; any other value leaves the window's width and gravity unchanged.
        if (layoutType == 1) {
            params.width = size.x - DensityUtils.dp2px(context, 50.0F);
            params.gravity = Gravity.CENTER;
        } else if (layoutType == 2) {
            params.width = size.x;
            params.gravity = Gravity.BOTTOM;
        }
        window.setAttributes(params);
        setCanceledOnTouchOutside(false);
    }
}
