package enums

/** Hash of an enum-like int value, as LoginParams.hashCode folds it in. */
object EnumHash {
    @JvmStatic
    fun hashOf(value: Int): Int = value.hashCode()
}
