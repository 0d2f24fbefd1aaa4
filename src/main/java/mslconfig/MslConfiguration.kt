package mslconfig

/** Where the MSL requests go. */
interface MslConfiguration
