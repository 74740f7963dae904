/*
 * Launches SmesSetupActivity under Robolectric in a chosen default locale and walks its banner's
 * four pages, reading each page's picture resource, text and whether Start is visible and
 * clickable. It checks the English text, Start only on the last page, that clicking Start finishes
 * the activity, and which picture set each locale shows.
 */
package com.lanvavik.device.setup

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanvavik.device.R
import com.youth.banner.Banner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class SmesSetupActivityTest {
    /**
     * Saved at construction so the After method can restore it; pages changes the JVM default,
     * which would otherwise leak into other tests.
     */
    private val locale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(locale)

    /** Pages through the guide; per page: its picture's resource, its text and whether Start shows. */
    private fun pages(locale: Locale): Pair<SmesSetupActivity, List<Triple<Int, String, Boolean>>> {
        Locale.setDefault(locale)
        val activity = Robolectric.buildActivity(SmesSetupActivity::class.java).setup().get()
        val banner = activity.findViewById<Banner<*, *>>(R.id.banner)!!
        val start = activity.findViewById<View>(R.id.tv_start)!!
        val pager = banner.viewPager2
        // smoothScroll false jumps straight to the page, and idling the main looper lets the pager
        // lay it out before it is read.
        val pages = (0 until 4).map { page ->
            pager.setCurrentItem(page, false)
            shadowOf(Looper.getMainLooper()).idle()
            // ViewPager2 holds its pages in a RecyclerView, its first child, so the shown page's
            // view is found through the holder at the current position.
            val item = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)!!.itemView
            Triple(
                shadowOf(item.findViewById<ImageView>(R.id.se_imageview)!!.drawable).createdFromResId,
                item.findViewById<TextView>(R.id.se_tv_description)!!.text.toString(),
                start.visibility == View.VISIBLE && start.isClickable
            )
        }
        return activity to pages
    }

    @Test
    fun theGuidePagesThroughItsStepsWithPicturesForTheLocale() {
        val (activity, pages) = pages(Locale.ENGLISH)
        assertEquals(activity.getString(R.string.device_setup_smes_tips1), pages[0].second)
        assertEquals(listOf(false, false, false, true), pages.map { it.third })
        assertFalse(activity.isFinishing)
        activity.findViewById<View>(R.id.tv_start)!!.performClick()
        assertTrue(activity.isFinishing)

        // The Chinese pages are appended after the English ones, so the expected ids are the four
        // en pictures followed by the four without en.
        val chinese = pages(Locale.SIMPLIFIED_CHINESE).second
        assertEquals(
            listOf(
                R.mipmap.de_smes_setup_en_1, R.mipmap.de_smes_setup_en_2, R.mipmap.de_smes_setup_en_3, R.mipmap.de_smes_setup_en_4,
                R.mipmap.de_smes_setup_1, R.mipmap.de_smes_setup_2, R.mipmap.de_smes_setup_3, R.mipmap.de_smes_setup_4
            ),
            (pages + chinese).map { it.first })
    }
}
