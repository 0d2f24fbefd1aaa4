package hashing

/** Folds an int into a running hash: (hash + value) * multiplier. */
object IntHash {
    @JvmStatic
    fun combine(value: Int, hash: Int, multiplier: Int): Int = (hash + value) * multiplier
}
