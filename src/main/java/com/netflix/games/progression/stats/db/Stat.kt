/*
 * Holds a locally stored stat row with name, category, owner, creation and update times, a mutable
 * count and a version, and gives it value semantics by hand. equals and hashCode cover the same
 * seven fields in the same order, and toString lists them between a prefix and a suffix, with a
 * separator between each. The companion carries its own decodeString and table and fills its text
 * fields when the class loads.
 */
package com.netflix.games.progression.stats.db

/**
 * A progression stat, stored locally
 */
class Stat (val statName:String, val statCategory:String, val statOwner:String, val createdAt:Long, val updatedAt:Long, var count:Int, val version:Long)
{
	override fun hashCode(): Int {
		// Folds the fields in declared order with multiplier 31; because count is mutable,
		// changing it changes the hash, so a Stat held in a hash set or used as a map key must
		// keep count fixed.
		return 31*(31*(31*(31*(31*(31*statName.hashCode() + statCategory.hashCode()) + statOwner.hashCode()) + createdAt.hashCode()) + updatedAt.hashCode()) + count) + version.hashCode()
	}
	override fun equals(other: Any?): Boolean {
		if (this===other) return true
		if (other !is Stat) return false
		
		if (statName != other.statName) return false
		if (statCategory != other.statCategory) return false
		if (statOwner != other.statOwner) return false
		if (createdAt != other.createdAt) return false
		if (updatedAt != other.updatedAt) return false
		if (count != other.count) return false
		if (version != other.version) return false
		
		return true
	}
	
	override fun toString(): String {
		return StringBuilder(toStringPrefix)
			.append(statName).append(toStringSeparator)
			.append(statCategory).append(toStringSeparator)
			.append(statOwner).append(toStringSeparator)
			.append(createdAt).append(toStringSeparator)
			.append(updatedAt).append(toStringSeparator)
			.append(count).append(toStringSeparator)
			.append(version).append(toStringSuffix).toString()
	}
	
	companion object {
		@JvmField
		var keyTable:CharArray? = null
		@JvmStatic
		fun decodeString(inputString:String):String{
			// Built once on first call; this recurrence adds 41 where StatRecord's adds 46, so
			// this class decodes with its own table.
			if (keyTable==null){
				keyTable = CharArray(32767)
				val k = keyTable!!
				var n:Int = 3
				for (i in 0 until 32767){
					n = (n + (n xor i) + 41) % 63
					k[i] = n.toChar()
				}
			}
			val outputArr = CharArray(inputString.length)
			val inputArr = inputString.toCharArray()
			for (i in inputString.indices){
				outputArr[i] = outputArr[i] + (inputArr[i].toInt() xor keyTable!![i].toInt())
			}
			return String(outputArr)
		}
		
		lateinit var statNameCheckMessage: String
		
		lateinit var toStringSuffix: String
		
		lateinit var toStringSeparator: String
		
		lateinit var statCategoryCheckMessage: String
		
		lateinit var statOwnerCheckMessage: String
		
		lateinit var toStringPrefix: String
		
		@JvmStatic
		fun initStrings(recurse: Boolean){
			if(recurse){initStrings(false)}
			
			statNameCheckMessage = decodeString("")
			toStringSuffix = decodeString("")
			toStringSeparator = decodeString("")
			statCategoryCheckMessage = decodeString("")
			statOwnerCheckMessage = decodeString("")
			toStringPrefix = decodeString("")
		}
		init {initStrings(false)}
	}
}
