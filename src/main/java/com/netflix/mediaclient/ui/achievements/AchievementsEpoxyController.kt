/*
 * Turns an AchievementsState into Epoxy models: an optional offline banner, then one card per
 * achievement, with a spacer between consecutive runs of achievements that share a status type.
 * buildModels first computes run boundaries and per-SublistType pixel widths with the companion
 * helpers, and it publishes the widths through sublistTypeWidthMap. It then derives each card's
 * texts, images, highlight and position within its run. Resources are loaded once into Assets when
 * the controller is created.
 */
package com.netflix.mediaclient.ui.achievements

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.icu.text.DateFormat
import android.icu.util.TimeZone
import android.util.TypedValue
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.airbnb.epoxy.EpoxyAsyncUtil
import com.airbnb.epoxy.TypedEpoxyController
import com.netflix.games.progression.achievements.uiInfra.api.models.Achievement
import com.netflix.games.progression.achievements.uiInfra.api.models.AchievementStatus
import com.netflix.mediaclient.ui.achievements.SublistTitlesController.SublistType
import com.netflix.mediaclient.ui.achievements.SublistTitlesController.SublistWidthProvider
import com.netflix.mediaclient.ui.achievements.epoxy_models.AchievementCardModel_
import com.netflix.mediaclient.ui.achievements.epoxy_models.OfflineModel_
import com.netflix.mediaclient.ui.epoxy_models.api.SpacerModel_
import com.netflix.mediaclient.util.ThreadUtils
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.internal.qoe.api.navigation.RenderCompletionListener
import com.netflix.nfgsdk.internal.qoe.api.navigation.RenderCompletionReason
import formatting.StringFormatter
import java.util.Locale
import localization.localeOfAppCountry
import rendering.RenderCompletionHelper

/**
 * Model building and diffing both use the main-thread handler or both use Epoxy's background
 * handler, depending on ThreadUtils.shouldUseMainThread.
 */
class AchievementsEpoxyController(
    private val context: Context,
    /**
     * Ids of recent achievements.
     */
    private val recentAchievementIds: Set<String>? = null,
    private val showOfflineIfNeeded: Boolean = false,
) :
TypedEpoxyController<AchievementsState>(
    if (ThreadUtils.shouldUseMainThread())
        EpoxyAsyncUtil.MAIN_THREAD_HANDLER
    else
        EpoxyAsyncUtil.getAsyncBackgroundHandler(),
    if (ThreadUtils.shouldUseMainThread())
        EpoxyAsyncUtil.MAIN_THREAD_HANDLER
    else
        EpoxyAsyncUtil.getAsyncBackgroundHandler()
),
    SublistWidthProvider {
    private val assets = Assets(context)

    /**
     * Replaced on every buildModels call, which may run on a background handler; volatile so a
     * reader on another thread sees the newest map.
     */
    @Volatile
    override var sublistTypeWidthMap: Map<SublistType, Int>? = null

    private val locale: Locale = localeOfAppCountry(context)

    private class Assets(val context: Context) {
        // Horizontal space one card takes, margins on both sides included; for example, a 100 px
        // card with 8 px margins gives 116 px.
        val widthPerCard = run {
            val cardWidth = context.resources.getDimensionPixelSize(R.dimen.achievement_card_fixed_width)
            val cardMargin = context.resources.getDimensionPixelSize(R.dimen.achievement_card_margin)
            cardWidth + (cardMargin * 2)
        }
        // Opacity applied to every card while the state is offline; online cards use 1f.
        val offlineOpacity = run {
            val ta = TypedValue()
            context.resources.getValue(
                R.integer.achievement_card_offline_opacity,
                ta,
                true)
            ta.float
        }
        val unlockedIconFallback = ContextCompat.getDrawable(context, R.drawable.ic_trophy_unlocked)
        val lockedIconFallback = ContextCompat.getDrawable(context, R.drawable.ic_trophy_locked)
        val lockedHiddenIcon = ContextCompat.getDrawable(context, R.drawable.ic_trophy_locked_hidden)
    }

    /**
     * Medium-style dates in the app country's locale, shown in the device's default time zone.
     */
    private val dateFormat = DateFormat
        .getDateInstance(DateFormat.MEDIUM, locale)
        .apply {
            timeZone = TimeZone.getDefault()
        }

    override fun buildModels(
        data: AchievementsState,
    ) {
        // Shown only when the caller asked for it and the state reports offline; it comes before
        // all cards.
        if (showOfflineIfNeeded && data.offline) {
            add(
                OfflineModel_()
                    .id(AchievementsViewModel.nQT(""))
            )
        }

        // Maps each list index to the index of the first item in its run.
        val sublistFirstItemIndexMap = buildSublistFirstItemIndexMap(data.achievements)

        sublistTypeWidthMap = buildSublistTotalWidthMap(
            achievements = data.achievements,
            indexToFirstItemInSublist = sublistFirstItemIndexMap,
            widthPerCard = assets.widthPerCard
        )

        val completeSubGroupIds = getAllAchievementsUpToTheLastOfRecentOnes(
            recentAchievementIds = recentAchievementIds,
            achievements = data.achievements,
        )

        // Example: statuses [Hidden, Hidden, Unlocked] map to {0:0, 1:0, 2:2}, so a spacer is
        // added before index 2 only; index 0 never gets one.
        data.achievements.forEachIndexed { index, achievement ->
            // Add a spacer before each new sublist
            val hasNewSubList =
                sublistFirstItemIndexMap[index] == index && index > 0
            if (hasNewSubList) {
                add(
                    SpacerModel_()
                        .id(AchievementsViewModel.nQT(""), achievement.achievementId + AchievementsViewModel.nQT(""))
                        .width(context.resources.getDimensionPixelSize(R.dimen.achievement_card_spacer_width))
                )
            }

            // Build the achievement card
            val title = getTitleText(achievement)
            val descText = getDescText(achievement)
            val statusText = getStatusText(achievement)
            // True for the last recent achievement in list order and every achievement before it
            // (see getAllAchievementsUpToTheLastOfRecentOnes).
            val highlight = completeSubGroupIds.contains(achievement.achievementId)
            val background = getBackgroundDrawable(achievement)
            // Each card gets its own mutable copy, so a change one card makes to its drawable does
            // not reach the shared asset or other cards.
            val fallbackImage =
                getAchievementTrophyDrawable(achievement, assets)?.constantState?.newDrawable()?.mutate()

            // Card ids combine a fixed prefix with achievementId, so Epoxy can match cards across
            // rebuilds. posInSublist is the offset from the run's start; for example, index 3 in a
            // run starting at 2 gives 1.
            add(
                AchievementCardModel_()
                    .id(AchievementsViewModel.nQT("") + achievement.achievementId)
                    .fallbackImage(fallbackImage)
                    .achievementImageUrl(
                        if (achievement.isHidden())
                            null
                        else achievement.subtitle
                    )
                    .title(title)
                    .description(descText)
                    .statusText(statusText)
                    .background(background)
                    .highlight(highlight)
                    .sublistType(achievement.status.getSublistType())
                    .posInSublist(index - (sublistFirstItemIndexMap.getOrDefault(index, 0)))
                    .opacity(if (data.offline) assets.offlineOpacity else 1f)
                    .renderCompletionListener(object : RenderCompletionListener {
                        // Render completion is reported only when the controller's context is an
                        // Activity; otherwise it is dropped.
                        override fun onRenderEnded(reason: RenderCompletionReason) {
                            (context as? Activity)?.let { RenderCompletionHelper.handleRenderEnded(it, reason) }
                        }
                    })
            )
        }
    }

    private fun getDescText(achievement: Achievement) = when {
        achievement.isHidden() -> context.getString(R.string.achievement_hidden_desc)
        else -> achievement.description
    }

    private fun getTitleText(achievement: Achievement) = when {
        achievement.isHidden() -> context.getString(R.string.achievement_hidden_title)
        else -> achievement.name
    }

    /**
     * Returns a pair of a short text and a full text, or null. An unlocked achievement without a
     * date gives null, and so does a hidden locked one. Any other locked one gets the same locked
     * string in both places.
     */
    private fun getStatusText(achievement: Achievement) = when (val status = achievement.status) {
        is AchievementStatus.UnlockedStatus -> {
            val dateStr = status.unlockedDate?.let { dateFormat.format(it) }
            dateStr?.let {
                Pair(
                    dateStr,
                    StringFormatter.format(
                        R.string.achievement_card_status_unlocked,
                        context,
                        AchievementsViewModel.nQT("") to dateStr)
                )
            }
        }
        else -> if (achievement.isHidden()) null else
            Pair(
                context.getString(R.string.achievement_card_status_locked),
                context.getString(R.string.achievement_card_status_locked)
            )
    }

    /**
     * Unlocked cards get the unlocked background; every other status gets the locked one.
     */
    private fun getBackgroundDrawable(achievement: Achievement) = AppCompatResources.getDrawable(
        context,
        when (achievement.status) {
            is AchievementStatus.UnlockedStatus -> R.drawable.achievement_card_unlocked_background
            else -> R.drawable.achievement_card_locked_background
        }
    )

    private fun getAchievementTrophyDrawable(
        achievement: Achievement,
        assets: Assets,
    ): Drawable? {
        // There is no else branch, so these two cases cover every AchievementStatus subtype the
        // compiler knows of.
        return when (val status = achievement.status) {
            is AchievementStatus.HiddenStatus -> {
                if (status.isHidden) {
                    assets.lockedHiddenIcon
                } else {
                    assets.lockedIconFallback
                }
            }
            is AchievementStatus.UnlockedStatus -> assets.unlockedIconFallback
        }
    }

    companion object {

        /**
         * Groups consecutive achievements whose status has the same runtime class. Example:
         * [Hidden, Hidden, Unlocked, Hidden] gives {0:0, 1:0, 2:2, 3:3}, so a status type that
         * reappears later starts a new run. An empty list gives an empty map.
         */
        internal fun buildSublistFirstItemIndexMap(
            achievements: List<Achievement>,
        ): Map<Int, Int> {
            val sublistFirstItemIndexMap = mutableMapOf<Int, Int>()
            var prevStatus: AchievementStatus? = null
            var lastGroupFirstItemIndex = 0
            achievements.forEachIndexed { index, achievement ->
                val isContinuingPrevGroup =
                    prevStatus?.let { achievement.status::class.java == it::class.java }
                        ?: false
                if (!isContinuingPrevGroup) {
                    lastGroupFirstItemIndex = index
                }

                sublistFirstItemIndexMap[index] = lastGroupFirstItemIndex

                prevStatus = achievement.status
            }

            return sublistFirstItemIndexMap
        }

        internal fun buildSublistTotalWidthMap(
            achievements: List<Achievement>,
            indexToFirstItemInSublist: Map<Int, Int>,
            widthPerCard: Int,
        ): Map<SublistType, Int> {
            // Walks backwards, so the first index seen for each sublist is its last item.
            val sublistTotalWidthMap = mutableMapOf<SublistType, Int>()
            var sublistStartIndex: Int? = null
            for (index in achievements.indices.reversed()) {
                // A start index that differs from the previous one means the last item of a new
                // run has been reached. Runs that map to the same SublistType overwrite each
                // other, so the run nearest the list's start decides the width. Example with 116
                // px cards and {0:0, 1:0, 2:2, 3:3}: index 3 gives 116, index 2 gives 116, and
                // index 1 gives 2 × 116 = 232 for the first run's type.
                indexToFirstItemInSublist[index]?.let { newSublistStartIndex ->
                    if (sublistStartIndex == null || sublistStartIndex != newSublistStartIndex) {
                        sublistStartIndex = newSublistStartIndex
                        val itemCount = index - newSublistStartIndex + 1
                        val sublistType = achievements[index].status.getSublistType()
                        sublistTotalWidthMap[sublistType] = itemCount * widthPerCard
                    }
                }
            }

            return sublistTotalWidthMap
        }

        /**
         * foldRight walks from the end and collects nothing until it meets the first recent id.
         * From there it adds that achievement and every one before it. Example: for [a, b, c, d],
         * recent {b} gives {a, b} and recent {a, c} gives {a, b, c}. A null set, or ids absent
         * from the list, give an empty set.
         */
        internal fun getAllAchievementsUpToTheLastOfRecentOnes(
            recentAchievementIds: Set<String>? = null,
            achievements: List<Achievement>,
        ) = recentAchievementIds?.let { recentOnesIds ->
            val completeSubGroupIds = mutableSetOf<String>()
            achievements.foldRight(false) { achievement, stopAdding ->
                if (!stopAdding) {
                    if (recentOnesIds.contains(achievement.achievementId)) {
                        completeSubGroupIds.add(achievement.achievementId)
                        return@foldRight true
                    }
                } else {
                    completeSubGroupIds.add(achievement.achievementId)
                }
                return@foldRight stopAdding
            }

            completeSubGroupIds
        } ?: emptySet()
    }
}

// A locked achievement whose details are not shown yet.
private fun Achievement.isHidden(): Boolean =
    (status as? AchievementStatus.HiddenStatus)?.isHidden == true
