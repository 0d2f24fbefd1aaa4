package platform

/** What the platform offers to its parts once created. */
interface PlatformContext
