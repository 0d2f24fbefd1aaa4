/*
 * Exercises NetflixImageView loading and tooltips shown through ComposeViewOverlayManager on a
 * Robolectric FragmentActivity. Both tests drive asynchronous work with settle, which advances the
 * main looper in 16 ms frames and briefly sleeps so other threads can deliver results, until a
 * condition holds. The image test reads outcomes through RenderCompletionListener callbacks
 * collected per view. The tooltip test records which tooltip content was composed and the order in
 * which dismissals arrive, and counts overlays by looking for ComposeView children added to the
 * activity's content view.
 */
package com.netflix.mediaclient.ui.widget

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentActivity
import com.netflix.android.widgetry.utils.compose.ComposeViewOverlayManager
import com.netflix.mediaclient.ui.widget.tooltip.HawkinsTooltip
import com.netflix.mediaclient.ui.widget.tooltip.HawkinsTooltipNotchPlacement
import com.netflix.mediaclient.ui.widget.tooltip.TooltipDismissListener
import com.netflix.mediaclient.ui.widget.tooltip.showTooltip
import com.netflix.nfgsdk.internal.qoe.api.navigation.RenderCompletionListener
import com.netflix.nfgsdk.internal.qoe.api.navigation.RenderCompletionReason
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WidgetsTest {
    /**
     * JUnit creates a new instance for every test, so each test gets a fresh activity.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    /**
     * With the default condition settle runs all 300 rounds, 4800 ms of looper time; with a
     * condition it stops at the first round where the condition is true. It returns silently when
     * the rounds run out, so the assertions that follow report the failure.
     */
    private fun settle(until: () -> Boolean = { false }) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            if (until()) return
            // The real sleep lets work on other threads progress between looper steps.
            Thread.sleep(5)
        }
    }

    /**
     * Overlays are counted as ComposeView children directly under android.R.id.content; the
     * FrameLayout set by setContentView is filtered out.
     */
    private fun overlays(): List<ComposeView> {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        return (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<ComposeView>()
    }

    @Test
    fun imageLoadsAndFailingOneShowsErrorDrawable() {
        // An 8 by 8 RGB PNG written to a temp file gives a real local image to load.
        val png = File.createTempFile("image", ".png").apply { deleteOnExit() }
        ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png)
        val loaded = NetflixImageView(activity)
        val failing = NetflixImageView(activity)
        activity.setContentView(FrameLayout(activity).apply {
            addView(loaded, 80, 80)
            addView(failing, 80, 80)
        })
        // Keyed by view so each listener records only its own view's outcome; two entries mean
        // both loads have ended.
        val reasons = mutableMapOf<NetflixImageView, RenderCompletionReason>()
        val listeners = listOf(loaded, failing).associateWith { view ->
            object : RenderCompletionListener {
                override fun onRenderEnded(reason: RenderCompletionReason) {
                    reasons[view] = reason
                }
            }
        }
        val error = ColorDrawable(Color.RED)
        var imageLoaded = false

        // The trailing lambda is expected to run once the image has loaded.
        loaded.showImage(Uri.fromFile(png).toString(), null, error, listeners[loaded]) { imageLoaded = true }
        // missing.png is never written beside the temp file, so this load is expected to fail and
        // show the error drawable.
        failing.showImage(Uri.fromFile(File(png.parent, "missing.png")).toString(), null, error, listeners[failing])
        settle { reasons.size == 2 }

        assertEquals(RenderCompletionReason.COMPLETED, reasons[loaded])
        assertTrue(imageLoaded)
        assertTrue(loaded.drawable is BitmapDrawable)
        assertEquals(RenderCompletionReason.FAILED, reasons[failing])
        // assertSame requires the exact error drawable instance that was passed in to be
        // displayed.
        assertSame(error, failing.drawable)
    }

    @Test
    fun tooltipShownQueuedAndDismissed() {
        val anchor = NetflixTextView(activity).apply { text = "anchor" }
        activity.setContentView(FrameLayout(activity).apply { addView(anchor, 200, 80) })
        // Settles first so the anchor has been laid out before a tooltip is attached to it.
        settle()
        val manager = ComposeViewOverlayManager(activity)
        val dismissals = mutableListOf<String>()
        val shown = mutableMapOf<String, TooltipDismissListener>()
        // Both tooltips are requested with dismissCurrentOverlay false, so the second is expected
        // to queue behind the first instead of replacing it.
        listOf("first", "second").forEach { name ->
            manager.showTooltip(anchor, dismissCurrentOverlay = false, listener = { dismissals += "$name:$it" }) { dismiss ->
                shown[name] = dismiss
                HawkinsTooltip(text = name, notchPlacement = HawkinsTooltipNotchPlacement.TopCenter)
            }
        }
        settle { shown.isNotEmpty() }

        // Only the first tooltip is composed and shown while the second waits.
        assertEquals(1, overlays().size)
        assertEquals(setOf("first"), shown.keys)

        // Dismissing the first should report true to its listener and then bring up the queued
        // second tooltip, still in a single overlay.
        shown.getValue("first").dismiss()
        settle { "second" in shown }
        assertEquals(listOf("first:true"), dismissals)
        assertNotNull(shown["second"])
        assertEquals(1, overlays().size)

        shown.getValue("second").dismiss()
        // After the last dismissal the overlay is expected to be removed from the content view
        // entirely.
        settle { overlays().isEmpty() }
        assertEquals(listOf("first:true", "second:true"), dismissals)
        assertNull(overlays().firstOrNull())
    }
}
