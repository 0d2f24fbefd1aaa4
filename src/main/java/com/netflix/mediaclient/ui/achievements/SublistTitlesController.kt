/*
 * Positions title views over the unlocked and locked parts of a horizontal Epoxy achievement list.
 * attach hooks update into both scrolling and layout changes. update works out where each sublist
 * starts from its first visible card, creates a title the first time its sublist is seen, and
 * hides titles of sublists with no visible card. It then clamps each title's translation between
 * the sublist's start and the point where the title would run past the sublist's end, using widths
 * from the provider.
 */
package com.netflix.mediaclient.ui.achievements

import android.view.View
import android.widget.FrameLayout
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyControllerAdapter
import com.netflix.games.progression.achievements.uiInfra.api.models.AchievementStatus
import com.netflix.mediaclient.ui.achievements.epoxy_models.AchievementCardModel_
import com.netflix.mediaclient.ui.widget.NetflixTextView
import com.netflix.nfgsdk.R

/**
 * HiddenStatus cards belong to the locked sublist and UnlockedStatus cards to the unlocked one.
 */
fun AchievementStatus.getSublistType(): SublistTitlesController.SublistType =
    when (this) {
        is AchievementStatus.HiddenStatus -> SublistTitlesController.SublistType.LOCKED
        is AchievementStatus.UnlockedStatus -> SublistTitlesController.SublistType.UNLOCKED
    }

/**
 * Keeps a title over each sublist (unlocked, locked) of a horizontal achievements list: each title starts where its
 * sublist starts and stays in view while any of the sublist is shown, within the sublist's width.
 */
class SublistTitlesController(
    private val container: FrameLayout,
    private val provider: SublistWidthProvider,
) {
    enum class SublistType(@StringRes val title: Int, @StringRes val a11yTitle: Int) {
        UNLOCKED(R.string.achievement_list_title_unlocked, R.string.achievement_list_title_unlocked_a11y),
        LOCKED(R.string.achievement_list_title_locked, R.string.achievement_list_title_locked_a11y),
    }

    /** Gives the total width of each sublist. */
    interface SublistWidthProvider {
        var sublistTypeWidthMap: Map<SublistType, Int>?
    }

    private val titles = mutableMapOf<SublistType, NetflixTextView>()

    fun attach(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = update(recyclerView)
        })
        // Layout changes also trigger update, so titles are placed before any scroll happens, e.g.
        // after the list first lays out.
        recyclerView.addOnLayoutChangeListener { view, _, _, _, _, _, _, _, _ -> update(view as RecyclerView) }
    }

    private fun update(recyclerView: RecyclerView) {
        val adapter = recyclerView.adapter as? EpoxyControllerAdapter ?: return
        val widths = provider.sublistTypeWidthMap ?: emptyMap()
        val starts = mutableMapOf<SublistType, Int>()
        for (i in 0 until recyclerView.childCount) {
            val child = recyclerView.getChildAt(i)
            val position = recyclerView.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION) continue
            val model = adapter.getModelAtPosition(position) as? AchievementCardModel_ ?: continue
            val type = model.sublistType ?: continue
            // The start is extrapolated back from the first attached child of each type, assuming
            // all cards have equal width: left 50, posInSublist 3 and width 200 give 50 - 600 =
            // -550.
            starts.getOrPut(type) { child.left - model.posInSublist * child.width }
        }
        SublistType.values().forEach { type ->
            val start = starts[type]
            // Titles are created lazily, only once their sublist has a visible card.
            val title = titles[type] ?: if (start == null) return@forEach else createTitle(type)
            title.visibility = if (start == null) View.GONE else View.VISIBLE
            if (start == null) return@forEach
            // With no width from the provider, the end equals the start.
            val end = start + (widths[type] ?: 0)
            // With start -550, sublist width 1200 and title width 150, the title sits at 0. With
            // sublist width 600 it moves to -100, following the sublist's end. With start 300 it
            // stays at 300. A new title has width 0 until it is laid out.
            title.translationX = maxOf(start, minOf(0, end - title.width)).toFloat()
        }
    }

    private fun createTitle(type: SublistType) = NetflixTextView(container.context).apply {
        setText(type.title)
        contentDescription = context.getString(type.a11yTitle)
        setTextColor(ContextCompat.getColor(context, R.color.achievements_text))
        container.addView(this, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT))
        titles[type] = this
    }
}
