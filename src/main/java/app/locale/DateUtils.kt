package app.locale

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Date texts and month arithmetic in the default time zone.
 */
object DateUtils {

    private fun format(pattern: String, millis: Long): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(millis)

    /** The day sent to the server as the end of a period, e.g. "2024-03-07". */
    fun formatEndDate(millis: Long): String = format("yyyy-MM-dd", millis)

    /** The day shown to the user, e.g. "2024-03-07". */
    fun formatDate(millis: Long): String = format("yyyy-MM-dd", millis)

    /** The time of day, e.g. "09:05". */
    fun formatTime(millis: Long): String = format("HH:mm", millis)

    /** The day of the month [days] days before [millis], two digits, e.g. "05". */
    fun daysBefore(millis: Long, days: Int): String {
        val cal = Calendar.getInstance()
        cal.timeInMillis = millis
        cal.add(Calendar.DAY_OF_MONTH, -days)
        return format("dd", cal.timeInMillis)
    }

    /** Months between two month indexes from [toMonthIndex]. */
    fun monthsBetween(fromMonthIndex: Int, toMonthIndex: Int): Int = toMonthIndex - fromMonthIndex

    /** year * 12 + month (0-based) of the time in [millis]. */
    fun toMonthIndex(millis: Long): Int {
        val cal = Calendar.getInstance()
        cal.timeInMillis = millis
        return cal.get(Calendar.YEAR) * 12 + cal.get(Calendar.MONTH)
    }

    fun currentMonthIndex(): Int = toMonthIndex(System.currentTimeMillis())

    /** Midnight of a "yyyy-MM-dd" day, in milliseconds. */
    fun parseBirthDate(date: String): Long =
        SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date)!!.time

    /** The first day of a "yyyy-MM" month, in milliseconds. */
    fun parseDiseaseDate(yearMonth: String): Long =
        SimpleDateFormat("yyyy-MM", Locale.getDefault()).parse(yearMonth)!!.time
}
