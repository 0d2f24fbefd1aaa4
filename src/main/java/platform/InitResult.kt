/*
 * Pairs a start status with the agent it concerns, if any.
 */
package platform

import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.Agent

class InitResult(val status: Status, val agent: Agent?)
