/*
 * Shows an error screen in SdkErrorFragment or closes at once, depending on the status code parsed
 * from the intent extras and the last stored error code. A negative code shows the fragment and is
 * saved as the new last code; any other code only logs and finishes. Fragment callbacks are passed
 * on to base-class methods. The companion holds a string-decoding helper, the preference accessors
 * and a launcher.
 */
package com.netflix.mediaclient.ui.errors

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.netflix.cl.model.AppView
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.ui.NetflixActivityStateManager
import com.netflix.mediaclient.ui.SdkBaseActivity
import com.netflix.mediaclient.util.ErrorExtrasParser
import com.netflix.mediaclient.util.SharedPrefsHelper
import com.netflix.nfgsdk.R
import errors.ErrorDetails

class SdkErrorActivity : SdkBaseActivity(), SdkErrorFragment
  .Listener {

  override val netflixActivityName: NetflixActivityStateManager.NetflixActivityName =
    NetflixActivityStateManager.NetflixActivityName.SdkErrorActivity

  public override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val lastErrorCode = getLastErrorCodeValue(this)
    val bundle = intent.extras
    // A missing extras bundle is replaced with an empty one, so neither the parser nor the
    // fragment arguments receive null.
    val errorDetails: ErrorDetails = ErrorExtrasParser.parse(bundle ?: Bundle(), lastErrorCode)
    if (errorDetails.statusCode.value < 0) {
      setContentView(R.layout.sdk_error_activity)
      supportFragmentManager.beginTransaction()
        .replace(
          R.id.container, SdkErrorFragment()
            .apply { arguments = bundle ?: Bundle() }, decode("")
        )
        .commitNow()
      // The code is saved only after the fragment is committed, so the next onCreate reads it as
      // the last error code.
      putLastErrorCodeValue(this, errorDetails.statusCode)
    } else {
      Log.info(decode(""), decode(""))
      finish()
    }
  }

  override fun onBackPressed() {
    // Back moves the whole task to the background instead of finishing, so the error screen is
    // still on top when the user returns.
    moveTaskToBack(true)
  }

  public override fun onRetry() {
    doCheckAuth()
  }

  override fun onKillApp(reason: String) {
    killApp(reason)
  }

  override fun onFinish() {
    finish()
  }

  override val uiScreen: AppView
    get() = AppView.errorDialog

  public override fun onGoPlayStoreAndRetry() {
    goPlayStoreAndCheckAuth()
  }

  companion object {
    const val TAG: String = ""

    @JvmField
    var decodeTable: CharArray? = null

    private val CONTEXT: String = decode("")
    private val LAST_ERROR_CODE_KEY: String = decode("")

    /**
     * Decodes an encoded string constant with a generated key table.
     */
    @JvmStatic
    fun decryptString(s: String) = decode(s)

    @JvmStatic
    fun decode(s: String): String {
      // The table is built on first use and cached in the static field. Each character of s is
      // XORed with the table entry at the same index, so decoding an output again returns the
      // input. Inputs are limited to 32767 characters.
      var table = decodeTable
      if (table == null) {
        table = CharArray(32767)
        decodeTable = table
        var key = 3
        for (i in 0 until 32767) {
          key = (key + (key xor i) + 46) % 63
          table[i] = key.toChar()
        }
      }
      val chars = s.toCharArray()
      val out = CharArray(s.length)
      for (i in s.indices) {
        out[i] = (chars[i].code xor table[i].code).toChar()
      }
      return String(out)
    }

    fun getLastErrorCodeValue(context: Context): Int {
      // -2 is returned both when nothing is stored and when reading throws, so callers cannot tell
      // these cases apart.
      if (SharedPrefsHelper.contains(context, LAST_ERROR_CODE_KEY)) {
        try {
          return SharedPrefsHelper
            .getInt(context, LAST_ERROR_CODE_KEY, -2)
        } catch (th: Throwable) {
          Log.error(CONTEXT, decode(""), th)
        }
      }
      return -2
    }

    fun putLastErrorCodeValue(context: Context, statusCode: StatusCode): Boolean {
      return SharedPrefsHelper.putInt(context, LAST_ERROR_CODE_KEY, statusCode.value)
    }

    fun startSdkErrorActivity(context: Context, extras: Bundle?) {
      val intent = Intent(context, SdkErrorActivity::class.java)
      // NEW_TASK allows starting from a context that is not an activity.
      intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
      if (extras != null) {
        intent.putExtras(extras)
      }
      context.startActivity(intent)
    }
  }

}
