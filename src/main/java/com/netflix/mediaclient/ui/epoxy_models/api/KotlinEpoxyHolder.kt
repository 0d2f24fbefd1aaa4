package com.netflix.mediaclient.ui.epoxy_models.api

import android.view.View
import androidx.annotation.IdRes
import com.airbnb.epoxy.EpoxyHolder
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** An Epoxy holder that keeps its item view and looks its child views up on demand. */
abstract class KotlinEpoxyHolder : EpoxyHolder() {
  lateinit var itemView: View

  override fun bindView(itemView: View) {
    this.itemView = itemView
    onViewBound(itemView)
  }

  open fun onViewBound(itemView: View) {}
}

/** A child view of the holder's item view found by [id]; it must be there. */
fun <V : View> KotlinEpoxyHolder.bindRequiredView(@IdRes id: Int, cacheView: Boolean): ReadOnlyProperty<KotlinEpoxyHolder, V> =
  object : ReadOnlyProperty<KotlinEpoxyHolder, V> {
    private var view: V? = null

    override fun getValue(thisRef: KotlinEpoxyHolder, property: KProperty<*>): V {
      view?.let { return it }
      val found = thisRef.itemView.findViewById<V>(id)
        ?: throw IllegalStateException("View ID $id for '${property.name}' not found.")
      if (cacheView) {
        view = found
      }
      return found
    }
  }
