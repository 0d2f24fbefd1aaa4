/*
 * An Epoxy model for a bare view whose visibility, click listener, measuring tag and optional
 * width and height are applied on every bind. The holder gives the view the spacer id once when it
 * is bound. After that, bind overwrites only the dimensions that were supplied.
 */
package com.netflix.mediaclient.ui.epoxy_models.api

import android.view.View
import android.view.ViewParent
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyAttribute.Option.DoNotHash
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.netflix.nfgsdk.R

@EpoxyModelClass
abstract class SpacerModel : EpoxyModelWithHolder<KotlinEpoxyHolder>() {
  @EpoxyAttribute
  var width: Int? = null

  @EpoxyAttribute
  var height: Int? = null

  @EpoxyAttribute
  var visibility: Int = 0

  @EpoxyAttribute(DoNotHash)
  var clickListener: View.OnClickListener? = null

  /**
   * Optional whether the spacer is meant for opt-in measuring
   */
  @EpoxyAttribute
  var optInMeasuring: Boolean = false

  override fun bind(holder: KotlinEpoxyHolder) {
    holder.itemView.setTag(R.id.opt_in_row_config_measuring, optInMeasuring)
    holder.itemView.visibility = visibility
    // A null width or height leaves that layout dimension as it is. The requestLayout call below
    // makes a changed size take effect on a recycled view.
    width?.let { holder.itemView.layoutParams.width = it }
    height?.let { holder.itemView.layoutParams.height = it }
    holder.itemView.requestLayout()

    holder.itemView.setOnClickListener(clickListener)
  }

  public override fun createNewHolder(parent: ViewParent): KotlinEpoxyHolder = object : KotlinEpoxyHolder() {
    override fun onViewBound(itemView: View) {
      itemView.id = R.id.spacer
    }
  }

  public override fun getDefaultLayout() = R.layout.epoxy_basic_view
}
