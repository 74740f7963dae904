/*
 * Lists device release notes and marks the entry whose version equals the version passed to the
 * adapter. Each row shows up to four lines of the log, in Chinese or English depending on the
 * device's language. After layout, a "more" control appears if the text runs longer. Tapping it
 * animates the row open and records its layout position in a list that all holders share, so
 * rebinding keeps the row expanded.
 */
package com.lanvavik.device.ui

import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ui.binding.ReleaseNotesItemBinding
import com.lanvavik.device.entity.DeviceReleaseNotes
import java.util.Locale

class ReleaseNotesAdapter(private val currVersion: String) : ListAdapter<DeviceReleaseNotes, ReleaseNotesAdapter.ReleaseNotesViewHolder>(ReleaseNotesDiffCallback()) {
  override fun onBindViewHolder(holder: ReleaseNotesViewHolder, position: Int) {
    getItem(position).let { holder.bind(it, currVersion) }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ReleaseNotesViewHolder.create(parent)


  class ReleaseNotesViewHolder(private val binding: ReleaseNotesItemBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(item: DeviceReleaseNotes, currVersion: String) {
      // Shows the version up to its first dot, or the whole version if that fails
      val version = kotlin.runCatching { item.version.substring(0, item.version.indexOf(".")) }.getOrDefault(item.version)
      binding.versionText.text = "V$version"
      binding.dateText.text = item.createAt
      binding.currentVersionLabel.visibility = if (item.version != currVersion) View.GONE else View.VISIBLE
      binding.contentText.maxLines = if (expandedPositions.contains(layoutPosition)) Int.MAX_VALUE else 4
      val isChinese = "zh" == Locale.getDefault().language
      binding.contentText.text = if (isChinese) item.updateLog else item.updateLogEn
      // lineCount is only known after layout, so the "more" check runs in a posted task instead of
      // straight away.
      binding.contentText.post { updateMoreVisibility(this@ReleaseNotesViewHolder) }
    }

    companion object {
      // Layout positions whose log has been expanded
      private val expandedPositions = ArrayList<Int>()
      fun create(parent: ViewGroup): ReleaseNotesViewHolder {
        val binding = ReleaseNotesItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ReleaseNotesViewHolder(binding)
      }

      private fun updateMoreVisibility(holder: ReleaseNotesViewHolder) {
        // Hides the control when the text fits in four lines or the row is already expanded.
        if (holder.binding.contentText.lineCount <= 4 || expandedPositions.contains(holder.layoutPosition)) {
          holder.binding.moreText.visibility = View.GONE
        } else {
          holder.binding.moreText.visibility = View.VISIBLE
          holder.binding.moreText.setOnClickListener { view -> expandLog(holder, view) }
        }
      }

      private fun expandLog(holder: ReleaseNotesViewHolder, view: View) {
        expandedPositions.add(holder.layoutPosition)
        holder.binding.moreText.visibility = View.GONE
        val tv = holder.binding.contentText
        // With a single value, ObjectAnimator reads the start from getMaxLines (here 4) and
        // animates up to the full line count over 200 ms.
        ObjectAnimator.ofInt(tv, "maxLines", tv.lineCount).setDuration(200).start()
      }
    }
  }
}
