/*
 * Shows one day's freezing-duration figures and a seven-day chart, and lets the user move between
 * days. The text of tvChooseDay drives loading: every change to it, from the previous/next
 * buttons, the calendar result or the first setup, runs afterTextChanged, which asks
 * FogDataViewModel to load data for selectedDay. The view model answers through dailyStates, whose
 * last entry fills the max and average texts and whose full list feeds the chart, and through
 * bindStatus, which shows or hides the pairing hint. selectedDay is the shared state and must be
 * set before the text changes, since the watcher reads it.
 */
package com.lanvavik.fog.biz.main.data

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.lanvavik.fog.biz.canlendar.CalendarActivity
import com.lanvavik.fog.biz.scan.ScannerActivity
import com.lanvavik.fog.databinding.FragmentFogDataBinding
import com.lanvavik.fog2.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.prolificinteractive.materialcalendarview.CalendarDay
import app.locale.DateUtils
import viewbinding.viewBinding
import java.util.Date

class FogDataFragment : Fragment(R.layout.fragment_fog_data) {

    private val binding by viewBinding { FragmentFogDataBinding.bind(requireView()) }
    private val viewModel by viewModels<FogDataViewModel>()
    /**
     * Epoch milliseconds of the day being shown; it is moved in whole-day steps and only its
     * formatted date is displayed.
     */
    private var selectedDay: Long = 0
    /**
     * Loaded in onViewCreated before initViews, because initButtons applies it to the two duration
     * views; reading it earlier throws.
     */
    private lateinit var typeface: Typeface

    override fun onResume() {
        super.onResume()
        // Rechecks the bind status on every resume, so the pairing hint reflects the state after
        // returning from another screen such as ScannerActivity.
        viewModel.checkDeviceBound(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        typeface = Typeface.createFromAsset(requireContext().assets, "fonts/Oswald-Regular.ttf")
        initViews()
        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed even
        // if the fragment lives on.
        viewModel.bindStatus.observe(viewLifecycleOwner) { onBindStatusChanged(it) }
        viewModel.dailyStates.observe(viewLifecycleOwner) { onDailyDataChanged(it) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1001 is the request code used by onDateClick; a result with no data leaves the day
        // unchanged.
        if (requestCode == 1001 && data != null) {
            val day = data.getParcelableExtra<CalendarDay>("selectDate")
            selectedDay = day!!.date.time
            // Setting the text also fires afterTextChanged, which calls loadDailyData too;
            // loadDailyData drops the earlier request, so only the last one's answer is posted.
            binding.tvChooseDay.text = DateUtils.formatDate(selectedDay)
            viewModel.loadDailyData(requireActivity(), selectedDay)
        }
    }

    private fun initViews() {
        binding.toolbar.setTitle(R.string.device_name)
        initDatePicker()
        initButtons()
    }

    private fun initDatePicker() {
        binding.tvChooseDay.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Runs on every text change, so the day buttons and the calendar only need to set the
            // text. The next-day button is disabled when the selected day formats to today's date;
            // comparing formatted strings ignores the time of day.
            override fun afterTextChanged(s: Editable?) {
                val chooseDayText = DateUtils.formatDate(selectedDay)
                val today = DateUtils.formatDate(System.currentTimeMillis())
                binding.nextDayButton.isEnabled = chooseDayText != today
                Log.d("CHOOSE", "initChooseDay: ${binding.nextDayButton.isEnabled}")
                viewModel.loadDailyData(requireActivity(), selectedDay)
            }
        })
        binding.prevDayButton.setOnClickListener { onPrevDayClick(it) }
        binding.nextDayButton.setOnClickListener { onNextDayClick(it) }
        binding.tvChooseDay.setOnClickListener { onDateClick(it) }
        // Set before the text below, because setting the text fires the watcher, which reads
        // selectedDay and makes the first load.
        selectedDay = System.currentTimeMillis()
        binding.tvChooseDay.text = DateUtils.formatDate(selectedDay)
    }

    private fun onPrevDayClick(view: View) {
        // 86400 * 1000 = 86,400,000 ms, one day; it fits in Int before being added to the Long.
        selectedDay -= 86400 * 1000
        binding.tvChooseDay.text = DateUtils.formatDate(selectedDay)
    }

    private fun onNextDayClick(view: View) {
        // Reachable only while the button is enabled, that is while the selected day is not today.
        selectedDay += 86400 * 1000
        binding.tvChooseDay.text = DateUtils.formatDate(selectedDay)
    }

    private fun onDateClick(view: View) {
        val intent = Intent(context, CalendarActivity::class.java)
        // The current day goes to the calendar under "currentDay"; the chosen one comes back under
        // "selectDate" in onActivityResult.
        intent.putExtra("currentDay", CalendarDay.from(Date(selectedDay)))
        startActivityForResult(intent, 1001)
        // Zero for both animation resources turns off the activity transition.
        requireActivity().overridePendingTransition(0, 0)
    }

    private fun initButtons() {
        binding.explainButton.setOnClickListener { onExplainClick(it) }
        binding.tvFogAverageTime.typeface = typeface
        binding.tvMaxFogTime.typeface = typeface
        binding.scanButton.setOnClickListener { onScanClick(it) }
        binding.closeHintButton.setOnClickListener { onHideBindHint(it) }
    }

    private fun onExplainClick(view: View) {
        explainSheet()
    }

    private fun onScanClick(view: View) {
        startActivity(Intent(requireActivity(), ScannerActivity::class.java))
    }

    private fun onHideBindHint(view: View) {
        // Hides the hint only until the next bindStatus update, which sets the visibility again.
        binding.llToPair.visibility = View.GONE
    }

    private fun onBindStatusChanged(bound: Boolean) {
        binding.llToPair.visibility = if (bound) View.GONE else View.VISIBLE
    }

    private fun onDailyDataChanged(list: List<DailyState>?) {
        // The view model posts server data only when it is non-empty and otherwise seven
        // placeholder days, so last() has an element; a null value is ignored.
        list?.let {
            bindDailyState(it.last())
            setFreezeData(it)
        }
    }

    private fun showMaxFogName(view: TextView, second: Int) {
        // Picks the sentence from the longest freeze in seconds: 0 gives the no-freeze message, 1
        // very short, 2 to 5 short, 6 to 30 long, anything else (above 30 or negative) very long.
        // For example 12 falls in 6..30 and shows fog_degree_long at 24dp after the 18dp lead
        // text.
        val items = when {
            second == 0 -> {
                listOf(
                    TextItem(getString(R.string.fog_that_day), 18, R.color.blue_grey_deep),
                    TextItem(getString(R.string.fog_not_detected_with_space), 24, R.color.fog_blue_deep),
                    TextItem(getString(R.string.fog_had_a_frozen_gait), 18, R.color.blue_grey_deep)
                )
            }
            second == 1 -> {
                listOf(
                    TextItem(getString(R.string.fog_the_longest_freezing_time_of_the_day_belongs_to), 18, R.color.blue_grey_deep),
                    TextItem(getString(R.string.fog_degree_very_short), 24, R.color.fog_blue_deep)
                )
            }
            second in 2..5 -> {
                listOf(
                    TextItem(getString(R.string.fog_the_longest_freezing_time_of_the_day_belongs_to), 18, R.color.blue_grey_deep),
                    TextItem(getString(R.string.fog_degree_short), 24, R.color.fog_blue_deep)
                )
            }
            second in 6..30 -> {
                listOf(
                    TextItem(getString(R.string.fog_the_longest_freezing_time_of_the_day_belongs_to), 18, R.color.blue_grey_deep),
                    TextItem(getString(R.string.fog_degree_long), 24, R.color.fog_blue_deep)
                )
            }
            else -> {
                listOf(
                    TextItem(getString(R.string.fog_the_longest_freezing_time_of_the_day_belongs_to), 18, R.color.blue_grey_deep),
                    TextItem(getString(R.string.fog_degree_very_long), 24, R.color.fog_blue_deep)
                )
            }
        }
        setSpannedText(view, items)
    }

    /**
     * Appends each item and styles only its own range: if the first item has 2 characters, its
     * size and colour spans cover 0..2 and the next item's spans start at 2. Sizes are in dp
     * because the second AbsoluteSizeSpan argument is true.
     */
    private fun setSpannedText(view: TextView, items: List<TextItem>) {
        val builder = SpannableStringBuilder()
        for (item in items) {
            val spans = arrayOf<Any>(
                AbsoluteSizeSpan(item.textSize, true),
                ForegroundColorSpan(ContextCompat.getColor(view.context, item.textColor))
            )
            val start = builder.length
            builder.append(item.text)
            for (span in spans) {
                builder.setSpan(span, start, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }
        // The TextView receives an immutable SpannedString built from the builder.
        view.text = SpannedString(builder)
    }

    /**
     * Held as a lambda, so requireActivity and the dialog are evaluated on each click rather than
     * when the fragment is constructed.
     */
    private val explainSheet: () -> Unit = {
        val dialog = BottomSheetDialog(requireActivity())
        dialog.apply {
            setContentView(R.layout.fog_layout_bottom_sheet_fog_explain)
            // Fit to contents and expanded, so the sheet opens at the full height of its layout
            // without a half-open step.
            behavior.isFitToContents = true
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            // design_bottom_sheet is the Material container view; clearing its background lets the
            // layout's own background show.
            findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundResource(android.R.color.transparent)
            findViewById<View>(R.id.tv_bottom_close)?.setOnClickListener {
                cancel()
            }
            show()
        }
    }

    /**
     * Both max texts use maxFreezedDuration, so 0 shows the no-freeze sentence and "none" and
     * hides the occurred-at line; any non-zero value requires maxHappendAt to be set.
     */
    private fun bindDailyState(state: DailyState) {
        showMaxFogName(binding.tvMaxFogName, state.maxFreezedDuration)
        showDuration(binding.tvMaxFogTime, state.maxFreezedDuration)
        showDuration(binding.tvFogAverageTime, state.averageFreezedDuration)
        if (state.maxFreezedDuration == 0) {
            binding.tvMaxFogOccurredAt.visibility = View.GONE
        } else {
            binding.tvMaxFogOccurredAt.visibility = View.VISIBLE
            binding.tvMaxFogOccurredAt.text =
                getString(
                    R.string.fog_occurred_in_same_time,
                    DateUtils.formatTime(state.maxHappendAt!!)
                )
        }
    }

    /**
     * Null and 0 both show the single "none" item; otherwise, for 7 seconds, "7" at 28dp is
     * followed by the seconds abbreviation at 16dp.
     */
    private fun showDuration(view: TextView, duration: Int?) {
        if (duration == null || duration == 0) {
            setSpannedText(
                view,
                listOf(
                    TextItem(getString(R.string.fog_none), 28, R.color.fog_blue_deep)
                )
            )
        } else {
            setSpannedText(
                view,
                listOf(
                    TextItem(duration.toString(), 28, R.color.fog_blue_deep),
                    TextItem(getString(R.string.fog_second_abbr), 16, R.color.fog_blue_deep)
                )
            )
        }
    }

    private fun setFreezeData(list: List<DailyState>) {
        // The chart gets every day of the list, not only the last one shown in the texts.
        binding.fogChart.freezeArray = list.toTypedArray()
    }
}
