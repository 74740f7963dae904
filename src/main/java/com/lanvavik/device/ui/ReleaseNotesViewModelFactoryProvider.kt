/*
 * Exposes the activity's default ViewModel factory as a function, the form ViewModelLazy takes for
 * its factory producer.
 */
package com.lanvavik.device.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ReleaseNotesViewModelFactoryProvider(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
