package state

/** What an HTTPS request is given when it is set up. */
open class RequestState
