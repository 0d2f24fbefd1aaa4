package logging

import com.netflix.mediaclient.service.Agent

/** The agent that keeps the consolidated log and sends it up. */
interface LoggingAgent : Agent
