/*
 * Contract for a platform object that can be initialized, reports whether it is ready, exposes its
 * context and accepts listeners.
 */
package com.netflix.mediaclient.service;

import platform.PlatformContext;
import platform.PlatformListener;

public interface NetflixPlatform {
    PlatformContext getPlatformContext();

    void initialize();

    boolean isReady();

    void registerListener(PlatformListener platformListener);
}
