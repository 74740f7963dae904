/*
 * Gives ViewModelLazy the activity's own ViewModelStore, so ViewModels it creates are scoped to
 * that activity.
 */
package com.lanvavik.device.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ConfigViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
