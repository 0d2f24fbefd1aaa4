package defaults

object DefaultValues {
    /** The tag of the logging requests; the HTTPS upload also names it in its URL. */
    const val REQUEST_TAG = "cl"
}
