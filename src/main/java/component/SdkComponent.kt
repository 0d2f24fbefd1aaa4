package component

import componentimpl.SdkComponentImpl

/** The SDK's parts that its screens share. */
abstract class SdkComponent {
    companion object {
        @JvmStatic
        fun getInstance(): SdkComponent? = SdkComponentImpl
    }
}
