/*
 * Lifecycle observer that runs the given callback on every ON_STOP event of the owner it is
 * registered with and ignores all other events.
 */
package com.velreza.app.func.push

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class BindLifecycleObserver(private val callback: () -> Unit) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_STOP -> callback()
            else -> { // do nothing.
            }
        }
    }
}
