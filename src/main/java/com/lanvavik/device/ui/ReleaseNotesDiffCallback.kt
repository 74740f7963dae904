package com.lanvavik.device.ui

import androidx.recyclerview.widget.DiffUtil
import com.lanvavik.device.entity.DeviceReleaseNotes

internal class ReleaseNotesDiffCallback : DiffUtil.ItemCallback<DeviceReleaseNotes>() {
  /**
   * a compares whole entries. b treats entries with the same version as one row.
   */
  override fun a(oldItem: DeviceReleaseNotes, newItem: DeviceReleaseNotes): Boolean = oldItem == newItem

  override fun b(oldItem: DeviceReleaseNotes, newItem: DeviceReleaseNotes): Boolean = oldItem.version == newItem.version
}
