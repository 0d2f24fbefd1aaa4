/*
 * Keeps a single ComposeView overlay on top of the activity's content root and controls what it
 * shows. showContent creates the view on first use, replaces the content when the request is
 * exclusive, and otherwise queues it. showNext swaps in the oldest queued content, or removes the
 * overlay when the queue is empty. The view and the current cleanup callback sit in atomic
 * references that all three methods share.
 */
package com.netflix.android.widgetry.utils.compose

import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewTreeLifecycleOwner
import androidx.savedstate.ViewTreeSavedStateRegistryOwner
import com.netflix.mediaclient.Log
import java.util.concurrent.atomic.AtomicReference

internal class ComposeViewOverlayManager(
  activity: FragmentActivity,
) {

  private val activity: ComponentActivity = activity

  /**
   * Null whenever no overlay is attached; getAndUpdate stores whatever its lambda returns.
   */
  private val view = AtomicReference<ComposeView?>()

  private val pendingContents = ArrayList<PendingContent>()
  private val disposer = AtomicReference<() -> Unit>()

  // Shows content in the overlay; while an overlay exists, non-exclusive content is queued for showNext().
  fun showContent(
    exclusive: Boolean,
    disposer: () -> Unit,
    content: @Composable () -> Unit
  ) {
    view.getAndUpdate { v ->
      if (v != null) {
        if (exclusive) {
          // Runs the outgoing content's cleanup before its composition is torn down.
          this.disposer.get().invoke()
          v.disposeComposition()
          v.setContent { content() }
          this.disposer.set(disposer)
        } else {
          pendingContents.add(
            PendingContent(
              content = content,
              disposer = disposer
            )
          )
        }
        v
      } else {
        // Ties the composition to the activity lifecycle, so it is disposed when the activity is
        // destroyed.
        val strategy = ViewCompositionStrategy.DisposeOnLifecycleDestroyed(activity)
        val composeView = activity.findViewById<ViewGroup?>(
          android.R.id.content
        )?.let { contentView ->
          val newView = ComposeView(activity)
          contentView.addView(newView)
          newView.setViewCompositionStrategy(strategy)
          // The view-tree owners let content inside the ComposeView find the activity's lifecycle
          // and saved-state registry.
          ViewTreeLifecycleOwner.set(newView, activity)
          ViewTreeSavedStateRegistryOwner.set(newView, activity)
          newView
        }
        if (composeView == null) {
          Log.info(
            logTag,
            ""
          )
          // No content root was found, so no overlay is stored and the disposer stays as it was;
          // the next call tries to create the view again.
          null
        } else {
          composeView.setContent { content() }
          this.disposer.set(disposer)
          composeView
        }
      }
    }
  }

  fun removeOverlay() {
    view.getAndUpdate { v ->
      if (v != null) {
        activity.findViewById<ViewGroup?>(android.R.id.content)
          ?.removeView(v)
      }
      null
    }
  }

  // Replaces the current content with the next queued one, or removes the overlay if none is queued.
  fun showNext() {
    // Takes the oldest queued request first.
    val pending = pendingContents.removeFirstOrNull()
    if (pending != null) {
      view.getAndUpdate { v ->
        if (v != null) {
          v.disposeComposition()
          v.setContent { pending.content() }
          disposer.set(pending.disposer)
          v
        } else {
          // Without an overlay, the dequeued content is dropped.
          null
        }
      }
    } else {
      removeOverlay()
    }
  }

  companion object {
    private val logTag = ""
  }
}
