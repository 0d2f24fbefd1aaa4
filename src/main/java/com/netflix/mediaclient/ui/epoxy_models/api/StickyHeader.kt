package com.netflix.mediaclient.ui.epoxy_models.api

/** A list row that can stay pinned at the top while the list scrolls. */
interface StickyHeader {
  var isSticky: Boolean
}
