/*
 * An Epoxy model that shows either a string resource or a supplied CharSequence in a
 * NetflixTextView, with an optional click listener and clickable link spans. It can also be marked
 * sticky through StickyHeader. The holder looks up the text view once, bind fills it, and unbind
 * clears the listener.
 */
package com.netflix.mediaclient.ui.epoxy_models.api

import android.text.method.LinkMovementMethod
import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyAttribute.Option.DoNotHash
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.netflix.mediaclient.ui.widget.NetflixTextView
import com.netflix.nfgsdk.R

@EpoxyModelClass
abstract class TextModel : EpoxyModelWithHolder<TextModel.Holder>(), StickyHeader {

  @EpoxyAttribute(DoNotHash)
  var onClick: View.OnClickListener? = null

  /**
   * -1 marks "no resource": bind uses the resource only when this id is positive, and otherwise
   * shows text, which may be null.
   */
  @EpoxyAttribute
  var stringId: Int = -1

  @EpoxyAttribute
  var text: CharSequence? = null

  @EpoxyAttribute
  var linksClickable: Boolean = false

  @EpoxyAttribute
  override var isSticky: Boolean = false


  override fun bind(holder: Holder) {
    holder.textView.text = if (stringId > 0)
      holder.textView.resources.getString(stringId) else text
    holder.textView.setOnClickListener(onClick)
    holder.textView.isFocusable = true
    // Setting the movement method back to null matters on reuse, so a recycled view does not keep
    // link handling from an earlier bind.
    holder.textView.movementMethod = if (linksClickable) (LinkMovementMethod.getInstance()) else null // allow clicks in spans
  }

  override fun unbind(holder: Holder) {
    holder.textView.setOnClickListener(null)
    super.unbind(holder)
  }

  public override fun getDefaultLayout(): Int = R.layout.epoxy_text_model

  class Holder : KotlinEpoxyHolder() {
    lateinit var textView: NetflixTextView
      private set

    override fun onViewBound(itemView: View) {
      // When the layout has no child with the text id, the root view itself is used as the text
      // view. The cast throws if the root is not a NetflixTextView.
      textView = itemView.findViewById<NetflixTextView>(R.id.text) ?: itemView as NetflixTextView
    }
  }

}
