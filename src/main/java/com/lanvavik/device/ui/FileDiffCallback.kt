package com.lanvavik.device.ui

import androidx.recyclerview.widget.DiffUtil
import java.io.File

internal class FileDiffCallback : DiffUtil.ItemCallback<File>() {
    /**
     * a compares Files with ==. b matches them by absolute path.
     */
    override fun a(oldItem: File, newItem: File) = oldItem == newItem
    override fun b(oldItem: File, newItem: File) = oldItem.absolutePath == newItem.absolutePath
}
