/*
 * Reserves lineHeight px under each row that hasLine accepts and paints a rectangle of that height
 * into the gap, starting at the row's bottom edge. getItemOffsets and onDraw both ask hasLine, so
 * the reserved space and the drawn line always match.
 */
package decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView

/**
 * A line of lineHeight px under each row of a vertical list, inset by marginStart px from the
 * left; with skipLast the last row gets none.
 */
class LineDecoration(
    context: Context,
    private val marginStart: Int,
    private val lineHeight: Int,
    @ColorInt color: Int,
    private val skipLast: Boolean
) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { this.color = color }

    private fun hasLine(view: View, parent: RecyclerView): Boolean {
        val position = parent.getChildAdapterPosition(view)
        // A child with no adapter position, such as one being removed, gets neither space nor
        // line.
        if (position == RecyclerView.NO_POSITION) return false
        // With 5 items and skipLast, position 4 is skipped; with no adapter the last index is -1,
        // so no row is skipped.
        return !(skipLast && position == (parent.adapter?.itemCount ?: 0) - 1)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, if (hasLine(view, parent)) lineHeight else 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasLine(child, parent)) continue
            val top = child.bottom.toFloat()
            c.drawRect(
                (parent.paddingLeft + marginStart).toFloat(), top,
                (parent.width - parent.paddingRight).toFloat(), top + lineHeight, paint
            )
        }
    }
}
