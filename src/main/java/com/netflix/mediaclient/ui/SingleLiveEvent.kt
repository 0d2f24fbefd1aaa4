/*
 * A LiveData that delivers each value set through setValue at most once. setValue raises the
 * pending flag, and the wrapping observer clears it with compareAndSet before forwarding the
 * value. Since the flag is shared, only the first wrapped observer to run receives the value;
 * later observers, and re-delivery when a lifecycle restarts, skip it.
 */
package com.netflix.mediaclient.ui

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.netflix.mediaclient.Log
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Prevents receiving of multiple change events.
 */
class SingleLiveEvent<T> : MutableLiveData<T?>() {
    @JvmField
    val pending = AtomicBoolean(false)

    public override fun observe(owner: LifecycleOwner, observer: Observer<in T?>) {
        // A warning is logged when observers are already active, because with one shared flag only
        // one of them would receive each event.
        if (hasActiveObservers()) {
            Log.warn(logTag, NetflixFragment.ULA(""))
        }

        // Observe the internal MutableLiveData
        super.observe(owner, object : Observer<T?> {
            override fun onChanged(o: T?) {
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged(o)
                }
            }
        })
    }

    @MainThread
    override fun setValue(t: T?) {
        // The flag must be raised before super.setValue, which dispatches to active observers that
        // check it.
        pending.set(true)
        super.setValue(t)
    }

    /**
     * Emits a null value.
     */
    @MainThread
    fun call() {
        // Going through setValue raises pending, so the null is delivered to one observer as an
        // event.
        value = null
    }

    companion object {
        @JvmField
        val logTag: String = NetflixFragment.ULA("")
    }
}
