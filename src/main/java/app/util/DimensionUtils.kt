/*
 * Converts dp to whole pixels using the system display metrics.
 */
package app.util

import android.content.res.Resources
import android.util.TypedValue
import kotlin.math.roundToInt

object DimensionUtils {

fun dpToPx(dip: Int): Int {
    // At density 1.5, 5 dp gives 7.5, which rounds to 8 px.
    return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dip.toFloat(),
            Resources.getSystem().displayMetrics
    ).roundToInt()
}
}
