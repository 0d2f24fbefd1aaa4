package handle

/** A game handle that the server suggests, and how long to wait before offering it. */
open class SuggestedHandle(val handle: String?, val delayMillis: Long)
