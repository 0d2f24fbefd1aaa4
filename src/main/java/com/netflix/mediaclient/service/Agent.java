/*
 * Contract for a service agent. It extends the lifecycle type with a name, a client context, the
 * names of the agents it depends on, ready listeners and an init-called flag.
 */
package com.netflix.mediaclient.service;

import com.netflix.nfgsdk.internal.PlatformClientContext;

import java.util.List;

import platform.AgentLifecycle;

public interface Agent extends AgentLifecycle {
    boolean addDependencyResolved(String agentName);
    void addListener(AgentReadyListener<?> agentReadyListener);
    String getAgentName();
    PlatformClientContext getClientContext();
    List<String> getDependencies();
    boolean isInitCalled();
}
