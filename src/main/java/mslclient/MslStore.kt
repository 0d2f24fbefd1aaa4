package mslclient

/** What keeps the MSL state of the device and its users. */
interface MslStore
