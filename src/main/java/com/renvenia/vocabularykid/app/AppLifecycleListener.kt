package com.renvenia.vocabularykid.app

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.renvenia.vocabularykid.MyApp

// Follows the whole process: the app is in the foreground between ON_START and ON_STOP.
class AppLifecycleListener(private val app: MyApp) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> app.isForeground = true
            Lifecycle.Event.ON_STOP -> app.isForeground = false
            else -> {}
        }
    }
}
