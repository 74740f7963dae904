/*
 * Takes over a drag once vertical travel since ACTION_DOWN exceeds horizontal travel; otherwise
 * NestedScrollView's own interception decides. Together with `FogChartView.dispatchTouchEvent`,
 * horizontal swipes reach the chart and vertical ones scroll.
 */
package com.lanvavik.fog.biz.main.data

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView
import kotlin.math.abs

class ScrollViewWrapper @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    private var touchStartX = 0f
    private var touchStartY = 0f

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val currentX = ev.x
        val currentY = ev.y
        var isIntercept = false
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                touchStartX = currentX
                touchStartY = currentY
            }

            MotionEvent.ACTION_MOVE -> {
                val distanceY = currentY - touchStartY
                val distanceX = currentX - touchStartX
                isIntercept = if (abs(distanceY) > abs(distanceX)) {
                    true
                } else {
                    false
                }
            }
        }
        if (isIntercept) {
            return true
        }
        // ACTION_DOWN always reaches the superclass, so its scroll tracking starts from the same
        // point.
        return super.onInterceptTouchEvent(ev)
    }

}
