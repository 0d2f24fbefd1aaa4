package identity

/** A player's game handle as the server stored it. */
data class PlayerHandle(val handle: String)
