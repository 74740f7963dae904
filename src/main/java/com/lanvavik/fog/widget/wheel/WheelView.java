/*
 * Draws a vertical picker whose position is currentItem plus a pixel scrollOffset. Every drag,
 * fling frame and snap step goes through scrollRows, which turns whole row heights of offset into
 * item changes and keeps the remainder. Rows come from the adapter, are rebuilt around currentItem
 * on every measure and draw, and are painted straight onto this view's canvas. Touch starts
 * scrolling, and a Scroller run by the animation runnable drives flings and the final snap.
 * Listeners are told through changeCurrentItem, startScrolling and finishScrolling.
 */
package com.lanvavik.fog.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of rows from a WheelTextAdapter, the current item in the middle between two
 * lines. A drag moves the rows and changes the current item as rows pass the middle; a fling keeps
 * it turning; on release the nearest row settles into the middle. Cyclic wheels wrap at the ends.
 */
public class WheelView extends View {
    /**
     * Duration of the snap that centres the nearest row after a release or a fling.
     */
    private static final int SETTLE_MILLIS = 200;

    private WheelTextAdapter adapter;
    private int visibleItems = 5;
    private int currentItem;
    private boolean cyclic;
    private int itemHeight;
    /** How far the rows are moved down from where the current item sits in the middle. */
    private int scrollOffset;
    /**
     * True from the first movement of a touch or fling until finishScrolling, so the start and
     * finish callbacks come once per gesture.
     */
    private boolean scrolling;
    /**
     * True while the snap runs, so the animation ends scrolling when it stops instead of snapping
     * again.
     */
    private boolean settling;

    private final List<WheelChangeListener> changingListeners = new ArrayList<>();
    private final List<WheelScrollListener> scrollingListeners = new ArrayList<>();

    /** The rows on screen, drawn onto the wheel's canvas; never attached to a window. */
    private final LinearLayout rows;
    private final Scroller scroller;
    private final Paint linePaint = new Paint();
    private final int minFlingVelocity;
    private VelocityTracker velocity;
    private float lastTouchY;
    private int lastScrollerY;

    /**
     * Each frame applies the Scroller's movement since the last frame. When a fling ends or hits a
     * non-cyclic end, a snap follows; when the snap ends, scrolling is reported finished.
     */
    private final Runnable animation = new Runnable() {
        @Override
        public void run() {
            if (!scroller.computeScrollOffset()) {
                return;
            }
            int y = scroller.getCurrY();
            boolean stopped = scrollRows(y - lastScrollerY);
            lastScrollerY = y;
            if (scroller.isFinished() || stopped) {
                scroller.forceFinished(true);
                if (settling) {
                    finishScrolling();
                } else {
                    settle();
                }
            } else {
                postOnAnimation(this);
            }
        }
    };

    public WheelView(Context context) {
        super(context);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    /**
     * Old rows are dropped so rows from the previous adapter are not refilled, and the new adapter
     * learns the current item so its row gets the selected text size.
     */
    public void setViewAdapter(WheelTextAdapter adapter) {
        this.adapter = adapter;
        adapter.currentIndex = currentItem;
        rows.removeAllViews();
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to the item at once. An index outside the items wraps on a cyclic wheel and is ignored
     * on others.
     */
    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index = wrap(index, count);
        }
        scrollOffset = 0;
        changeCurrentItem(index);
        invalidate();
    }

    public void addChangingListener(WheelChangeListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(WheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /**
     * Maps any index into 0..count-1, negative ones included: wrap(-1, 10) is ((-1 % 10) + 10) %
     * 10 = 9, and wrap(12, 10) is 2.
     */
    private static int wrap(int index, int count) {
        return ((index % count) + count) % count;
    }

    /**
     * Listeners run on a copy of the list, so one may add another listener during its callback.
     */
    private void changeCurrentItem(int index) {
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        adapter.currentIndex = index;
        for (WheelChangeListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    /**
     * Fills the rows for the current item and the half-window above and below it, plus one row on
     * each side for the rows sliding in. Rows past the ends of a non-cyclic wheel stay blank.
     */
    private void buildRows() {
        int count = itemsCount();
        List<View> cached = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            cached.add(rows.getChildAt(i));
        }
        rows.removeAllViews();
        if (count == 0) {
            return;
        }
        // With 5 visible items half is 3, so 7 rows are built, from currentItem-3 to
        // currentItem+3, and the current item is row 3.
        int half = visibleItems / 2 + 1;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            int index = cyclic ? wrap(i, count) : i;
            boolean blank = index < 0 || index >= count;
            // Old rows are handed back in order for refilling; blank rows get item 0 only to keep
            // their height and are then hidden.
            View row = adapter.getItem(blank ? 0 : index, cached.isEmpty() ? null : cached.remove(0), rows);
            row.setVisibility(blank ? INVISIBLE : VISIBLE);
            rows.addView(row);
        }
    }

    private void measureRows(int width) {
        buildRows();
        rows.measure(width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        if (rows.getChildCount() > 0) {
            // Row positions below assume every row has the first row's height.
            itemHeight = rows.getChildAt(0).getMeasuredHeight();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width 0 measures the rows at their natural width. The wanted height is visibleItems
        // rows, e.g. 5 × 40 = 200 pixels, plus padding.
        measureRows(0);
        int width = resolveSize(rows.getMeasuredWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rows are rebuilt before each draw, so a new currentItem, scrollOffset or adapter data
        // shows up on the next invalidate.
        measureRows(getWidth() - getPaddingLeft() - getPaddingRight());
        if (itemHeight == 0) {
            return;
        }
        rows.layout(0, 0, rows.getMeasuredWidth(), rows.getMeasuredHeight());
        int middleTop = (getHeight() - itemHeight) / 2;
        int half = visibleItems / 2 + 1;
        canvas.save();
        canvas.clipRect(0, getPaddingTop(), getWidth(), getHeight() - getPaddingBottom());
        // Places the current item's row, row index half, at middleTop plus scrollOffset. Example:
        // height 200, itemHeight 40, half 3 give middleTop 80 and a shift of 80 - 120 = -40, so
        // row 3 starts at -40 + 120 = 80.
        canvas.translate(getPaddingLeft(), middleTop - half * itemHeight + scrollOffset);
        rows.draw(canvas);
        canvas.restore();
        canvas.drawLine(0, middleTop, getWidth(), middleTop, linePaint);
        canvas.drawLine(0, middleTop + itemHeight, getWidth(), middleTop + itemHeight, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the event go elsewhere, since without rows there is nothing to
        // drag.
        if (!isEnabled() || itemsCount() == 0 || itemHeight == 0) {
            return false;
        }
        if (velocity == null) {
            velocity = VelocityTracker.obtain();
        }
        velocity.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops any fling or snap in progress and clears settling, so the stopped
                // animation cannot finish scrolling.
                removeCallbacks(animation);
                scroller.forceFinished(true);
                settling = false;
                lastTouchY = event.getY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int dy = (int) (event.getY() - lastTouchY);
                if (dy != 0) {
                    // Adding only the whole-pixel part of the move, rather than setting the raw y,
                    // keeps the fractional rest for the next event.
                    lastTouchY += dy;
                    startScrolling();
                    scrollRows(dy);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocity.computeCurrentVelocity(1000);
                int vy = (int) velocity.getYVelocity();
                velocity.recycle();
                velocity = null;
                // Only a fast release flings; a slow release or a cancel snaps to the nearest row.
                if (Math.abs(vy) > minFlingVelocity && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    startScrolling();
                    settling = false;
                    lastScrollerY = 0;
                    // The bounds are half of Integer.MAX_VALUE, so the fling is limited by its own
                    // friction rather than by them.
                    scroller.fling(0, 0, 0, vy, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    postOnAnimation(animation);
                } else {
                    settle();
                }
                break;
        }
        return true;
    }

    /**
     * Moves the rows by dy pixels (down is positive, bringing earlier items to the middle). Returns
     * true when a non-cyclic wheel hit one of its ends.
     */
    private boolean scrollRows(int dy) {
        int count = itemsCount();
        if (count == 0 || itemHeight == 0) {
            return true;
        }
        scrollOffset += dy;
        // Division truncates toward zero, so rest keeps the sign of the offset. Example:
        // itemHeight 40, currentItem 5 and offset 90 give steps 2, item 3, rest 10; offset -90
        // gives steps -2, item 7, rest -10.
        int steps = scrollOffset / itemHeight;
        int item = currentItem - steps;
        int rest = scrollOffset - steps * itemHeight;
        boolean stopped = false;
        if (cyclic) {
            item = wrap(item, count);
        } else if (item <= 0 && (item < 0 || rest > 0)) {
            item = 0;
            rest = 0;
            stopped = true;
        } else if (item >= count - 1 && (item > count - 1 || rest < 0)) {
            item = count - 1;
            rest = 0;
            stopped = true;
        }
        scrollOffset = rest;
        changeCurrentItem(item);
        invalidate();
        return stopped;
    }

    /** Scrolls the nearest row into the middle, then reports the end of scrolling. */
    private void settle() {
        int distance = -scrollOffset;
        // Past half a row, the snap completes the step to the next row. Example: with itemHeight
        // 40, offset 25 moves 15 more to 40, which scrollRows turns into one item earlier with
        // rest 0; offset 10 moves -10 back to 0, and offset -25 moves -15 to -40.
        if (Math.abs(scrollOffset) > itemHeight / 2) {
            distance = scrollOffset > 0 ? itemHeight - scrollOffset : -itemHeight - scrollOffset;
        }
        if (distance == 0) {
            finishScrolling();
            return;
        }
        settling = true;
        lastScrollerY = 0;
        scroller.startScroll(0, 0, 0, distance, SETTLE_MILLIS);
        postOnAnimation(animation);
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            for (WheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        settling = false;
        invalidate();
        if (scrolling) {
            scrolling = false;
            for (WheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
    }
}
