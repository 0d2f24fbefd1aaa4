package autohandle

/** Whether the server gave a suggested game handle. */
enum class SuggestedHandleStatus {
    SUCCESS,
    ERROR
}
