/*
 * Receives the platform start's outcome: the user agent on success, otherwise the status.
 */
package platform

import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.user.UserAgent

interface PlatformListener {
    fun onSuccess(userAgent: UserAgent)

    fun onFailure(status: Status)
}
