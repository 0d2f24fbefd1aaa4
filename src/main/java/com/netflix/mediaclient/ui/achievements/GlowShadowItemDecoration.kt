/*
 * Draws a soft glow behind each highlighted achievement card in a RecyclerView driven by an Epoxy
 * controller. The paint and corner radius are built once from resources. On each draw pass, every
 * attached child is mapped back to its Epoxy model. Only AchievementCardModel_ models with
 * highlight set whose bound holder exposes a card view get a blurred rounded rectangle the size of
 * that card, faded by the model's opacity.
 */
package com.netflix.mediaclient.ui.achievements

import android.content.Context
import android.content.res.Resources
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.util.TypedValue
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyControllerAdapter
import com.netflix.mediaclient.ui.achievements.epoxy_models.AchievementCardModel
import com.netflix.mediaclient.ui.achievements.epoxy_models.AchievementCardModel_
import com.netflix.nfgsdk.R
import logging.ArgsCompanionBase

internal class GlowShadowItemDecoration(context: Context) :
    RecyclerView.ItemDecoration() {
    private val glowPaint: Paint
    private val cornerRadius: Float

    init {
        val screenRes = Resources.getSystem()
        // The glow size is 2dp, converted with system display metrics and truncated to whole
        // pixels; it only widens the corner radius.
        val glowRadius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            2f,
            screenRes.displayMetrics
        ).toInt()
        glowPaint = Paint().apply {
            color = ContextCompat.getColor(
                context,
                R.color.achievement_card_glow_shadow
            )
            // The OUTER blur paints only outside the shape's edge, spread over 10dp truncated to
            // whole pixels, so the glow forms a halo around the card.
            maskFilter = BlurMaskFilter(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    10f,
                    screenRes.displayMetrics
                ).toInt().toFloat(),
                BlurMaskFilter.Blur.OUTER
            )
        }
        // The card's corner radius plus the glow radius, e.g. 16px plus 2px gives 18px, so the
        // glow follows the card's corners.
        cornerRadius = context.resources.run {
            getDimensionPixelSize(R.dimen.achievement_card_corner_radius)
        }.plus(glowRadius).toFloat()
    }

    override fun onDraw(
        canvas: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // onDraw runs before item views are drawn, so the rectangle ends up underneath the cards.
        super.onDraw(canvas, parent, state)
        val epoxyAdapter = parent.adapter as? EpoxyControllerAdapter ?: return
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildLayoutPosition(child)
            if (position == RecyclerView.NO_POSITION) continue

            val model = epoxyAdapter.getModelAtPosition(position)
            if (model is AchievementCardModel_ && model.highlight) {
                // Opacity scales full alpha, e.g. 0.5 gives 127.
                glowPaint.alpha = (255 * model.opacity()).toInt()
                val boundViewHolder = epoxyAdapter.boundViewHolders
                    .getHolderForModel(model)

                val card = (boundViewHolder?.holder as? AchievementCardModel.Holder)?.card
                    ?: continue

                // The card's bounds are added to the child's left and top, treating them as
                // offsets inside the item view.
                canvas.drawRoundRect(
                    (child.left + card.left).toFloat(),
                    (child.top + card.top).toFloat(),
                    (child.left + card.right).toFloat(),
                    (child.top + card.bottom).toFloat(),
                    cornerRadius, cornerRadius,
                    glowPaint
                )
            }
        }
    }

    companion object : ArgsCompanionBase(
        decrypt("")
    )
}
