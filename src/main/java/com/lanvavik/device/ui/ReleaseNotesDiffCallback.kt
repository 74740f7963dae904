package com.lanvavik.device.ui

import androidx.recyclerview.widget.DiffUtil
import com.lanvavik.device.entity.DeviceReleaseNotes

internal class ReleaseNotesDiffCallback : DiffUtil.ItemCallback<DeviceReleaseNotes>() {
  /**
   * areContentsTheSame compares whole entries. areItemsTheSame treats entries with the same version as one row.
   */
  override fun areContentsTheSame(oldItem: DeviceReleaseNotes, newItem: DeviceReleaseNotes): Boolean = oldItem == newItem

  override fun areItemsTheSame(oldItem: DeviceReleaseNotes, newItem: DeviceReleaseNotes): Boolean = oldItem.version == newItem.version
}
