/*
 * Composable tooltip content with its notch at the bottom centre that shows the suggest-handle
 * hint without a close button. Both lambda parameters, the box scope and the dismiss listener, are
 * ignored.
 */
package com.netflix.mediaclient.ui.identity

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.netflix.mediaclient.ui.widget.tooltip.HawkinsTooltip
import com.netflix.mediaclient.ui.widget.tooltip.HawkinsTooltipNotchPlacement
import com.netflix.mediaclient.ui.widget.tooltip.TooltipDismissListener
import com.netflix.nfgsdk.R

val suggestHandleTooltip = @Composable { _ : BoxScope, _ : TooltipDismissListener ->
        HawkinsTooltip(
            text = stringResource(R.string.suggest_handle_tooltip),
            notchPlacement = HawkinsTooltipNotchPlacement.BottomCenter,
            showCloseButton = false
        )
    }
