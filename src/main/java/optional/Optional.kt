package optional

/** A value that is there or not. */
sealed class Optional<out T>

data class Present<out T>(val value: T) : Optional<T>()

object Absent : Optional<Nothing>()
