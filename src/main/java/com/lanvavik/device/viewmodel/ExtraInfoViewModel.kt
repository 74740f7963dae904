/*
 * Reads a device id and a current version string from saved navigation state, each defaulting to
 * an empty string.
 */
package com.lanvavik.device.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

class ExtraInfoViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {
    val chid: String = savedStateHandle.get<String>("extra_chid") ?: ""
    val currentVersion: String = savedStateHandle.get<String>("extra_curr_version") ?: ""
}
