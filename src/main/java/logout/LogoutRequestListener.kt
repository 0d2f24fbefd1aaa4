package logout

import com.netflix.mediaclient.android.app.Status

/** Told when the sign-out request to the server has ended. */
interface LogoutRequestListener {
    fun onLogoutRequestDone(message: String?, res: Status)
}
