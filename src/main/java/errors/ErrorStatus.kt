/*
 * Wraps a status code as a NetflixStatus for the SDK's shared status values.
 */
package errors

import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.NetflixStatus

class ErrorStatus(statusCode: StatusCode) : NetflixStatus(statusCode)
