package com.lanvavik.device.ui

import androidx.recyclerview.widget.DiffUtil
import java.io.File

internal class FileDiffCallback : DiffUtil.ItemCallback<File>() {
    /**
     * areContentsTheSame compares Files with ==. areItemsTheSame matches them by absolute path.
     */
    override fun areContentsTheSame(oldItem: File, newItem: File) = oldItem == newItem
    override fun areItemsTheSame(oldItem: File, newItem: File) = oldItem.absolutePath == newItem.absolutePath
}
