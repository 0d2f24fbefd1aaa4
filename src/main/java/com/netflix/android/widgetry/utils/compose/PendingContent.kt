package com.netflix.android.widgetry.utils.compose

import androidx.compose.runtime.Composable

/** Content waiting in the overlay's queue, with what to call if it is dismissed. */
internal class PendingContent(
  val content: @Composable () -> Unit,
  val disposer: () -> Unit,
)
