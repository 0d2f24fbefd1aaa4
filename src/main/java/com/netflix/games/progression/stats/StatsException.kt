/*
 * Wraps an Apollo client failure with an integer error code, using a message string that the
 * companion decodes through StatRecord.decodeString when the class is first loaded.
 */
package com.netflix.games.progression.stats

import com.apollographql.apollo3.exception.ApolloException

class StatsException(val errorCode: Int, wrapped: ApolloException): Exception(Companion.message, wrapped) {
    companion object {
        lateinit var messageCheckName: String
        
        lateinit var message: String
        
        @JvmStatic
        fun initStrings(recurse: Boolean){
            if(recurse){initStrings(false)}
            
            messageCheckName = StatRecord.decodeString("")
            message = StatRecord.decodeString("")
        }
        init {initStrings(false)}
    }
}
