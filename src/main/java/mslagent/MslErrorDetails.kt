package mslagent

/** What an MSL error means, in words. */
class MslErrorDetails(val description: String)
