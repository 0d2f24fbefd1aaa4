package com.netflix.mediaclient.ui.achievements.epoxy_models

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import androidx.core.widget.TextViewCompat
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyAttribute.Option.DoNotHash
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.google.android.material.card.MaterialCardView
import com.google.android.material.imageview.ShapeableImageView
import com.netflix.mediaclient.ui.achievements.SublistTitlesController
import com.netflix.mediaclient.ui.epoxy_models.api.KotlinEpoxyHolder
import com.netflix.mediaclient.ui.epoxy_models.api.bindRequiredView
import com.netflix.mediaclient.ui.widget.NetflixImageView
import com.netflix.mediaclient.ui.widget.NetflixTextView
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.internal.qoe.api.navigation.RenderCompletionListener

/**
 * Achievement card epoxy model.
 */
@EpoxyModelClass
internal abstract class AchievementCardModel : EpoxyModelWithHolder<AchievementCardModel.Holder>() {
    /**
     * The model's holder.
     */
    internal class Holder : KotlinEpoxyHolder() {
        /**
         * The card view.
         */
        val card: MaterialCardView by bindRequiredView(R.id.achievement_card, true)

        /**
         * The background view.
         */
        val backgroundView: ShapeableImageView by bindRequiredView(R.id.background, true)

        /**
         * The group view.
         */
        val group: View by bindRequiredView(R.id.group, true)

        /**
         * The card image.
         */
        val imageView: NetflixImageView by bindRequiredView(R.id.image, true)

        /**
         * The achievement's title.
         */
        val titleView: NetflixTextView by bindRequiredView(R.id.body, true)

        /**
         * The achievement's description.
         */
        val descriptionView: NetflixTextView by bindRequiredView(R.id.description, true)

        /**
         * The achievement's status.
         */
        val statusTextView: NetflixTextView by bindRequiredView(R.id.statusText, true)
    }

    /**
     * Sublist type of this achievement.
     */
    @EpoxyAttribute
    var sublistType: SublistTitlesController.SublistType? = null

    /**
     * Opacity of the card.
     */
    @EpoxyAttribute
    var opacity: Float = 1f

    /**
     * Achievement's card background.
     */
    @EpoxyAttribute(DoNotHash)
    var background: Drawable? = null

    /**
     * Image URL to fetch.
     */
    @EpoxyAttribute
    var achievementImageUrl: String? = null

    /**
     * Image drawable passed to the image view alongside the image URL.
     */
    @EpoxyAttribute(DoNotHash)
    var fallbackImage: Drawable? = null

    /**
     * Achievement's title text.
     */
    @EpoxyAttribute
    var title: String? = null

    /**
     * Achievement's description text.
     */
    @EpoxyAttribute
    var description: String? = null

    /**
     * Achievement's status display text and the a11y text to use for the status view.
     */
    @EpoxyAttribute
    var statusText: Pair<String/*display text*/, String/*a11y text*/>? = null

    /**
     * Highlight achievement.
     */
    @EpoxyAttribute
    var highlight: Boolean = false

    /**
     * The achievement's position in the sublist.
     */
    @EpoxyAttribute
    var posInSublist: Int = 0

    /**
     * A listener used to inform interested observers about when card rendering is complete.
     */
    @EpoxyAttribute(DoNotHash)
    var renderCompletionListener: RenderCompletionListener? = null

    /**
     * Achievement card app-specific assets.
     */
    private lateinit var mAssets: Assets

    override fun getDefaultLayout(): Int = R.layout.achievement_card

    override fun bind(holder: Holder) {
        super.bind(holder)

        // Load achievement assets
        if (!::mAssets.isInitialized) {
            mAssets = Assets(holder.itemView.context)
        }
        val assets = mAssets

        // Load achievement image
        holder.imageView.showImage(
            /* url = */ achievementImageUrl,
            /* staticDrawable = */ fallbackImage,
            /* staticDrawableBitmap = */ fallbackImage,
            /* drawListener = */ renderCompletionListener,
        )

        // Set title text
        holder.titleView.applyAutoSizeText(assets.titleAutoSizeMinTextSize, assets.titleAutoSizeMaxTextSize)
        holder.titleView.text = title

        // Set description text
        holder.descriptionView.applyAutoSizeText(assets.descAutoSizeMinTextSize, assets.descAutoSizeMaxTextSize)
        holder.descriptionView.text = description

        // Set status text and a11y text
        holder.statusTextView.visibility = when (statusText) {
            null -> View.GONE
            else -> View.VISIBLE
        }
        holder.statusTextView.text = statusText?.first
        holder.statusTextView.contentDescription = statusText?.second

        // Set the background beneath the card image
        holder.backgroundView.background = background

        // Set card's border stroke color resource depending on if it's a highlighted card or not
        holder.backgroundView.setStrokeColorResource(
            when (highlight) {
                true -> assets.strokeColorHighlightRes
                else -> assets.strokeColorNormalRes
            },
        )

        // Set the card's opacity
        holder.card.alpha = opacity
    }

    override fun unbind(holder: Holder) {
        holder.imageView.onViewRecycled()
        super.unbind(holder)
    }

    /**
     * App-specific achievement card assets and values.
     *
     * @param context Context used to retrieve assets.
     */
    internal class Assets constructor(context: Context) {
        /**
         * View title's minimum text size, specified in pixels.
         */
        val titleAutoSizeMinTextSize: Int =
            context.resources.getDimensionPixelSize(R.dimen.achievement_card_title_min_text_size)

        /**
         * View title's maximum text size, specified in pixels.
         */
        val titleAutoSizeMaxTextSize: Int =
            context.resources.getDimensionPixelSize(R.dimen.achievement_card_title_max_text_size)

        /**
         * View description's minimum text size, specified in pixels.
         */
        val descAutoSizeMinTextSize: Int =
            context.resources.getDimensionPixelSize(R.dimen.achievement_card_description_min_text_size)

        /**
         * View description's maximum text size, specified in pixels.
         */
        val descAutoSizeMaxTextSize: Int =
            context.resources.getDimensionPixelSize(R.dimen.achievement_card_description_max_text_size)

        /**
         * View stroke color resource for highlighted cards.
         */
        val strokeColorHighlightRes: Int = R.color.achievement_card_glow_stroke

        /**
         * View stroke color resource for normal cards.
         */
        val strokeColorNormalRes: Int = R.color.achievement_card_stroke
    }

    internal companion object {
        /**
         * Apply auto-size text attributes to a TextView.
         *
         * @param minTextSize The TextView's minimum text size.
         * @param maxTextSize The TextView's maximum text size.
         */
        @SuppressLint("SetTextI18n")
        fun NetflixTextView.applyAutoSizeText(minTextSize: Int, maxTextSize: Int) {
            // Turn auto-sizing off and clear the text before applying the new configuration
            TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE)
            this.text = ""

            // Apply new auto-sized text configuration
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                this,
                /* autoSizeMinTextSize = */ minTextSize,
                /* autoSizeMaxTextSize = */ maxTextSize,
                /* autoSizeStepGranularity = */ 1,
                /* unit = */ TypedValue.COMPLEX_UNIT_PX,
            )

            // Request view layout after applying auto-size text
            this.post { requestLayout() }
        }
    }
}
