/*
 * Holds one cloud-save slot per user and key, with value equality, hashing and a string form built
 * from prefix constants. Only state and errorMessage can change after construction. isActionable
 * marks slots that have no payload and sit in state 1 or 3.
 */
package com.netflix.nfgsdk.internal.cloudsave.db

import com.netflix.mediaclient.service.user.StringDecoder

internal class Slot(
    val userId: String,
    val key: String,
    val payload: String?,
    var state: Int,
    val createdAt: String?,
    val etag: String?,
    var errorMessage: String?
) {

    /**
     * True only when payload is null and state is 1 or 3; for example, a state-3 slot with payload
     * "x" gives false, and a null-payload slot in state 2 also gives false.
     */
    val isActionable: Boolean
        get() = payload == null && (state == 1
                || state == 3)

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Slot) {
            return false
        }

        return userId == other.userId
                && key == other.key
                && payload == other.payload
                && state == other.state
                && createdAt == other.createdAt
                && etag == other.etag
                && errorMessage == other.errorMessage
    }

    /**
     * Uses a 31-multiplier hash over the same seven fields that equals compares, with null fields
     * adding 0, so equal slots hash alike; changing state or errorMessage changes the hash of a
     * slot already held in a hashed set.
     */
    override fun hashCode(): Int {
        var result = userId.hashCode()
        result = 31 * result + key.hashCode()
        result = 31 * result + (payload?.hashCode() ?: 0)
        result = 31 * result + state.hashCode()
        result = 31 * result + (createdAt?.hashCode() ?: 0)
        result = 31 * result + (etag?.hashCode() ?: 0)
        result = 31 * result + (errorMessage?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return TO_STRING_PREFIX +
                userId +
                BEFORE_KEY +
                key +
                BEFORE_PAYLOAD +
                payload +
                BEFORE_STATE +
                state +
                BEFORE_CREATED_AT +
                createdAt +
                BEFORE_ETAG +
                etag +
                BEFORE_ERROR_MESSAGE +
                errorMessage +
                ')'
    }

    companion object {
        private val BEFORE_STATE: String = StringDecoder.decode("")
        private val BEFORE_CREATED_AT: String = StringDecoder.decode("")
        private val BEFORE_KEY: String = StringDecoder.decode("")
        private val BEFORE_ERROR_MESSAGE: String = StringDecoder.decode("")
        private val BEFORE_ETAG: String = StringDecoder.decode("")
        private val BEFORE_PAYLOAD: String = StringDecoder.decode("")
        private val TO_STRING_PREFIX: String = StringDecoder.decode("")
    }
}
