/*
 * Reacts to each achievement count by showing or hiding the count view. When the total is
 * positive, it fills two texts from the same earned and total keys: an accessibility description
 * through ICU MessageFormat and the progress label through StringFormatter. Otherwise the view is
 * hidden.
 */
package com.netflix.mediaclient.ui.menu

import android.icu.text.MessageFormat
import android.view.View
import binding.MenuBinding
import com.netflix.games.progression.achievements.uiInfra.api.models.AchievementCount
import com.netflix.nfgsdk.R
import formatting.StringFormatter

class MenuFragmentAchievementCountHandler(
    private val binding: MenuBinding,
    private val fragment: MenuFragment
) : (AchievementCount) -> Unit {
    override fun invoke(count: AchievementCount) {
        // A total of zero or less hides the view. For example, earned 3 and total 10 shows it and
        // puts 3 and 10 into both texts.
        if (count.total > 0) {
            with(binding) {
                countView.visibility = View.VISIBLE

                // MessageFormat with a map binds named arguments, so the pattern must use the same
                // key names as the companion constants.
                countView.contentDescription = MessageFormat.format(
                    fragment.getString(R.string.achievement_count_label_with_count_a11y),
                    mapOf(
                        EARNED_COUNT_KEY to count.earned,
                        TOTAL_COUNT_KEY to count.total
                    )
                )

                // The counts go in here as strings, while the accessibility text passes them as
                // numbers for MessageFormat to format.
                binding.progressText.text = StringFormatter.format(
                    R.string.achievement_count_unlock_over_total,
                    fragment.requireContext(),
                    EARNED_COUNT_KEY to count.earned.toString(),
                    TOTAL_COUNT_KEY to count.total.toString()
                )
            }
        } else {
            // GONE also frees the view's layout space.
            binding.countView.visibility = View.GONE
        }
    }

    // Placeholder keys used in the achievement count message patterns
    private companion object {
        val TOTAL_COUNT_KEY: String = MenuSettingsViewModel.decodeString("")
        val EARNED_COUNT_KEY: String = MenuSettingsViewModel.decodeString("")
    }
}
