package graphql

/** The server's settings for the sign-in screen. */
data class NgpLoginConfiguration(val recaptcha: Recaptcha?) {
    /** The reCAPTCHA key that the sign-in asks a token with, and how long it may take (ms). */
    data class Recaptcha(val siteKey: String?, val timeout: Int?)
}
