package d4

import com.netflix.mediaclient.service.Agent

/** The agent of the current game-play session. */
interface GamePlaySessionAgent : Agent
