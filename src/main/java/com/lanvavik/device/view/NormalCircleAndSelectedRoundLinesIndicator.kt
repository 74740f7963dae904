/*
 * Measures and draws the indicator from BaseIndicator's config: onMeasure sums the widths that
 * onDraw then lays out left to right, so both must use the same dot, line and gap sizes.
 * setViewPage feeds a ViewPager2's page count and selection into the base class.
 */
package com.lanvavik.device.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet
import androidx.viewpager2.widget.ViewPager2
import com.youth.banner.indicator.BaseIndicator

/** Page indicator of a Banner or a ViewPager2: a dot for each page, a rounded line for the selected one. */
class NormalCircleAndSelectedRoundLinesIndicator @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseIndicator(context, attrs, defStyleAttr) {

    /** Follows a plain ViewPager2 (a Banner drives the indicator itself); call after its adapter is set. */
    fun setViewPage(pager: ViewPager2) {
        // With no adapter the count is 0; at 0 or 1 pages the overrides below add nothing of their
        // own.
        onPageChanged(pager.adapter?.itemCount ?: 0, pager.currentItem)
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                this@NormalCircleAndSelectedRoundLinesIndicator.onPageSelected(position)
            }
        })
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val count = config.indicatorSize
        if (count <= 1) return
        val width = config.normalWidth * (count - 1) + config.selectedWidth + config.indicatorSpace * (count - 1)
        setMeasuredDimension(width, maxOf(config.normalWidth, config.height))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = config.indicatorSize
        if (count <= 1) return
        val cy = measuredHeight / 2f
        var left = 0f
        for (i in 0 until count) {
            if (i == config.currentPosition) {
                mPaint.color = config.selectedColor
                // Half the line height as corner radius gives fully rounded ends.
                val r = config.height / 2f
                canvas.drawRoundRect(RectF(left, cy - r, left + config.selectedWidth, cy + r), r, r, mPaint)
                left += config.selectedWidth + config.indicatorSpace
            } else {
                mPaint.color = config.normalColor
                // normalWidth is the dot's diameter, which is why onMeasure takes it into the
                // height.
                canvas.drawCircle(left + config.normalWidth / 2f, cy, config.normalWidth / 2f, mPaint)
                left += config.normalWidth + config.indicatorSpace
            }
        }
    }
}
