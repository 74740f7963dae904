/*
 * Draws a per-day duration chart over five coloured horizontal bands, one band per duration range,
 * with one point per DailyState in `freezeArray` joined by a line. The last day gets a solid guide
 * line, a dot and its value at the top. `onSizeChanged` fixes the band heights, and every draw
 * step reads them together with `chartWidth`, `leftMargin` and the shared `textPaint`, which each
 * step sets up again before use. Touches in the view's own coordinates map to a slot index; the
 * selected day gets a dashed line, a ring and its own value. `dispatchTouchEvent` tells the parent
 * whether it may take over the gesture, so horizontal drags stay with the chart and vertical ones
 * can go to a scrolling parent.
 */
package com.lanvavik.fog.biz.main.data

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import com.lanvavik.fog2.R
import kotlin.math.abs
import kotlin.math.min
import app.locale.PhoneUtils

/**
 * Apart from `freezeArray` and the selection, the view keeps no data. All geometry is worked out
 * again from the measured size on each draw, and nothing is drawn while the array is empty.
 */
class FogChartView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Five labels, bottom band first. Index i matches band i in `drawLevelBackground`, the label
     * rows in `drawAxisLabels`, and the duration buckets 0, 1, 2–5, 6–30 and above 30 used by
     * `getYForState` and `getStateColor`.
     */
    private val levelLabels: Array<String>
    /**
     * Used only when the parent sets no size limit; see `onMeasure`. All dp and sp values here are
     * converted with the system display metrics.
     */
    private val defaultSize = dpToPx(368f)
    /**
     * Leaves room for the band labels, which are centred at `leftMargin / 2`. A quarter of it is
     * also kept free at the right end of the slot area.
     */
    private val leftMargin = dpToPx(50f)
    private val bottomMargin = dpToPx(46f)
    /**
     * `topMargin` holds the duration label, with its baseline half the margin below the top edge.
     * `bottomMargin` holds the day labels, with their baseline half the margin above the bottom
     * edge.
     */
    private val topMargin = dpToPx(46f)
    /**
     * Keeps points off band edges: in the 2–5, 6–30 and above-30 buckets, the extreme values sit
     * this far inside their band.
     */
    private val pointPadding = dpToPx(8f)
    private val dotRadius = dpToPx(6f)
    private val smallTextSize = spToPx(10f)
    private val selectedTextSize = spToPx(12f)
    private val valueTextSize = spToPx(24f)
    /**
     * Loaded from the app assets once per view and used only for the number part of duration
     * labels.
     */
    private val digitTypeface = Typeface.createFromAsset(context.assets, "fonts/Oswald-Regular.ttf")

    private var chartHeight = 0f
    private var chartWidth = 0f
    private var plotHeight = 0f
    /**
     * Band heights, bottom to top, set in `onSizeChanged`; they stay zero until the first layout.
     */
    private var baseSegmentHeight = 0f
    private var secondSegmentHeight = 0f
    private var thirdSegmentHeight = 0f
    private var fourthSegmentHeight = 0f
    private var fifthSegmentHeight = 0f
    /**
     * Position of ACTION_DOWN, which `dispatchTouchEvent` compares against later moves to judge
     * horizontal against vertical travel.
     */
    private var touchStartX = 0f
    private var touchStartY = 0f

    private var barPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var curvePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var guideLinePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var dotPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var dashedPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val textBounds = Rect()
    /**
     * These paths are reused on every draw and reset before each use.
     */
    private val curvePath = Path()
    private val linePath = Path()
    /**
     * -1 means nothing is selected; otherwise it is an index into `freezeArray` taken from
     * touches.
     */
    private var selectedIndex = -1

    /**
     * Assigning redraws the view, and `postInvalidate` may be called from any thread.
     * `selectedIndex` is kept while the new array still holds it, and cleared otherwise.
     */
    var freezeArray: Array<DailyState> = arrayOf()
        set(value) {
            field = value
            if (selectedIndex >= value.size) selectedIndex = -1
            postInvalidate()
        }
    /**
     * Gives the slot centre for index `it`, without the 1 px left shift of `getXForIndex`, and
     * serves only hit testing. The slot area is the width minus `leftMargin` and a quarter of it,
     * split evenly among the entries. With a width of 1025, `leftMargin` 100 and 6 entries, each
     * slot is 900 / 6 = 150 wide, and the centres fall at 175, 325, 475 and so on.
     */
    private val xPositionMapper: (Int) -> Float = {
        val width = (chartWidth - leftMargin - leftMargin / 4)
        val singleWidth = width / freezeArray.size
        (leftMargin + ((singleWidth * (it + 0.5f))))
    }
    private val selectedPath = Path()

    init {
        // The order must follow the bands from bottom to top; see `levelLabels`.
        levelLabels = arrayOf(
            context.getString(R.string.fog_none),
            context.getString(R.string.fog_degree_very_short),
            context.getString(R.string.fog_degree_short),
            context.getString(R.string.fog_degree_long),
            context.getString(R.string.fog_degree_very_long)
        )
        initPaints()
    }

    private fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            Resources.getSystem().displayMetrics
        )
    }

    private fun spToPx(sp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().displayMetrics
        )
    }

    private fun initPaints() {
        setLayerType(LAYER_TYPE_SOFTWARE, null)

        barPaint.style = Paint.Style.FILL
        textPaint.apply {
            textAlign = Paint.Align.CENTER
            typeface = Typeface.DEFAULT
            // Same as `smallTextSize`. The paint is shared, so `drawAxisLabels` and
            // `drawDurationLabel` set colour, size, typeface and alignment again before the text
            // they draw.
            textSize = spToPx(10f)
        }
        curvePaint.let {
            it.style = Paint.Style.STROKE
            it.strokeWidth = dpToPx(3f)
            it.color = Color.parseColor("#FFFFFE")
            it.strokeCap = Paint.Cap.ROUND
            it.strokeJoin = Paint.Join.ROUND
        }
        guideLinePaint.let {
            it.style = Paint.Style.STROKE
            it.strokeWidth = dpToPx(2f)
            it.color = Color.parseColor("#FFFFFE")
            it.strokeCap = Paint.Cap.ROUND
            it.strokeJoin = Paint.Join.ROUND
        }
        dotPaint.apply {
            color = Color.WHITE
            style = Paint.Style.FILL
        }
        dashedPaint.apply {
            color = Color.WHITE
            strokeWidth = dpToPx(1f)
            style = Paint.Style.STROKE
            // Dashes are 20 px long with 15 px gaps, starting 10 px into the pattern. These
            // lengths are raw pixels, not dp.
            pathEffect = DashPathEffect(floatArrayOf(20f, 15f), 10f)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // `getDefaultSize` returns the 368 dp default only for an UNSPECIFIED spec. For AT_MOST
        // and EXACTLY it returns the spec size, so wrap_content fills the space offered.
        val width = getDefaultSize(defaultSize.toInt(), widthMeasureSpec)
        val height = getDefaultSize(defaultSize.toInt(), heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        chartHeight = h.toFloat()
        chartWidth = w.toFloat()
        // The bands are fixed fractions of the plot height. With `plotHeight` 1400 they are 100,
        // 100, 200, 500 and 500, stacked upward from `bottomMargin`.
        plotHeight = chartHeight - bottomMargin - topMargin
        baseSegmentHeight = plotHeight / 14
        secondSegmentHeight = plotHeight / 14
        thirdSegmentHeight = plotHeight * 2 / 14
        fourthSegmentHeight = plotHeight * 5 / 14
        fifthSegmentHeight = plotHeight * 5 / 14
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Slot widths divide by the array size, so drawing stops here while the array is empty.
        if (freezeArray.isEmpty()) return
        canvas.save()
        // Moves the origin to the bottom-left corner. Every later y is zero or negative, measured
        // upward: -bottomMargin is the foot of the lowest band and -chartHeight the top edge.
        canvas.translate(0f, chartHeight)
        // The call order sets stacking: bands first, then text, then the curve, with the selection
        // marker on top.
        drawLevelBackground(canvas)
        drawAxisLabels(canvas)
        drawFreezeCurve(canvas)
        drawSelectedMarker(canvas)
        canvas.restore()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Other actions, such as ACTION_UP, reuse the last `touchX`, so the selection stays
                // where the finger left it. The x is taken in the view's own coordinates, as the
                // slot positions are.
                touchX = event.x
            }
            MotionEvent.ACTION_MOVE -> {
                touchX = event.x
            }
        }
        val touchedIndex = getIndexAtX(touchX)
        // A redraw is posted only when the resolved index differs from the current one.
        if (touchedIndex != selectedIndex) {
            selectedIndex = touchedIndex
            postInvalidate()
        }
        // Returning true for every action keeps this view receiving the rest of the gesture after
        // ACTION_DOWN.
        return true
    }

    /**
     * The last x seen on ACTION_DOWN or ACTION_MOVE, kept between events for `onTouchEvent`.
     */
    private var touchX = 0f
    /**
     * Decides whether the parent may intercept, then hands the event to normal dispatch, so
     * `onTouchEvent` still receives it.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val currentX = event.x
        val currentY = event.y
        var isIntercept = false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchStartX = currentX
                touchStartY = currentY
                // Blocks interception from the start, so the parent cannot take the gesture before
                // its direction is known.
                parent.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> {
                val distanceY = currentY - touchStartY
                val distanceX = currentX - touchStartX
                // The flag means "keep the parent out": it is true while horizontal travel since
                // the down is at least the vertical travel. With dx 30 and dy 10 it stays true;
                // with dx 5 and dy 40 it turns false, letting a parent such as `ScrollViewWrapper`
                // intercept and scroll.
                isIntercept = if (abs(distanceY) > abs(distanceX)) {
                    false
                } else {
                    true
                }
                parent.requestDisallowInterceptTouchEvent(isIntercept)
            }
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * Fills five full-width bands stacked upward from -bottomMargin, each starting where the one
     * below ends. With a plot height of 1400, the band tops sit 100, 200, 400, 900 and 1400 above
     * the bottom margin. The colours deepen upward and match `getStateColor`.
     */
    private fun drawLevelBackground(canvas: Canvas?) {
        canvas?.let { canvas ->
            levelLabels.forEachIndexed { position, item ->
                when (position) {
                    0 -> {
                        barPaint.color = Color.parseColor("#A0DBFF")
                        val bottom = -bottomMargin
                        val top = -baseSegmentHeight - bottomMargin
                        canvas.drawRect(0f, top, chartWidth, bottom, barPaint)
                    }
                    1 -> {
                        barPaint.color = Color.parseColor("#79C8F9")
                        val bottom = -baseSegmentHeight - bottomMargin
                        val top = -baseSegmentHeight - bottomMargin - secondSegmentHeight
                        canvas.drawRect(0f, top, chartWidth, bottom, barPaint)
                    }
                    2 -> {
                        barPaint.color = Color.parseColor("#57B7EF")
                        val bottom = -baseSegmentHeight - bottomMargin - secondSegmentHeight
                        val top =
                            -baseSegmentHeight - bottomMargin - secondSegmentHeight - thirdSegmentHeight
                        canvas.drawRect(0f, top, chartWidth, bottom, barPaint)
                    }
                    3 -> {
                        barPaint.color = Color.parseColor("#3BABE8")
                        val bottom =
                            -baseSegmentHeight - bottomMargin - secondSegmentHeight - thirdSegmentHeight
                        val top =
                            -baseSegmentHeight - bottomMargin - secondSegmentHeight - thirdSegmentHeight - fourthSegmentHeight
                        canvas.drawRect(0f, top, chartWidth, bottom, barPaint)
                    }
                    else -> {
                        barPaint.color = Color.parseColor("#239BD8")
                        val bottom =
                            -baseSegmentHeight - bottomMargin - secondSegmentHeight - thirdSegmentHeight - fourthSegmentHeight
                        val top =
                            -baseSegmentHeight - bottomMargin - secondSegmentHeight - thirdSegmentHeight - fourthSegmentHeight - fifthSegmentHeight
                        canvas.drawRect(0f, top, chartWidth, bottom, barPaint)
                    }
                }
            }
        }
    }

    /**
     * Draws one day label per entry under the bands and one level label per band in the left
     * margin.
     */
    private fun drawAxisLabels(canvas: Canvas?) {
        canvas?.let { canvas ->

            freezeArray.forEachIndexed { position, item ->
                val day = item.belongDate!!.take(2)
                // The last entry counts as the current day and gets larger blue text, and its
                // duration is drawn at the top. `belongDate` must be non-null, and only its first
                // two characters are shown.
                if (position == freezeArray.size - 1) {
                    textPaint.color = Color.parseColor("#0385C7")
                    textPaint.textAlign = Paint.Align.CENTER
                    textPaint.typeface = Typeface.DEFAULT
                    textPaint.textSize = selectedTextSize
                } else {
                    textPaint.color = Color.parseColor("#A5B1C6")
                    textPaint.textAlign = Paint.Align.CENTER
                    textPaint.typeface = Typeface.DEFAULT
                    textPaint.textSize = smallTextSize
                }
                // Same slot-centre formula as `xPositionMapper`, without the 1 px shift of
                // `getXForIndex`.
                val width = (chartWidth - leftMargin - leftMargin / 4)
                val singleWidth = width / freezeArray.size
                val startX = leftMargin + (singleWidth * (position + 0.5f))
                val startY = -bottomMargin / 2
                // In a Chinese locale a day character follows the number; other locales show the
                // two characters alone.
                if (PhoneUtils.isChinese()) {
                    canvas.drawText("${day}日", startX, startY, textPaint)
                } else {
                    canvas.drawText("${day}", startX, startY, textPaint)
                }
                if (position == freezeArray.size - 1) {
                    drawDurationLabel(
                        canvas, freezeArray[freezeArray.lastIndex].maxFreezedDuration, position, startX
                    )
                }
            }
            textPaint.apply {
                color = Color.parseColor("#FFFFFF")
                textSize = smallTextSize
                typeface = Typeface.DEFAULT
                textAlign = Paint.Align.CENTER
            }
            // Each label is centred in its band. `startY` is the band's vertical middle, and half
            // the text height is added because `drawText` treats y as the baseline. With a band
            // 100 high and text 20 high, label 0 gets its baseline at -bottomMargin - 50 + 10.
            levelLabels.forEachIndexed { index, item ->
                val startX = leftMargin / 2
                val startY = when (index) {
                    0 -> -bottomMargin - baseSegmentHeight / 2
                    1 -> -bottomMargin - baseSegmentHeight - secondSegmentHeight / 2
                    2 -> -bottomMargin - baseSegmentHeight - secondSegmentHeight - thirdSegmentHeight / 2
                    3 -> -bottomMargin - baseSegmentHeight - secondSegmentHeight - thirdSegmentHeight - fourthSegmentHeight / 2
                    else -> -bottomMargin - baseSegmentHeight - secondSegmentHeight - thirdSegmentHeight - fourthSegmentHeight - fifthSegmentHeight / 2
                }
                textPaint.getTextBounds(item, 0, item.length, textBounds)
                val textHeight = textBounds.height()
                canvas.drawText(item, startX, startY + textHeight / 2, textPaint)
            }
        }
    }

    /**
     * Does nothing while `selectedIndex` is -1. Otherwise it draws a dashed line across all bands
     * at the slot, then a ring: a filled circle 2 dp larger than `dotRadius` in the band colour,
     * with a white circle 1 dp smaller on top. It ends with the day's duration at the top.
     */
    private fun drawSelectedMarker(canvas: Canvas?) {
        canvas?.let { canvas ->
            selectedPath.reset()
            if (selectedIndex == -1) return@let
            // The `freezeArray` setter drops an index that a shorter array no longer holds, and
            // touches give only indices below the size, so this lookup stays in range.
            val selectedState = freezeArray[selectedIndex]
            dotPaint.color = Color.WHITE
            selectedPath.reset()
            selectedPath.moveTo(
                getXForIndex(selectedIndex),
                -baseSegmentHeight - bottomMargin - secondSegmentHeight - thirdSegmentHeight - fourthSegmentHeight - fifthSegmentHeight
            )
            selectedPath.lineTo(
                getXForIndex(selectedIndex), -bottomMargin
            )
            canvas.drawPath(selectedPath, dashedPaint)
            dotPaint.color = getStateColor(selectedState)
            selectedPath.addCircle(
                getXForIndex(selectedIndex),
                getYForState(selectedState),
                dotRadius + dpToPx(2f),
                Path.Direction.CCW
            )
            canvas.drawPath(selectedPath, dotPaint)

            // The path is cleared so the white inner circle is filled on its own.
            selectedPath.reset()
            dotPaint.color = Color.WHITE
            selectedPath.addCircle(
                getXForIndex(selectedIndex),
                getYForState(selectedState),
                dotRadius - dpToPx(1f),
                Path.Direction.CCW
            )
            canvas.drawPath(selectedPath, dotPaint)

            // Uses the centred blue style when the selected day is the last entry and the grey
            // right-aligned style otherwise.
            drawDurationLabel(
                canvas, selectedState.maxFreezedDuration, selectedIndex, getXForIndex(selectedIndex)
            )
        }
    }

    /**
     * Draws a duration with its baseline `topMargin / 2` below the top edge. Zero shows the
     * not-detected string at 14 sp. Other values show the number in `digitTypeface` at 24 sp
     * beside the seconds unit at 14 sp.
     */
    private fun drawDurationLabel(canvas: Canvas, duration: Int, index: Int, startX: Float) {
        if (index == freezeArray.size - 1) {
            textPaint.textAlign = Paint.Align.CENTER
            textPaint.color = Color.parseColor("#0385C7")
            val durationStr = if (duration == 0) {
                context.getString(R.string.fog_not_detected)
            } else {
                duration.toString()
            }
            when {
                duration == 0 -> {
                    textPaint.apply {
                        textSize = spToPx(14f)
                        typeface = Typeface.DEFAULT
                    }
                    textPaint.getTextBounds(durationStr, 0, durationStr.length, textBounds)
                    canvas.drawText(
                        durationStr,
                        startX * 0.95f,
                        -chartHeight + topMargin / 2,
                        textPaint
                    )
                }
                else -> {
                    val numberWidth: Int
                    textPaint.apply {
                        textSize = valueTextSize
                        typeface = digitTypeface
                    }
                    textPaint.getTextBounds(durationStr, 0, durationStr.length, textBounds)
                    // With centre alignment the number is centred at `startX - numberWidth / 2`,
                    // and the unit at `startX + numberWidth / 7 + unitWidth * 3 / 7`. For a number
                    // 70 px wide and a unit 28 px wide, the number centres 35 px left of `startX`
                    // and the unit 22 px right of it.
                    numberWidth = textBounds.width()
                    canvas.drawText(
                        durationStr, startX - numberWidth / 2, -chartHeight + topMargin / 2,
                        textPaint
                    )
                    val second = context.getString(R.string.fog_second_abbr)
                    val unitWidth: Int
                    val textHeight: Int
                    textPaint.apply {
                        textSize = spToPx(14f)
                        typeface = Typeface.DEFAULT
                    }
                    textPaint.getTextBounds(second, 0, second.length, textBounds)
                    unitWidth = textBounds.width()
                    textHeight = textBounds.height()
                    val x = startX + numberWidth / 7f + unitWidth * 3 / 7f
                    canvas.drawText(
                        second, x, -chartHeight + topMargin / 2, textPaint
                    )
                }
            }
        } else {
            // With right alignment the unit ends at `startX` and the number ends `unitWidth` to
            // the left of it, so both sit left of the slot x. The unit uses the default typeface
            // set here; the paint then switches to `digitTypeface` for the number.
            textPaint.textAlign = Paint.Align.RIGHT
            textPaint.typeface = Typeface.DEFAULT
            textPaint.color = Color.parseColor("#A5B1C6")
            val durationStr = if (duration == 0) {
                context.getString(R.string.fog_not_detected)
            } else {
                duration.toString()
            }
            when {
                duration == 0 -> {
                    textPaint.apply {
                        textSize = spToPx(14f)
                        typeface = Typeface.DEFAULT
                    }
                    textPaint.getTextBounds(durationStr, 0, durationStr.length, textBounds)
                    canvas.drawText(
                        durationStr, startX, -chartHeight + topMargin / 2, textPaint
                    )
                }
                else -> {
                    val unitWidth: Float
                    val second = context.getString(R.string.fog_second_abbr)
                    textPaint.apply {
                        textSize = spToPx(14f)
                    }
                    textPaint.getTextBounds(second, 0, second.length, textBounds)
                    unitWidth = textBounds.width().toFloat()
                    canvas.drawText(second, startX, -chartHeight + topMargin / 2, textPaint)
                    textPaint.apply {
                        textSize = valueTextSize
                        typeface = digitTypeface
                    }
                    val durationStr = duration.toString()
                    textPaint.getTextBounds(durationStr, 0, durationStr.length, textBounds)
                    canvas.drawText(
                        durationStr, startX - unitWidth, -chartHeight + topMargin / 2,
                        textPaint
                    )
                }
            }
        }
    }


    /**
     * Joins every entry's point in order into one open path. The path is stroked after the loop,
     * so the curve lies over the last entry's guide line and dot.
     */
    private fun drawFreezeCurve(canvas: Canvas?) {
        canvas?.let { canvas ->
            curvePath.reset()
            freezeArray.forEachIndexed { position, state ->
                val x = getXForIndex(position)
                val y = getYForState(state)
                if (position == 0) {
                    curvePath.moveTo(x, y)
                } else {
                    curvePath.lineTo(x, y)
                }
                // The guide line runs at the last entry's x, from the top of the fifth band down
                // to the foot of the first.
                if (position == freezeArray.lastIndex) {
                    linePath.reset()
                    linePath.moveTo(
                        x,
                        -baseSegmentHeight - bottomMargin - secondSegmentHeight - thirdSegmentHeight - fourthSegmentHeight - fifthSegmentHeight
                    )
                    linePath.lineTo(
                        x, -bottomMargin
                    )
                    canvas.drawPath(linePath, guideLinePaint)
                }
                if (position == freezeArray.lastIndex) {
                    canvas.drawCircle(x, y, dotRadius, dotPaint)
                }
            }
            canvas.drawPath(curvePath, curvePaint)
        }
    }

    /**
     * Slot centre shifted 1 px left. The curve, guide line and selection marker use this, while
     * hit testing uses `xPositionMapper`.
     */
    private fun getXForIndex(index: Int): Float {
        val width = (chartWidth - leftMargin - leftMargin / 4)
        val singleWidth = width / freezeArray.size
        return leftMargin + singleWidth * (index + 0.5f) - 1
    }

    /**
     * Maps a duration to a height inside its band, then negates it for the translated canvas;
     * values are capped at 120. 0 and 1 sit mid-band in the two lowest bands. 2–5, 6–30 and 31–120
     * spread linearly inside their bands, `pointPadding` from each edge. With bands 100, 100, 200,
     * 500, 500 and padding 16, a value of 3 gives 200 + 168 × 2 / 4 + 16 = 300. A value of 5 gives
     * 384, 16 under its band top at 400, and 120 gives 900 + 468 + 16 = 1384.
     */
    private fun getYForState(state: DailyState): Float {
        val duration = min(state.maxFreezedDuration, 120)
        val y = when (duration) {
            0 -> {
                baseSegmentHeight / 2
            }
            1 -> {
                baseSegmentHeight + secondSegmentHeight / 2
            }
            in 2..5 -> {
                baseSegmentHeight + secondSegmentHeight + (thirdSegmentHeight - 2 * pointPadding) * (duration - 1) / 4 + pointPadding
            }
            in 6..30 -> {
                baseSegmentHeight + secondSegmentHeight + thirdSegmentHeight + (fourthSegmentHeight - 2 * pointPadding) * (duration - 5) / 25 + pointPadding
            }
            else -> {
                baseSegmentHeight + secondSegmentHeight + thirdSegmentHeight + fourthSegmentHeight + (fifthSegmentHeight - 2 * pointPadding) * (duration - 30) / 90 + pointPadding
            }
        }
        return -y - bottomMargin
    }

    /**
     * Uses the same buckets and colours as the bands, so the selection ring matches the band its
     * point lies in. There is no cap here, but every value above 30 already takes the top colour.
     */
    private fun getStateColor(state: DailyState): Int {
        return Color.parseColor(
            when (state.maxFreezedDuration) {
                0 -> "#A0DBFF"
                1 -> "#79C8F9"
                in 2..5 -> "#57B7EF"
                in 6..30 -> "#3BABE8"
                else -> "#239BD8"
            }
        )
    }

    /**
     * Index i spans from slot i's centre to slot i+1's centre. Index 0 starts at x = 0.
     * Overlapping edges go to the lower index. Only indices 0–5 that the array holds are returned;
     * anything past slot 6's centre or past the last entry gives -1, which clears the selection.
     */
    private fun getIndexAtX(x: Float): Int {
        return when {
            // With slot centres at 175, 325, 475…, x = 400 lies between the centres of slots 1 and
            // 2 and gives 1, while x = 100 gives 0.
            x in 0f..xPositionMapper(1) -> 0
            x in xPositionMapper(1)..xPositionMapper(2) -> 1
            x in xPositionMapper(2)..xPositionMapper(3) -> 2
            x in xPositionMapper(3)..xPositionMapper(4) -> 3
            x in xPositionMapper(4)..xPositionMapper(5) -> 4
            x in xPositionMapper(5)..xPositionMapper(6) -> 5
            else -> -1
        }.let { if (it < freezeArray.size) it else -1 }
    }
}
