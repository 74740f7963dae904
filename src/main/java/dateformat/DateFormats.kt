package dateformat

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Date texts from epoch milliseconds, in the default time zone.
 */
object DateFormats {

    private fun format(pattern: String, millis: Long): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(millis)

    /** The day [daysFromNow] days after today, e.g. "2024-03-22". */
    fun format(daysFromNow: Int): String {
        val cal = Calendar.getInstance()
        cal.add(Calendar.DAY_OF_MONTH, daysFromNow)
        return format(cal.timeInMillis)
    }

    /** The day of [millis], e.g. "2024-03-07". */
    fun format(millis: Long): String = format("yyyy-MM-dd", millis)

    fun millisToYYYYMMddHHmmss(millis: Long): String = format("yyyy-MM-dd HH:mm:ss", millis)

    /** [millis] is a number of milliseconds as text. */
    fun formatYMdHm(millis: String): String = format("yyyy-MM-dd HH:mm", millis.toLong())

    fun formatYMdHms(millis: String): String = millisToYYYYMMddHHmmss(millis.toLong())

    fun formatYYMMdd(millis: String): String = format(millis.toLong())
}
