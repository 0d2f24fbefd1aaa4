/*
 * Passes a string to NgpLoginConfigurationQuery.Data.decode and returns its result.
 */
package com.netflix.nfgsdk.internal.graphql.data.fragment

import com.netflix.nfgsdk.internal.graphql.data.NgpLoginConfigurationQuery

object StringDecryptor {
    @JvmStatic
    fun decode(s: String): String = NgpLoginConfigurationQuery.Data.decode(s)
}
