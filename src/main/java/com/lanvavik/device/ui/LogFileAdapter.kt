/*
 * Shows files and folders in a RecyclerView and diffs each submitted list with FileDiffCallback.
 * FileViewHolder.create inflates each row, and bind then fills in the name, an icon, and a line
 * with the item count or size plus the modification time. Row clicks go to the listener the
 * adapter was built with.
 */
package com.lanvavik.device.ui

import android.annotation.SuppressLint
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ui.binding.AdapterLogItemBinding
import com.lanvavik.device.R
import java.io.File
import java.text.DateFormat

internal class LogFileAdapter(private val clickListener: (item: File, view: View) -> Unit) : ListAdapter<File, LogFileAdapter.FileViewHolder>(FileDiffCallback()) {
  override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
    getItem(position).let { holder.bind(it, clickListener) }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = FileViewHolder.create(parent)

  class FileViewHolder(private val binding: AdapterLogItemBinding) : RecyclerView.ViewHolder(binding.root) {
    @SuppressLint("SetTextI18n")
    fun bind(item: File, clickListener: (item: File, view: View) -> Unit) {
      binding.seFileName.text = item.name
      // lastModified() returns 0 for a file that is missing or unreadable, so such a row shows the
      // epoch time.
      val date = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(item.lastModified())
      if (item.isDirectory) {
        binding.seFileIcon.setImageResource(R.drawable.ic_folder_grid)
        // listFiles() gives null for a folder that cannot be listed, and then the text starts with
        // "null"; an empty folder shows 0项.
        binding.seFileInfo.text = "${item.listFiles()?.size}项 | $date"
      } else {
        binding.seFileIcon.setImageResource(R.drawable.file_icon_txt_phone)
        // Turns the byte length into a short localized size, for example 1536 bytes as about 1.5
        // kB.
        binding.seFileInfo.text = "${Formatter.formatShortFileSize(itemView.context, item.length())}  | $date"
      }
      binding.root.setOnClickListener { view -> invokeClickListener(clickListener, item, view) }
    }

    companion object {
      fun create(parent: ViewGroup): FileViewHolder {
        return FileViewHolder(AdapterLogItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
      }

      private fun invokeClickListener(clickListener: (item: File, view: View) -> Unit, item: File, view: View) {
          clickListener.invoke(item, view)
      }
    }
  }
}
