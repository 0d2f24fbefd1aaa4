/*
 * Turns an AlertDialogDescriptor into an UpdateDialog.Builder. The title and message are always
 * set, a positive button is added when the descriptor has a cta, and a negative button only for a
 * TwoButtonAlertDialogDescriptor with cta2. Each button's listener dismisses the dialog before
 * running its action.
 */
package com.netflix.mediaclient.ui.widget

import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import com.netflix.mediaclient.service.error.AlertDialogDescriptor

object AlertDialogFactory {
    /** A dialog with a second button and its action. */
    class TwoButtonAlertDialogDescriptor(
        title: String?,
        message: String?,
        cta1: String?,
        posHandler: Runnable?,
        val cta2: String?,
        val negHandler: Runnable?
    ) : AlertDialogDescriptor(title, message, cta1, posHandler)

    /** Builds the dialog of [descriptor]; the buttons' actions run on [handler] when there is one. */
    @JvmStatic
    fun createDialog(context: Context, handler: Handler?, descriptor: AlertDialogDescriptor): UpdateDialog.Builder {
        val builder = UpdateDialog.Builder(context)
            .setTitle(descriptor.title)
            .setMessage(descriptor.message)
        /**
         * A null cta leaves the dialog with no positive button, even when posHandler is set.
         */
        descriptor.cta?.let { builder.setPositiveButton(it, listener(handler, descriptor.posHandler)) }
        if (descriptor is TwoButtonAlertDialogDescriptor) {
            descriptor.cta2?.let { builder.setNegativeButton(it, listener(handler, descriptor.negHandler)) }
        }
        return builder
    }

    private fun listener(handler: Handler?, action: Runnable?) = DialogInterface.OnClickListener { dialog, _ ->
        dialog.dismiss()
        if (action != null) {
            // With a handler, the action is queued on that handler's thread after dismissal;
            // without one, it runs at once on the click's thread.
            if (handler != null) handler.post(action) else action.run()
        }
    }
}
