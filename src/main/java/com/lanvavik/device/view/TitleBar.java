/*
 * Builds the bar in code rather than from XML: the constructor adds three children to the
 * RelativeLayout, an image view pinned to the start edge, a single-line title centred in the whole
 * bar and a horizontal container pinned to the end for actions. The setters change only those
 * three views. addAction turns an Action into an ImageView when its drawable id is non-zero,
 * otherwise into a TextView, and appends it to the container with a click that calls
 * performAction.
 */
package com.lanvavik.device.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Title bar of every screen: a left image button, a centred title and the actions on the right.
 * One class for the fog screens (layout_with_titlebar) and the device screens (header).
 */
public class TitleBar extends RelativeLayout {

    private final ImageView leftView;
    private final TextView titleView;
    private final LinearLayout actionsView;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8 dp in pixels, rounded by dp(); at density 2.0 this is 16 px.
        int padding = dp(8);

        leftView = new ImageView(context);
        leftView.setPadding(padding, padding, padding, padding);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_START);
        leftParams.addRule(CENTER_VERTICAL);
        addView(leftView, leftParams);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine(true);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centred on the whole bar, not the space between the side views, so it stays centred
        // whatever width they take.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);

        actionsView = new LinearLayout(context);
        actionsView.setOrientation(LinearLayout.HORIZONTAL);
        actionsView.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams actionsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        actionsParams.addRule(ALIGN_PARENT_END);
        actionsParams.addRule(CENTER_VERTICAL);
        addView(actionsView, actionsParams);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /** Takes a colour resource id, as every caller passes one. */
    public void setTitleColor(int colorRes) {
        // The argument is resolved as a colour resource id; an already-resolved colour int would
        // be looked up as an id and fail.
        titleView.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setLeftImageResource(int resId) {
        leftView.setImageResource(resId);
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    public void setLeftVisible(boolean visible) {
        // GONE frees the view's space in the layout; the title stays centred either way.
        leftView.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Adds the action at the right end and returns its view. */
    public View addAction(Action action) {
        View view;
        // A drawable of 0, which is never a valid resource id, selects the text branch;
        // ImageAction and TextAction below rely on this.
        if (action.getDrawable() != 0) {
            ImageView image = new ImageView(getContext());
            image.setImageResource(action.getDrawable());
            view = image;
        } else {
            TextView text = new TextView(getContext());
            text.setText(action.getText());
            text.setGravity(Gravity.CENTER);
            view = text;
        }
        int padding = dp(8);
        view.setPadding(padding, 0, padding, 0);
        // The method reference passes the clicked view on to performAction.
        view.setOnClickListener(action::performAction);
        // Each call appends after earlier actions, so actions appear in the order they were added.
        actionsView.addView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return view;
    }

    public void removeAllActions() {
        // Clears only the actions; the left view and the title are kept.
        actionsView.removeAllViews();
    }

    private int dp(float dp) {
        // Scales by the screen density and rounds to the nearest whole pixel.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics()));
    }

    /** An action of the title bar: an image or a text, and what a click on it does. */
    public interface Action {
        String getText();

        int getDrawable();

        void performAction(View view);
    }

    public static abstract class ImageAction implements Action {
        private final int drawable;

        public ImageAction(int drawable) {
            this.drawable = drawable;
        }

        @Override
        public int getDrawable() {
            return drawable;
        }

        @Override
        public String getText() {
            return null;
        }
    }

    public static abstract class TextAction implements Action {
        private final String text;

        public TextAction(String text) {
            this.text = text;
        }

        @Override
        public int getDrawable() {
            return 0;
        }

        @Override
        public String getText() {
            return text;
        }
    }
}
