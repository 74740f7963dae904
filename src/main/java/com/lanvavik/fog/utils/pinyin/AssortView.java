/*
 * Vertical A–Z plus "#" index strip. onDraw paints the 27 labels in equal rows, and
 * dispatchTouchEvent maps the finger's y position to a row and reports it to the registered
 * OnTouchAssortListener. selectedIndex carries state between events in one gesture, so a drag
 * reports only when the finger enters a new row. Lifting the finger or leaving the strip reports a
 * release. initPaint runs in every constructor because onDraw reads the paint.
 */
package com.lanvavik.fog.utils.pinyin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.lanvavik.fog2.R;

import app.locale.DensityUtils;

public class AssortView extends Button {
    private OnTouchAssortListener touchListener;
    /**
     * Row order on screen follows array order. Both onDraw and dispatchTouchEvent divide the
     * height by this array's length, so adding or removing a label changes the row size in both.
     */
    private String letters[] = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private Paint paint = new Paint();
    /**
     * Row last reported to the listener, or -1 when no touch is active; used to suppress repeat
     * reports during a drag.
     */
    private int selectedIndex = -1;

    public AssortView(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setColor(getContext().getResources().getColor(R.color.country_blue));
        paint.setTextSize(DensityUtils.spToPx(getContext(), 14f));
    }

    public AssortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public AssortView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final float y = event.getY();
        // Scales y into a row number: height 540 and y 100 give 100 / 540 * 27 = 5, which is "F".
        // A y above the top gives a negative index, and a y at or beyond the height gives 27 or
        // more; both go to the else branch.
        final int index = (int) (y / getHeight() * letters.length);
        if (index >= 0 && index < letters.length) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    selectedIndex = index;
                    if (touchListener != null)
                        touchListener.onLetterSelected(letters[index]);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Only a change of row is reported, so sliding within one letter does not call
                    // the listener again.
                    if (selectedIndex != index) {
                        selectedIndex = index;
                        if (touchListener != null)
                            touchListener.onLetterSelected(letters[index]);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (touchListener != null)
                        touchListener.onTouchReleased();
                    selectedIndex = -1;
                    break;
            }
        } else {
            // A finger dragged above or below the strip counts as a release even while it is still
            // down.
            selectedIndex = -1;
            if (touchListener != null)
                touchListener.onTouchReleased();
        }
        // Redraws after every event. Returning true claims the whole gesture, so the later move
        // and up events keep arriving here.
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int contentHeight = getHeight() - getPaddingBottom() - getPaddingTop();
        final int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // Integer division: with 540 px of content each row is 20 px, and any remainder is left
        // blank at the bottom.
        final int rowHeight = contentHeight / letters.length;
        final int length = letters.length;
        for (int i = 0; i < length; i++) {
            // Centres each label horizontally by subtracting half its measured width from half the
            // content width.
            float xPosition = contentWidth / 2 - paint.measureText(letters[i]) / 2;
            // The text baseline sits at the bottom of each row, so row i ends at rowHeight * (i +
            // 1), giving 20, 40, … 540 in the example above.
            canvas.drawText(letters[i], xPosition, rowHeight * i + rowHeight, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }


    public void setOnTouchAssortListener(OnTouchAssortListener onTouchAssortListener) {
        this.touchListener = onTouchAssortListener;
    }

    /**
     * onLetterSelected receives the label of the touched row. onTouchReleased fires on lift or
     * when the finger leaves the strip.
     */
    public interface OnTouchAssortListener {
        void onLetterSelected(String str);

        void onTouchReleased();
    }
}
