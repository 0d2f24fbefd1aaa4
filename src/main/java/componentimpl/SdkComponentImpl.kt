/*
 * The one SdkComponent, holding a UiLogger made on first use.
 */
package componentimpl

import component.SdkComponent
import uilogging.UiLogger

object SdkComponentImpl : SdkComponent() {
    val uiLogger: UiLogger? = UiLogger()
}
