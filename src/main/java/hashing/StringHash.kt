package hashing

/** Folds a string into a running hash: (hash + value.hashCode()) * multiplier. */
object StringHash {
    @JvmStatic
    fun combine(value: String, hash: Int, multiplier: Int): Int = (hash + value.hashCode()) * multiplier
}
