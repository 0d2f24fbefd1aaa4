/*
 * Forwards deep-link reports from DeepLinksApi to DeepLinksService on a background coroutine,
 * logging each report and any failed result; the companion's decryptString produces the tag and
 * log text.
 */
package com.netflix.games.messaging.internal

import com.netflix.games.messaging.deeplinks.DeepLinksApi
import com.netflix.games.util.Logger
import com.netflix.games.util.LoggingContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

internal class DeepLinksClientImpl(
  private val deepLinksService: DeepLinksService,
  override val logger: Logger,
  override val tag: String = decryptString(""),
  override val coroutineContext: CoroutineContext = Dispatchers.IO,
) : DeepLinksApi,
  CoroutineScope,
  LoggingContext {
  override fun handleDeepLink(
    deepLinkUrl: String,
    processedByGame: Boolean,
  ) {
    // Returns immediately; the outcome only reaches the logs.
    launch { doHandleDeepLink(deepLinkUrl, processedByGame) }
  }

  private suspend fun doHandleDeepLink(
    deepLinkUrl: String,
    processedByGame: Boolean,
  ) {
    logInfo("${decryptString("")}$deepLinkUrl${decryptString("")}$processedByGame")
    // The result goes to logFailure and is otherwise dropped.
    deepLinksService.handleDeepLink(deepLinkUrl, processedByGame).logFailure()
  }

  companion object {
    const val TAG = ""

    // Lazily built XOR key table for decryptString
    @JvmField
    var decodeTable: CharArray? = null

    // Decodes a string stored in XOR-encoded form
    @JvmStatic
    fun decryptString(encoded: String): String {
      var table = decodeTable
      if (table == null) {
        // Built once and cached; each seed depends on the previous one, and the modulo keeps every
        // entry within 0..62.
        table = CharArray(32767)
        var seed = 3
        for (i in 0 until 32767) {
          seed = (seed + (seed xor i) + 81) % 63
          table[i] = seed.toChar()
        }
        decodeTable = table
      }
      val input = encoded.toCharArray()
      val output = CharArray(encoded.length)
      for (i in encoded.indices) {
        // Each character is XORed with the table entry at its index, so decoding an output again
        // restores the input.
        output[i] = (input[i].code xor table[i].code).toChar()
      }
      return String(output)
    }
  }
}
