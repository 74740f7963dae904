package utils

import java.math.BigDecimal
import java.math.RoundingMode

object Rounding {

    /** Rounds half up to [places] decimals and keeps them, e.g. 12.5 to 2 places gives 12.50. */
    fun round(value: Double, places: Int): BigDecimal =
        BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP)
}
