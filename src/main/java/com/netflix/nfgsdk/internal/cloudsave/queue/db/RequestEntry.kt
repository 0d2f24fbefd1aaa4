/*
 * Holds one stored request entry as a value object. Equality and hashing cover all seven fields,
 * and toString joins them with label constants from RequestDatabase_Impl. Only rowId is mutable,
 * so it can be assigned after the entry is built.
 */
package com.netflix.nfgsdk.internal.cloudsave.queue.db

internal class RequestEntry(
    var rowId: Long,
    val url: String,
    val method: String,
    val body: String?,
    val timestamp: Long,
    val key: String,
    val retryCount: Int
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is RequestEntry) {
            return false
        }

        // rowId takes part in equality, so two entries with identical content but different row
        // ids are not equal, and reassigning rowId changes the result.
        return rowId == other.rowId
                && url == other.url
                && method == other.method
                && body == other.body
                && timestamp == other.timestamp
                && key == other.key
                && retryCount == other.retryCount
    }

    override fun hashCode(): Int {
        // Uses a 31-multiplier hash over the same fields as equals, with a null body adding 0, so
        // equal entries always hash alike.
        var result = rowId.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + method.hashCode()
        result = 31 * result + (body?.hashCode() ?: 0)
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + key.hashCode()
        result = 31 * result + retryCount.hashCode()
        return result
    }

    override fun toString(): String {
        // Output starts with the prefix and rowId, then each later field follows its own label
        // constant, and a closing parenthesis ends it.
        return TO_STRING_PREFIX +
                rowId +
                BEFORE_URL +
                url +
                BEFORE_METHOD +
                method +
                BEFORE_BODY +
                body +
                BEFORE_TIMESTAMP +
                timestamp +
                BEFORE_KEY +
                key +
                BEFORE_RETRY_COUNT +
                retryCount +
                ')'
    }

    companion object {
        private val TO_STRING_PREFIX: String = RequestDatabase_Impl.decode("")
        private val BEFORE_TIMESTAMP: String = RequestDatabase_Impl.decode("")
        private val BEFORE_RETRY_COUNT: String = RequestDatabase_Impl.decode("")
        private val BEFORE_BODY: String = RequestDatabase_Impl.decode("")
        private val BEFORE_URL: String = RequestDatabase_Impl.decode("")
        private val BEFORE_METHOD: String = RequestDatabase_Impl.decode("")
        private val BEFORE_KEY: String = RequestDatabase_Impl.decode("")
    }
}
